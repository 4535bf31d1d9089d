package com.weldaren.whatsappstatus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Tells how to use the app. Its button opens the main screen when "openMainWhenClosing" is given
 * (staying below it) and otherwise goes back to the main screen that opened it.
 */
public class howToUseActivity extends AppCompatActivity {
    /**
     * Set while this screen exists and cleared in onDestroy.
     */
    public static howToUseActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_how_to_use);
        // Read once at creation. A later intent does not change it.
        final boolean openMain = getIntent().getBooleanExtra("openMainWhenClosing", false);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openMain) {
                    startActivity(new Intent(howToUseActivity.this, MainActivity.class));
                } else {
                    // Returns to the screen that started this one.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
    }
}
