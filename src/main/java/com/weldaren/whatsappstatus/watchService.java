/*
 * Runs as a foreground service, set up by its base class, that keeps its notification text showing
 * the number of available statuses. The first refresh comes after one second and each later one
 * three seconds after the last. The service listens for the "close" broadcast sent by the
 * notification's close button, then leaves the foreground and stops itself. A static field exposes
 * the running instance and is cleared in onDestroy.
 */
package com.weldaren.whatsappstatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import utils.fileUtils;

public class watchService extends watchServicebase {
    public static watchService service;
    String TAG = "service";


    Handler handler = new Handler();

    Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {

            updateStatuses();
            // The runnable reposts itself, so the refresh repeats until onDestroy removes all
            // callbacks.
            handler.postDelayed(this, 3000);
        }
    };

    private void updateStatuses() {
        updateNotificationText("you have " + fileUtils.getItems().size() + " Status available");
    }

    void registerNotificationButtonClicks() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("close");


        registerReceiver(notificationClickReceiver, filter);
    }


    private BroadcastReceiver notificationClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("MediaPlayerService", "action " + intent.getAction());
            if ("close".equals(intent.getAction())) {
                finish();
            }
        }
    };



    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
        handler.postDelayed(refreshRunnable, 1000);
        
        registerNotificationButtonClicks();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        service = null;
        // The receiver registered in onCreate is unregistered here. Clearing the handler drops the
        // pending refresh, so it cannot run after destruction.
        unregisterReceiver(notificationClickReceiver);
        handler.removeCallbacksAndMessages(null);
        Log.e(TAG, "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind");
        // Returning a plain Binder lets clients bind, overriding the base class, which throws.
        return new Binder();
    }
    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(TAG, "onUnbind");
        // Returning false means onRebind is not called when clients bind again.
        return false;
    }


    public void finish() {
        stopForeground();
        stopSelf();
    }

    /**
     * Sends a broadcast that carries only an action, matching the action-only filter used by
     * notificationClickReceiver.
     */
    public void sendBroadcast(String action) {
        Intent i = new Intent();
        i.setAction(action);
        sendBroadcast(i);
    }
}
