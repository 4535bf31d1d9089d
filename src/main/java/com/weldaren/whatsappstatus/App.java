package com.weldaren.whatsappstatus;

import android.app.Application;
import android.content.Intent;

/**
 * The application; c() hands the running instance to code that has no context of its own.
 */
public class App extends Application {
    static App app;

    /**
     * Null until onCreate has run. After that it holds the instance for the life of the process.
     */
    public static App c() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public void sendBroadcast(String action) {
        sendBroadcast(new Intent(action));
    }
}
