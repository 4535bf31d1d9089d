package com.weldaren.whatsappstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import fragments.favorite_fragment;
import fragments.images_fragment;
import fragments.video_fragment;
import utils.dataManager;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Writes the file into the statuses folder with its own name as content, so every file's bytes
     * differ.
     */
    static File status(String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes());
        }
        return f;
    }

    /** The how-to screen as the splash opens it, closed into the main screen. */
    static ActivityController<MainActivity> openMain() {
        // The saved list lives in a static field, so it is dropped here to keep earlier tests from
        // leaking in.
        dataManager.favs = null;
        howToUseActivity howTo = Robolectric.buildActivity(howToUseActivity.class,
                new Intent().putExtra("openMainWhenClosing", true)).setup().get();
        howTo.findViewById(R.id.close).performClick();
        Intent next = shadowOf(howTo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // When started from the splash, the how-to screen must stay open below the main screen.
        assertFalse(howTo.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    static Fragment shown(MainActivity main) {
        // Fragment commits run later on the main looper, so it is idled before the container is
        // read.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static View page(MainActivity main) {
        return shown(main).getView();
    }

    static RecyclerView.ViewHolder cell(MainActivity main, int position) {
        RecyclerView list = page(main).findViewById(R.id.recyclerView);
        // The list creates no cells until it is measured and laid out. 1000 by 2000 pixels is room
        // for the few cells used here.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    static int count(MainActivity main) {
        return ((RecyclerView) page(main).findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Before
    public void reset() {
        // Static and would otherwise carry over from the last test.
        howToUseActivity.activity = null;
    }

    @Test
    public void mainShowsThreePagesStartsTheWatchAndSelectsSavedOnResume() {
        ActivityController<MainActivity> controller = openMain();
        MainActivity main = controller.get();
        assertSame(main, MainActivity.main);
        assertEquals(watchService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertTrue(shown(main) instanceof images_fragment);
        main.findViewById(R.id.tabVideos).performClick();
        assertTrue(shown(main) instanceof video_fragment);
        assertTrue(main.findViewById(R.id.tabVideos).isSelected());

        // Pausing first makes resume run onResume with the flags set, as when coming back from
        // another screen.
        controller.pause();
        main.selectFav = true;
        main.showAdsOnResume = true;
        controller.resume();
        assertTrue(shown(main) instanceof favorite_fragment);
        assertFalse(main.selectFav);
        // The ad flag is cleared even though no ad loads here.
        assertFalse(main.showAdsOnResume);
        controller.destroy();
        assertNull(MainActivity.main);
    }

    @Test
    public void imagesAndVideosListsSplitTheStatuses() throws IOException {
        File image = status("a.jpg");
        File video = status("b.mp4");
        MainActivity main = openMain().get();
        // Only the image is listed here; the video appears in the videos list.
        assertEquals(1, count(main));
        ImageView picture = cell(main, 0).itemView.findViewById(R.id.image);
        // Robolectric records the path a bitmap was decoded from, which proves the cell decoded
        // this status file.
        assertEquals(image.getPath(), shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getCreatedFromPath());
        main.findViewById(R.id.tabVideos).performClick();
        assertEquals(1, count(main));

        cell(main, 0).itemView.findViewById(R.id.image).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(videoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getPath(), player.getStringExtra("file"));
    }

    @Test
    public void emptyListsShowHowToWhoseButtonGoesBackOrStartsIt() {
        MainActivity main = openMain().get();
        // With no statuses, every page shows the how-to panel in place of the list.
        for (int tab : new int[]{R.id.tabImages, R.id.tabVideos, R.id.tabSaved}) {
            main.findViewById(tab).performClick();
            assertEquals(View.VISIBLE, page(main).findViewById(R.id.howToUseHolder).getVisibility());
            assertEquals(View.GONE, page(main).findViewById(R.id.recyclerView).getVisibility());
        }
        page(main).findViewById(R.id.howToUse).performClick();
        // With the how-to screen still below it, the button finishes main to go back to it.
        assertTrue(main.isFinishing());

        howToUseActivity.activity = null;
        // Built with no how-to screen below it, as when opened from the notification.
        MainActivity fromNotification = Robolectric.buildActivity(MainActivity.class).setup().get();
        page(fromNotification).findViewById(R.id.howToUse).performClick();
        assertEquals(howToUseActivity.class.getName(), shadowOf(fromNotification).getNextStartedActivity().getComponent().getClassName());
        assertFalse(fromNotification.isFinishing());
    }

    @Test
    public void foldersThatCannotBeListedShowHowTo() throws IOException {
        // A file where the folder should be: it exists, but listing it gives null, as for a folder
        // without the right to read it.
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.getParentFile().mkdirs();
        statuses.createNewFile();
        MainActivity main = openMain().get();
        assertEquals(View.VISIBLE, page(main).findViewById(R.id.howToUseHolder).getVisibility());
    }

    @Test
    public void openWhatsappLaunchesItOrFallsBackToTheWebsite() {
        MainActivity main = openMain().get();
        page(main).findViewById(R.id.openWhatsapp).performClick();
        // By default Robolectric resolves no WhatsApp package, so the first click falls back to
        // the website.
        assertEquals("WhatsApp app not found", ShadowToast.getTextOfLatestToast());
        // The link is started through the application context, so that shadow records it.
        Intent web = shadowOf(App.c()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.whatsapp.com", web.getDataString());

        // Registering a launcher activity for the package makes the second click launch it.
        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new android.content.pm.ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp"), whatsapp);
        page(main).findViewById(R.id.openWhatsapp).performClick();
        assertEquals("com.whatsapp", shadowOf(App.c()).getNextStartedActivity().getComponent().getPackageName());
    }
}
