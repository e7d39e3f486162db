/*
 * Sends an asynchronous form POST with the event name and the package name. The reply is only
 * logged, and a failure is logged with no retry.
 */
package com.jalbedor.expressionpackage.utils;

import android.content.Context;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Sends a user event, with the package name, to the app's server.
 */
public class ReportApiUtils {

    /**
     * Returns at once and the callback runs later, so the caller never learns whether the report
     * arrived.
     */
    public static void report(Context context, String event) {
        HashMap<String, String> params = new HashMap<>();
        // These keys go out as the form field names exactly as written, case included.
        params.put("Event", event);
        params.put("pkgName", AppUtils.getPackageName(context));
        OkHttpUtils.post()
                .url("https://api.example/user/Report")
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.getLogger().e(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("mrs", "============report===========" + response);
            }
        });
    }
}
