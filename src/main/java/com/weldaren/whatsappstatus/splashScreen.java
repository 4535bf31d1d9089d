/*
 * Runs the launch screen as a chain of gates: an ad-consent check, then a storage permission
 * request, then a hand-off to the how-to-use screen. Three flags record which gates are done, and
 * nextActivity is the one place that reads them. Each callback that finishes a step sets its flag
 * and then calls nextActivity, either directly or through gdprFinished. Consent always settles
 * before the permission prompt appears, because nextActivity asks for permissions only once
 * gdprFinished is true. The interstitial flag is set at start, so only consent and permissions
 * actually hold back the hand-off.
 */
package com.weldaren.whatsappstatus;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AppsFlyerLib;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import utils.Uscreen;
import utils.prefloader;

public class splashScreen extends AppCompatActivity {

    /**
     * Kept in a field so the form's own loaded callback can call show on the same instance once
     * loading completes.
     */
    ConsentForm form;
    /**
     * Set only by gdprFinished(); while it is false, nextActivity neither asks for permissions nor
     * opens the next screen.
     */
    boolean gdprFinished = false;
    boolean interFinished = false;
    boolean permissionsFinished = false;  //if all real permissions are granted

    Switch sw;


    @Override
    protected void onResume() {
        super.onResume();
        // Picks up permissions granted in the system settings after a permanent denial.
        if (!permissionsFinished && checkPermissionForReadExternalStorage()) {
            // The flag is set before nextActivity, so a later resume skips this branch and cannot
            // open the next screen a second time.
            permissionsFinished = true;
            nextActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Both identifier options are turned off before tracking starts, so the first tracked
        // session already runs without them.
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);
        AppsFlyerLib.getInstance().startTracking(this.getApplication(), "YOUR_APPSFLYER_DEV_KEY");

        // With this already true, the first branch of nextActivity depends only on consent and
        // permissions.
        interFinished = true; //no interstitial


        setContentView(R.layout.splahs_activity);
        this.getSupportActionBar().setElevation(0);

        // When permissions are already held, the later nextActivity call goes straight to
        // openMain without any prompt.
        if (checkPermissionForReadExternalStorage()) {
            permissionsFinished = true;
            Log.e("tag1", "permission already granted");
        }
        // Consent runs first; the permission request is only triggered from nextActivity once
        // gdprFinished is true.
        initGdpr();


    }

    private boolean checkDrawOnTop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Picks the next step from the three flags. With all set it opens the main flow, and with
     * consent done but permissions missing it starts the permission request. Before consent it
     * does nothing, so an early call, such as one from onResume, is harmless.
     */
    private void nextActivity() {
        if (interFinished && gdprFinished && permissionsFinished) {
            //done with all
            Log.e("tag1", "nextAc all finished test inter");

            openMain();


        } else if (gdprFinished

        ) { //gdpr finished, next to permissions
            Log.e("tag1", "nextAc gdpr finished");
            if (!permissionsFinished) { //if permissions not finished, ask them
                Log.e("tag1", "permissions required");
                askForPermissions();
            }
        }
    }

    /**
     * Passes an extra that tells the how-to-use screen to open the main screen when it closes,
     * then finishes the splash so it is removed from the back stack.
     */
    void openMain() {

        Intent i = new Intent(this, howToUseActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("openMainWhenClosing", true);
        startActivity(i);
        finish();
    }

    /**
     * Shows a custom explanation dialog. Allow starts the system request, while Later only
     * dismisses the dialog and leaves permissionsFinished false.
     */
    void showPermissionDialog() {
        Log.e("tag1", "showing permission dialog");
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.permission_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        Uscreen.Init(this);
        ViewGroup.LayoutParams rl = dialog.findViewById(R.id.bg).getLayoutParams();
        // The dialog background takes 80% of Uscreen.width, cast down to int; for example, a width
        // of 1080 gives 864.
        rl.width = (int) (Uscreen.width * 0.8);

        dialog.findViewById(R.id.allow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askForPermissions();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Requests read and write storage together. The result callback updates permissionsFinished
     * and re-enters nextActivity, which comes back here until both permissions are granted or one
     * is permanently denied.
     */
    void askForPermissions() {
        Dexter.withActivity(this).withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {

                // Calls nextActivity unless a permission is denied for good, so an ordinary
                // denial leads back to a new request from there.
                if (report.areAllPermissionsGranted()) {
                    permissionsFinished = true;

                }
                Log.e("tag1", "permission granted");
                if (!report.isAnyPermissionPermanentlyDenied()) nextActivity();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continuing the token lets the system dialog appear again without an extra
                // rationale screen first.
                token.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Asks the consent library for the user's status under the app's publisher id. Known answers
     * are stored as preferences and close the gate. An unknown answer inside the EEA, or with an
     * unknown location, opens the consent form. A failed update also closes the gate, so the flow
     * still moves on to permissions.
     */
    private void initGdpr() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.admobPublisherId)};
        ConsentInformation.getInstance(this).addTestDevice("YOUR_TEST_DEVICE_ID");
        // The debug geography makes test devices count as being in the EEA, so the UNKNOWN branch
        // shows the form on them.
        consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.e("consentForm", "onConsentInfoUpdated " + consentStatus.name());

                switch (consentStatus) {
                    case PERSONALIZED:
                        // adsPerso stores "1" for personalized and "0" for non-personalized ads;
                        // consentAsked records that an answer was given.
                        prefloader.SavePref("adsPerso", "1", splashScreen.this);
                        prefloader.SavePref("consentAsked", "1", splashScreen.this);
                        gdprFinished();
                        break;
                    case NON_PERSONALIZED:
                        prefloader.SavePref("consentAsked", "1", splashScreen.this);
                        prefloader.SavePref("adsPerso", "0", splashScreen.this);
                        gdprFinished();
                        break;
                    case UNKNOWN:
                        if (ConsentInformation.getInstance(splashScreen.this).
                                isRequestLocationInEeaOrUnknown()) {
                            displayConsentForm();
                        }
                        else {
                            // Outside the EEA no form is needed. Personalized ads are stored, but
                            // consentAsked is left unset.
                            prefloader.SavePref("adsPerso", "1", splashScreen.this);
                            gdprFinished();
                        }
                        break;
                }

            }

            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
                Log.e("consentForm", "onFailedToUpdateConsentInfo " + reason);
                gdprFinished();
            }
        });
    }


    /**
     * Builds a form that offers both personalized and non-personalized options. Loading is
     * asynchronous and the loaded callback shows the form. Every close outcome and every error
     * calls gdprFinished, so the form cannot leave the gate open.
     */
    void displayConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("http://www.google.com");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.e("consentForm", "onConsentFormLoaded");
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.e("consentForm", "onConsentFormOpened");
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        Log.e("consentForm", "onConsentFormClosed");
                        switch (consentStatus) {
                            case PERSONALIZED:
                                prefloader.SavePref("adsPerso", "1", splashScreen.this);
                                prefloader.SavePref("consentAsked", "1", splashScreen.this);
                                gdprFinished();
                                break;
                            case NON_PERSONALIZED:
                                prefloader.SavePref("adsPerso", "0", splashScreen.this);
                                prefloader.SavePref("consentAsked", "1", splashScreen.this);
                                gdprFinished();
                                break;
                            // A form closed without a choice stores personalized ads and leaves
                            // consentAsked unset, the same as the non-EEA path.
                            case UNKNOWN:
                                prefloader.SavePref("adsPerso", "1", splashScreen.this);
                                gdprFinished();
                                break;
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.e("consentForm", "onConsentFormError " + errorDescription);
                        gdprFinished();
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        // form is assigned before load, because onConsentFormLoaded refers to the field to show
        // it.
        form.load();

    }


    /**
     * The single exit of the consent step: it marks consent done and lets nextActivity move on to
     * permissions or to the main screen.
     */
    private void gdprFinished() {
        gdprFinished = true;
        Log.e("tag1", "gdpr finished");
        nextActivity();
    }


    /**
     * Static, so it can run without this activity. Below API 23 storage permissions are granted at
     * install, so it returns true. From API 23 on, read and write must both be granted for it to
     * return true.
     */
    public static boolean checkPermissionForReadExternalStorage() {
        if (Build.VERSION.SDK_INT >= 23) {

            int result = App.c().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int result1 = App.c().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
