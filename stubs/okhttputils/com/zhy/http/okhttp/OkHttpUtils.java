// Stand-in for com.zhy okhttputils (not served by Maven Central): only the members this app calls.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.OkHttpClient;

/** Entry point: {@code OkHttpUtils.get()} / {@code OkHttpUtils.post()} start a request. */
public final class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** The params go into the query string. */
    public static RequestCall get() {
        return new RequestCall(false);
    }

    /** The params are sent as a url-encoded form. */
    public static RequestCall post() {
        return new RequestCall(true);
    }

    /** The client every request is sent with. */
    public static OkHttpClient getOkHttpClient() {
        return CLIENT;
    }
}
