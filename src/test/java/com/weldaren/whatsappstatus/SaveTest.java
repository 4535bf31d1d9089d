package com.weldaren.whatsappstatus;

import static com.weldaren.whatsappstatus.MainTest.cell;
import static com.weldaren.whatsappstatus.MainTest.count;
import static com.weldaren.whatsappstatus.MainTest.openMain;
import static com.weldaren.whatsappstatus.MainTest.status;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import utils.dataManager;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    /**
     * Holds AsyncTask work until runAll, so the test can see the loading dialog while the copy
     * waits.
     */
    PausedExecutorService background = new PausedExecutorService();

    @Before
    public void copyInTheBackground() {
        // Applied before every test, so each test's copies wait on its own executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    static File saved(File status) {
        // Where a saved copy is expected: the same file name, in this folder of external storage.
        return new File(Environment.getExternalStorageDirectory(), "whatsapp status saver/" + status.getName());
    }

    /** Checks the loading dialog shows while the copy waits off the UI thread, then runs the copy. */
    Dialog copy() {
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        background.runAll();
        // The copy's result is posted back to the main thread. Idling runs it, which hides the
        // dialog and shows the toast.
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());
        return loading;
    }

    @Test
    public void saveFromImagesListShowsInSavedAndUnsaves() throws IOException {
        File image = status("a.jpg");
        MainActivity main = openMain().get();
        Button save = cell(main, 0).itemView.findViewById(R.id.save);
        assertEquals("Save", save.getText().toString());
        save.performClick();
        copy();
        // Byte-for-byte comparison. Each status holds its own name, so a copy of the wrong file
        // would fail.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(saved(image).toPath()));
        assertEquals("File saved", ShadowToast.getTextOfLatestToast());
        // The cell is looked up again so the check reads the button as bound after the save.
        save = cell(main, 0).itemView.findViewById(R.id.save);
        assertEquals("Saved", save.getText().toString());
        assertTrue(save.isSelected());

        main.findViewById(R.id.tabSaved).performClick();
        assertEquals(1, count(main));
        main.findViewById(R.id.tabImages).performClick();
        cell(main, 0).itemView.findViewById(R.id.save).performClick();
        // Unsaving takes effect with no background step to run.
        assertFalse(saved(image).exists());
        assertEquals("Save", ((Button) cell(main, 0).itemView.findViewById(R.id.save)).getText().toString());
    }

    @Test
    public void unreadableSourceLeavesNoCopyAndHidesTheDialog() {
        openMain();
        File missing = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses/gone.mp4");
        // The file is never created, so the copy must fail.
        dataManager.addFile(missing.getPath());
        copy();
        assertFalse(saved(missing).exists());
        assertEquals("File not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerPlaysTheFileAndSavesIt() throws IOException {
        File video = status("b.mp4");
        MainActivity main = openMain().get();
        Intent open = new Intent(main, videoPlayer.class).putExtra("file", video.getPath());
        videoPlayer player = Robolectric.buildActivity(videoPlayer.class, open).setup().get();
        assertEquals(video.getPath(), shadowOf(player.mVideoView).getVideoPath());
        // Opening the player arms an ad for the next return to the main screen.
        assertTrue(main.showAdsOnResume);
        assertEquals(View.VISIBLE, player.fav.getVisibility());

        player.fav.performClick();
        copy();
        assertTrue(saved(video).exists());
        // After saving, the player closes and the main screen is told to open the saved page on
        // resume.
        assertTrue(main.selectFav);
        assertTrue(player.isFinishing());

        videoPlayer again = Robolectric.buildActivity(videoPlayer.class, open).setup().get();
        // A file that is already saved gets no save button.
        assertEquals(View.GONE, again.fav.getVisibility());
    }
}
