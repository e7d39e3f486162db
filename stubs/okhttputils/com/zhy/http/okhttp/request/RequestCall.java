// Stand-in for com.zhy okhttputils (not served by Maven Central): only the members this app calls.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One GET or POST request, sent asynchronously by {@link #execute}; the callback runs on the main
 * thread. If the system property okhttputils.server is set (e.g. http://127.0.0.1:18089), its
 * scheme, host and port replace those of the URL; path and query are kept.
 */
public class RequestCall {

    private final boolean post;
    private final FormBody.Builder form = new FormBody.Builder();
    private HttpUrl.Builder url;

    public RequestCall(boolean post) {
        this.post = post;
    }

    public RequestCall url(String url) {
        this.url = HttpUrl.get(url).newBuilder();
        String server = System.getProperty("okhttputils.server");
        if (server != null) {
            HttpUrl redirect = HttpUrl.get(server);
            this.url.scheme(redirect.scheme()).host(redirect.host()).port(redirect.port());
        }
        return this;
    }

    /** Call after url(): a GET adds the params to the query, a POST to the form; null is sent as "". */
    public RequestCall params(Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            String value = param.getValue() == null ? "" : param.getValue();
            if (post) {
                form.add(param.getKey(), value);
            } else {
                url.addQueryParameter(param.getKey(), value);
            }
        }
        return this;
    }

    /** The request is complete once url and params are given. */
    public RequestCall build() {
        return this;
    }

    public void execute(final StringCallback callback) {
        Request.Builder request = new Request.Builder().url(url.build());
        if (post) {
            request.post(form.build());
        }
        OkHttpUtils.getOkHttpClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) {
                        deliver(callback, call, body.string(), null);
                    } else {
                        deliver(callback, call, null, new IOException("HTTP " + response.code()));
                    }
                } catch (IOException e) {
                    deliver(callback, call, null, e);
                }
            }
        });
    }

    /** Hands the body, or else the error, to the callback on the main thread. */
    private static void deliver(final StringCallback callback, final Call call, final String body,
            final Exception error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onResponse(body, 0);
                } else {
                    callback.onError(call, error, 0);
                }
            }
        });
    }
}
