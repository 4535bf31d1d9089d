/*
 * Hosts three pages (images, videos, saved) in one container and swaps them by replacing the
 * fragment when a tab is tapped; tab i opens page i, so both arrays must keep the same order. The
 * activity keeps itself in the static main so other code can reach it. Two flags read in onResume
 * either jump to the saved page or load an interstitial ad. Each creation starts watchService.
 */
package com.weldaren.whatsappstatus;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;

import fragments.favorite_fragment;
import fragments.images_fragment;
import fragments.video_fragment;

/**
 * Shows the images, videos and saved pages, one at a time under a row of tabs, and starts the
 * watch notification.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Set to null in onDestroy, so any code that reads it must allow for null.
     */
    public static MainActivity main;
    public boolean showAdsOnResume = false;
    public boolean selectFav = false;

    Fragment[] pages;
    View[] tabs;
    ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        main = this;
        setContentView(R.layout.activity_main);
        // The three fragments are made once here and reused on every switch.
        pages = new Fragment[]{images_fragment.newInstance(), video_fragment.newInstance(), favorite_fragment.newInstance()};
        tabs = new View[]{findViewById(R.id.tabImages), findViewById(R.id.tabVideos), findViewById(R.id.tabSaved)};
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPage(page);
                }
            });
        }
        // The images page is shown first.
        selectPage(0);
        startService(new Intent(this, watchService.class));
    }

    void selectPage(int page) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == page);
        }
        // No back stack entry is added, so Back leaves the activity instead of returning to the
        // previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, pages[page]).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is cleared before it is acted on, so a request is served only once.
        if (selectFav) {
            selectFav = false;
            selectPage(2);
        }
        if (showAdsOnResume) {
            showAdsOnResume = false;
            final InterstitialAd ad = new InterstitialAd(this, getString(R.string.facebook_interstitial_id));
            ad.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad loaded) {
                    // The ad is shown only from onAdLoaded; when loading fails, nothing is shown.
                    ad.show();
                }
            });
            ad.loadAd();
        }
    }

    public void showLoadingDialog() {
        // The dialog is indeterminate and cannot be cancelled; hideLoadingDialog must come after
        // this call, because loadingDialog stays null until then.
        loadingDialog = ProgressDialog.show(this, null, "Saving...", true, false);
    }

    public void hideLoadingDialog() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        main = null;
    }
}
