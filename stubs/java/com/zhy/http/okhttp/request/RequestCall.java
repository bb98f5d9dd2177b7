// Stand-in for okhttputils' RequestCall: runs the request on okhttp's threads; onBefore, the
// result and onAfter reach the callback on the main thread. A non-2xx reply is an error.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        OkHttpUtils.runOnMain(() -> {
            callback.onBefore(request, id);
            OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(callback, call, null, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            fail(callback, call, response, new IOException("request failed, response code: " + response.code()));
                            return;
                        }
                        T result = callback.parseNetworkResponse(response, id);
                        OkHttpUtils.runOnMain(() -> {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        });
                    } catch (Exception e) {
                        fail(callback, call, response, e);
                    } finally {
                        response.close();
                    }
                }
            });
        });
    }

    private static <T> void fail(Callback<T> callback, Call call, Response response, Exception e) {
        OkHttpUtils.runOnMain(() -> {
            callback.onError(call, response, e, 0);
            callback.onAfter(0);
        });
    }
}
