// Stand-in for com.blankj utilcode (not served by Maven Central): only the members this app calls.
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Context;

/** Keeps the application context for the other utilities. */
public final class Utils {

    private static Context appContext;

    private Utils() {
    }

    public static void init(Application app) {
        appContext = app == null ? null : app.getApplicationContext();
        if (appContext == null) {
            appContext = app;
        }
    }

    /** The context given to init; fails if init was not called. */
    static Context getApp() {
        if (appContext == null) {
            throw new IllegalStateException("Utils.init(Application) was not called");
        }
        return appContext;
    }
}
