/*
 * Plays one video file whose path arrives in the "file" extra, shows a banner ad, and lets the
 * user add or remove that file from favourites. The favourite button is visible only while the
 * file is not a favourite. Adding a favourite also sets the main screen's selectFav flag and
 * closes the player.
 */
package com.weldaren.whatsappstatus;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import models.item;

import utils.dataManager;

public class videoPlayer extends AppCompatActivity {
    String path;
    ImageView fav;

    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;

    void updateFav() {
        if (dataManager.isOnFav(new item(path)))
            setFav(true);
        else setFav(false);
    }

    /**
     * Passing true hides the button and false shows it, so a file already in favourites has no
     * visible button.
     */
    void setFav(boolean fv) {
        if (fv)
            fav.setVisibility(View.GONE);

               else
            fav.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // The main screen is reached through a static reference, so it is null-checked before its
        // flag is set.
        if (MainActivity.main != null) MainActivity.main.showAdsOnResume = true;
        path = this.getIntent().getStringExtra("file");

        Log.e("tag1", "file " + path);

        loadBanner();
        mVideoView = findViewById(R.id.videoView);
        mMediaController = findViewById(R.id.media_controller);

        mVideoView.setMediaController(mMediaController);
        mVideoView.setVideoPath(path);
        mVideoView.start();

        fav = findViewById(R.id.fav);
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favourite state is read again at click time rather than cached, so it reflects
                // any change made elsewhere.
                if (dataManager.isOnFav(new item(path))) {
                    dataManager.deleteFile(path);
                    setFav(false);
                } else {
                    dataManager.addFile(path);
                    setFav(true);
                    if (MainActivity.main != null) MainActivity.main.selectFav = true;
                    finish();

                }
            }
        });
        updateFav();
    }

    /**
     * Created in onCreate through loadBanner, and released in onDestroy.
     */
    private AdView adView;


    void loadBanner() {
        adView = new AdView(this, getString(R.string.facebook_banner_id), AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // adView is assigned by loadBanner early in onCreate, so it is set here whenever onCreate
        // has run past that point.
        adView.destroy();
        super.onDestroy();
    }
}
