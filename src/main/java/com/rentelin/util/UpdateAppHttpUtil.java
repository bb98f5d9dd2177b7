/*
 * Bridges the update library's HttpManager interface onto OkHttpUtils. GET and form POST replies
 * come back as strings, and downloads are saved as a file, with progress reported along the way.
 * Each method builds a request, runs it asynchronously and forwards each library callback event to
 * the matching caller callback. Errors are first turned into a message by validateError from both
 * the exception and the response.
 */
package com.rentelin.util;

import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateAppHttpUtil implements HttpManager {

    /**
     * 异步get请求
     *
     * @param url      get请求地址
     * @param params   get请求参数
     * @param callBack 回调
     */
    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {

        ((GetBuilder) OkHttpUtils.get()
                .url(url))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        // The library's failure event carries the Call, Response, Exception and
                        // id, but the caller only gets the single value validateError builds from
                        // the exception and response.
                        callBack.onError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body arrives already read as a String, so the caller never sees the
                        // Response object or the request id.
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * Same flow as asyncGet, except the params are sent as form fields in a POST body rather than
     * as query parameters.
     */
    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        ((PostFormBuilder) OkHttpUtils.post()
                .url(url))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        callBack.onError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        // No params are attached here; FileCallBack writes the body to fileName inside the path
        // directory and then hands the resulting File to onResponse.
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(path, fileName) {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e, int id) {
                        callback.onError(validateError(e, response));
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        callback.onResponse(response);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        // The superclass hook runs before the caller is told the download is
                        // starting, so the library's own pre-request handling is kept.
                        super.onBefore(request, id);
                        callback.onBefore();
                    }
                });
    }

}
