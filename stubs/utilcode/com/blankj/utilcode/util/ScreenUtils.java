// Stand-in for com.blankj utilcode (not served by Maven Central): only the members this app calls.
package com.blankj.utilcode.util;

/** Screen size in pixels, from the application's display metrics. */
public final class ScreenUtils {

    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }
}
