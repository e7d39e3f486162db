// Stand-in for com.zhy okhttputils (not served by Maven Central): only the members this app calls.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point: {@code OkHttpUtils.get()} / {@code OkHttpUtils.post()} start a request builder.
 * All requests share one {@link OkHttpClient}.
 */
public final class OkHttpUtils {

    private static OkHttpClient client;

    private OkHttpUtils() {
    }

    /** A GET request: the params go into the query string. */
    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder(false);
    }

    /** A POST request: the params are sent as a url-encoded form. */
    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder(true);
    }

    /** The shared client, created on first use. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
