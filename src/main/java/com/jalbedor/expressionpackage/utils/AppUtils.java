/*
 * Reads facts about this app's package and the device, and turns pictures into Base64 text, or an
 * image file into a bitmap.
 */
package com.jalbedor.expressionpackage.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            // The lookup is of this app's own package; on NameNotFoundException the name falls
            // back to an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // versionCode is the integer build number, apart from the display name above; it falls
            // back to 0 if the lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAndroidId(Context context) {
        // ANDROID_ID is read from the secure settings as a hex string, and reading it needs no
        // permission.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The picture as PNG, Base64-encoded, as the server takes an uploaded avatar.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; Base64.DEFAULT breaks the output
        // into lines of 76 characters.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * The picture of the file at path, or null when it is not one.
     */
    public static Bitmap getSDCardImg(String path) {
        // Decodes at full size with no sampling, so a large photo is held entirely in memory.
        return BitmapFactory.decodeFile(path);
    }
}
