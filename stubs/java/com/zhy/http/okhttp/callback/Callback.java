// Stand-in for okhttputils' Callback (the variant whose onError also gets the response, with
// validateError): parseNetworkResponse runs on okhttp's thread, the others on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /** Download progress: fraction done (0..1) and total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** response is null when no reply arrived. */
    public abstract void onError(Call call, Response response, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** One error text from the exception and, if there was one, the HTTP reply. */
    public String validateError(Exception e, Response response) {
        String error = e == null ? "" : e.toString();
        if (response != null) {
            error = "HTTP " + response.code() + " " + response.message() + (error.isEmpty() ? "" : ": " + error);
        }
        return error;
    }
}
