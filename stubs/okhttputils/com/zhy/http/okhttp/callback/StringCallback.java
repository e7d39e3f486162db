// Stand-in for com.zhy okhttputils (not served by Maven Central): only the members this app calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/** Gets the outcome of a request on the main thread: the body of a 2xx response, or an error. */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
