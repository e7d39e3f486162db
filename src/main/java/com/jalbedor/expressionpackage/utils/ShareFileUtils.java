/*
 * Hands an image file to QQ through a FileProvider content URI, but only if QQ is installed.
 */
package com.jalbedor.expressionpackage.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ShareFileUtils {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * Hands the image file to QQ; without QQ a toast says so and nothing is started.
     */
    public static void shareImageToQQ(Context context, String path) {
        // Looking up QQ's package info is the install check: NameNotFoundException means QQ is
        // absent.
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.showToast(context, "您还没有安装QQ");
            return;
        }
        // The authority must match a FileProvider declared for this package whose paths cover this
        // file, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets QQ open the content URI, and NEW_TASK lets startActivity work from a
        // context that is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
