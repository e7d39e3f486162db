/*
 * One shared logger that writes errors under the tag mrs.
 */
package com.jalbedor.expressionpackage.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "mrs";
    private static final Logger sLogger = new Logger();

    public static Logger getLogger() {
        return sLogger;
    }

    public void e(String msg) {
        // String.valueOf turns a null message, such as a null getMessage(), into the text "null"
        // before it reaches Log.e.
        Log.e(TAG, String.valueOf(msg));
    }
}
