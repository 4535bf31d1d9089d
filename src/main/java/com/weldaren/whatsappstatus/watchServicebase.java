/*
 * Puts the service in the foreground under notification id 1, using a custom layout whose close
 * button fires a "close" broadcast. Before Android O the notification is ongoing and opens
 * MainActivity; from O on it is posted on a channel created just before, with low importance.
 * Subclasses change the text through updateNotificationText, which edits the shared RemoteViews
 * and reposts the same notification under id 1. They call stopForeground to remove it.
 */
package com.weldaren.whatsappstatus;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

public class watchServicebase extends Service {
    /**
     * An instance field pointing to this service. Unlike watchService.service, it is not static.
     */
    public watchServicebase service;

    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
        showNotification();
    }

    @Override
    public void onDestroy() {
        service = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Passing true removes the notification together with the foreground state; the stored
     * reference is then dropped.
     */
    public void stopForeground() {
              stopForeground(true);
        notification = null;
    }

    public static final String PRIMARY_NOTIF_CHANNEL = "default";
    /**
     * Reassigned by showNotification before the channel is created, so the channel and the builder
     * read the same id.
     */
    public static String NOTIFICATION_CHANNEL_ID = "4565";
    RemoteViews notificationLayout;
    Notification notification;
    NotificationManager notificationManager;

    void showNotification() {
        NOTIFICATION_CHANNEL_ID = "" + (int) Math.random() * 1000000;
        createNotificationChannel();
        Log.e("tag1", "service show notification");
        String notifyText = getString(R.string.app_name);
        Intent notificationIntent;
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notificationLayout = new RemoteViews(getPackageName(), R.layout.tooltip_notification_layout);


            notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationIntent.setAction("Action");
            // setFlags overwrites every earlier flag, so the intent launches with NEW_TASK and
            // CLEAR_TASK only.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);

            setClickListener("close", R.id.close, notificationLayout);

            notification = new NotificationCompat.Builder(this)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setTicker(notifyText)
                    .setContentText("Background recording working")
                    .setCustomContentView(notificationLayout)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .build();
            // Id 1 is the same id that updateNotificationText reuses to replace this notification
            // in place.
            startForeground(1, notification);
        } else {

            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, MainActivity.class), 0);
            notificationLayout = new RemoteViews(getPackageName(), R.layout.tooltip_notification_layout);
            setClickListener("close", R.id.close, notificationLayout);
            notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(notifyText)
                    .setContentText(notifyText)
                    .setCustomContentView(notificationLayout)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(contentIntent)
                    .build();
            // Both branches start the foreground with the same id and keep notificationLayout set,
            // which updateNotificationText relies on.
            startForeground(1, notification);
        }

    }

    /**
     * The broadcast intent carries only the action, so any receiver filtering on that action, such
     * as the close handler in watchService, receives the click.
     */
    void setClickListener(String action, int id, RemoteViews views) {
        views.setOnClickPendingIntent(id,
                PendingIntent.getBroadcast(this, 0, new Intent(action), 0));
    }

    /**
     * A channel is created only from Android O on. Below that, nothing is created and
     * notificationManager stays null until updateNotificationText fetches it.
     */
    void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, PRIMARY_NOTIF_CHANNEL, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // The pattern alternates off and on times in milliseconds, starting with a 100 ms wait
            // before the first vibration.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }


    /**
     * Requires showNotification to have run first, because it sets notificationLayout and
     * notification. The manager is fetched lazily because below Android O nothing else assigns it.
     * Posting again under id 1 replaces the current notification instead of adding a new one.
     */
    public void updateNotificationText(String status) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationLayout.setTextViewText(R.id.content, status);

        notificationManager.notify(1, notification);
    }


}
