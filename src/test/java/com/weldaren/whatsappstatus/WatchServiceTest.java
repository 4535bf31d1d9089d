/*
 * Checks that watchService's foreground notification counts the status files made by
 * MainTest.status and updates the count when a file appears. It also checks that the "close"
 * broadcast stops the service and removes the notification.
 */
package com.weldaren.whatsappstatus;

import static com.weldaren.whatsappstatus.MainTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WatchServiceTest {
    static String content(Notification n) {
        // Inflates the notification's RemoteViews into a throwaway parent so that the text of its
        // content view can be read.
        return ((TextView) n.contentView.apply(App.c(), new FrameLayout(App.c())).findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void notificationCountsStatusesUntilClosed() throws IOException {
        status("a.jpg");
        status("b.mp4");
        watchService service = Robolectric.buildService(watchService.class).create().get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        // One second of looper time must be enough for the first count, 2, to appear.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("you have 2 Status available", content(shown));

        status("c.jpg");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The same Notification object must show the new file within three seconds: a.jpg, b.mp4
        // and c.jpg make 3.
        assertEquals("you have 3 Status available", content(shown));

        NotificationManager manager = (NotificationManager) App.c().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts only one notification.
        assertEquals(1, shadowOf(manager).size());
        App.c().sendBroadcast("close");
        // Idling lets the receiver handle the broadcast before the assertions.
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, shadowOf(manager).size());
    }
}
