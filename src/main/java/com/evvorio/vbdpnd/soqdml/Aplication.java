package com.evvorio.vbdpnd.soqdml;

import android.app.Application;
import android.content.Context;

public class Aplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set once the app starts; getAppContext answers null until this onCreate has run.
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * PlayActivity and its lifecycle skip all their work while this answers true. Nothing in the
     * sources says what it tests, so it answers false.
     */
    public static boolean a() {
        return false;
    }
}
