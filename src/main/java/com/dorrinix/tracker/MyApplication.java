/*
 * Stores the single Application instance in a static field when the process starts, so code with
 * no Context of its own can reach the application context; all three getters return that same
 * context and need onCreate to have run first.
 */
package com.dorrinix.tracker;

import android.app.Application;
import android.content.Context;

/**
 * The application object; screens reach the application context through its static getters.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Context getAppInstance() {
        return instance.getApplicationContext();
    }

    public static Context getInstance() {
        return instance.getApplicationContext();
    }
}
