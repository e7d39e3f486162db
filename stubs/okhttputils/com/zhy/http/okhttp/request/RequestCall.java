// Stand-in for com.zhy okhttputils (not served by Maven Central): only the members this app calls.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request. {@link #execute(Callback)} sends it asynchronously and reports to the
 * callback on the main thread. If the system property {@code okhttputils.server} is set (e.g.
 * {@code http://127.0.0.1:18089}), the scheme, host and port of the URL are replaced by those of
 * that value; path and query are kept.
 */
public class RequestCall {

    /** System property naming the server that receives every request instead of the URL's own. */
    public static final String SERVER_PROPERTY = "okhttputils.server";

    private static final int ID = 0;

    private final boolean post;
    private final String url;
    private final Map<String, String> params;

    public RequestCall(boolean post, String url, Map<String, String> params) {
        this.post = post;
        this.url = url;
        this.params = params;
    }

    public <T> void execute(final Callback<T> callback) {
        final Request request;
        try {
            request = buildRequest();
        } catch (final IllegalArgumentException e) {
            deliverError(callback, null, e);
            return;
        }
        final Call call = OkHttpUtils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverError(callback, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, c, new IOException("HTTP " + response.code()
                                + " from " + request.url()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, ID);
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, ID);
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, c, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private Request buildRequest() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("Invalid URL: " + url);
        }
        parsed = redirect(parsed);
        Request.Builder builder = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            builder.url(parsed).post(form.build());
        } else {
            HttpUrl.Builder withQuery = parsed.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                withQuery.addQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            builder.url(withQuery.build()).get();
        }
        return builder.build();
    }

    /** Applies the {@code okhttputils.server} property, if set. */
    private static HttpUrl redirect(HttpUrl original) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return original;
        }
        HttpUrl target = HttpUrl.parse(server.trim());
        if (target == null) {
            throw new IllegalArgumentException("Invalid " + SERVER_PROPERTY + ": " + server);
        }
        return original.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
    }

    private static <T> void deliverError(final Callback<T> callback, final Call call, final Exception e) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
            }
        });
    }

    /** A new handler each time, so it always uses the current main looper. */
    private static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
