/*
 * Robolectric tests of the splash screen's start flow: the consent form, the choice stored through
 * prefloader, the storage permission request made through Dexter, and the final start of
 * howToUseActivity with openMainWhenClosing. Each test launches the splash from the package's
 * launch intent. It then clicks dialog buttons and answers permission requests by hand, idling the
 * main looper after each step so that posted callbacks run before the assertions. assertOpensHowTo
 * checks both the activity started next and that the splash finished itself.
 */
package com.weldaren.whatsappstatus;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import utils.prefloader;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Before
    public void freshPrefs() {
        // Runs before each test so that the assertions on stored choices start from prefloader's
        // reset state.
        prefloader.destroy();
    }

    ActivityController<splashScreen> launch() {
        Intent launch = App.c().getPackageManager().getLaunchIntentForPackage(App.c().getPackageName());
        // setup() runs create, start and resume, so the splash's first step has already happened
        // when this returns.
        return Robolectric.buildActivity(splashScreen.class, launch).setup();
    }

    void choose(int button) {
        // Clicks a button on the latest dialog, which in these tests is the consent form, then
        // idles the looper so the callbacks of that choice run first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    void assertOpensHowTo(splashScreen splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(howToUseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("openMainWhenClosing", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void personalizedChoiceWithPermissionsOpensHowTo() {
        shadowOf(App.c()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        splashScreen splash = launch().get();
        choose(DialogInterface.BUTTON_POSITIVE);
        // The positive button is the personalized option and is stored as "1"; consentAsked
        // records that the form was answered.
        assertEquals("1", prefloader.LoadPrefString("adsPerso", splash));
        assertEquals("1", prefloader.LoadPrefString("consentAsked", splash));
        assertOpensHowTo(splash);
    }

    @Test
    public void nonPersonalizedChoiceIsStoredAndLaterLaunchSkipsTheForm() {
        shadowOf(App.c()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        launch();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        choose(DialogInterface.BUTTON_NEGATIVE);
        // The negative button is the non-personalized option and is stored as "0".
        assertEquals("0", prefloader.LoadPrefString("adsPerso", App.c()));
        assertEquals("1", prefloader.LoadPrefString("consentAsked", App.c()));
        // Cleared so that the second launch's assertOpensHowTo reads that launch's start and not
        // the first one's.
        shadowOf(App.c()).clearNextStartedActivities();

        splashScreen again = launch().get();
        // The latest dialog is still the first launch's form, so the second launch showed no new
        // form.
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
        assertOpensHowTo(again);
    }

    @Test
    public void offlineLaunchSkipsConsentAndOpensHowTo() {
        // With no active network the consent update fails, and the splash must still go straight
        // on to the how-to screen.
        shadowOf((ConnectivityManager) App.c().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(App.c()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        assertOpensHowTo(launch().get());
    }

    /** Answers the permission request that the splash started. */
    void answer(splashScreen splash, int grant) {
        // The splash's permission request appears as a started DexterActivity; this assertion
        // makes sure the helper is reading that request.
        Intent ask = shadowOf(splash).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Cleared so that the next call, or assertOpensHowTo, reads only what this answer starts.
        shadowOf(App.c()).clearNextStartedActivities();
        if (grant == PackageManager.PERMISSION_GRANTED) {
            // The result array alone does not change what permission checks report, so a grant is
            // also applied to the app's shadow.
            shadowOf(App.c()).grantPermissions(request.requestedPermissions);
        }
        // The result array has two entries, one for each storage permission asked.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grant, grant});
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void refusedPermissionsAreAskedAgain() {
        splashScreen splash = launch().get();
        choose(DialogInterface.BUTTON_POSITIVE);
        // An ordinary denial: the system would show the rationale next time.
        shadowOf(App.c().getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        shadowOf(App.c().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        // With the rationale flags set, this denial is an ordinary one, so the splash must ask
        // again and the next answer finds a new Dexter start.
        answer(splash, PackageManager.PERMISSION_DENIED);
        answer(splash, PackageManager.PERMISSION_GRANTED);
        assertOpensHowTo(splash);
    }

    @Test
    public void permanentRefusalStopsAskingUntilGrantedInSettings() {
        ActivityController<splashScreen> splash = launch();
        choose(DialogInterface.BUTTON_POSITIVE);
        // Without rationale flags, a denial counts as permanent, and no new request is started.
        answer(splash.get(), PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(App.c()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // Pausing and resuming makes the splash check again, and it now finds the permissions
        // granted.
        splash.pause().resume();
        assertOpensHowTo(splash.get());
    }
}
