// Stand-in for com.blankj utilcode (not served by Maven Central): only the members this app calls.
package com.blankj.utilcode.util;

import android.app.Application;

/** Keeps the application for the other utilities. */
public final class Utils {

    private static Application app;

    public static void init(Application app) {
        Utils.app = app;
    }

    static Application getApp() {
        return app;
    }
}
