/*
 * Wraps one shared OkHttpClient behind static entry points for GET, form POST, JSON POST, file
 * download and multipart upload. Each entry point gets the lazily created singleton, builds a
 * request carrying the static authorization value, and enqueues it asynchronously. The OkHttp
 * callback then parses the body with fastjson and reads "success" and "msg" ("result" for
 * postTelecom) to report through an HttpCallback. Some callback methods run directly on OkHttp's
 * worker thread, while onUpdateUi and most progress updates are posted through mHandler.
 * HttpDataCallback subclasses also receive the "data" field converted into entity objects, using
 * the subclass's generic type argument.
 */
package com.rentelin.util;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rentelin.http.BaseHttp;
import com.rentelin.http.Page;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 封装okhttp3,实现Get与Post请求
 */

public class OkHttpUtil {

    private static final String TAG = OkHttpUtil.class.getSimpleName();
    /**
     * In seconds, and applied only to the connect timeout; read and write timeouts keep the OkHttp
     * builder defaults, except in upload, which raises the read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 15;

    /**
     * Read each time a request is built, so a change affects only requests built afterwards. It is
     * sent as the "authorization" header by every instance method; upload sends its own
     * Authorization header instead.
     */
    public static String authorization = "";

    /**
     * Maps a download URL to its percent complete. Only the three-argument _download writes it,
     * under a lock on this same map, so readers should synchronize on it too. Entries are never
     * removed here.
     */
    public static HashMap<String, Integer> progress = new HashMap<>();

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile OkHttpUtil instance;

    /**
     * Shared by every request from this class, so all calls share its connection pool and
     * dispatcher; upload derives a client from it.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the singleton,
     * which is the thread making the first getInstance call. That thread must have a Looper,
     * otherwise the constructor throws, and every posted onUpdateUi runs on that thread.
     */
    final Handler mHandler = new Handler();

    /**
     * Application interceptor that repeats the same request while the HTTP status is outside 2xx.
     * An IOException from proceed is not caught here, so network errors are not retried and go
     * straight to onFailure.
     */
    class RetryIntercepter implements Interceptor {
        //最大重试次数
        private int maxRetry = 2;
        //假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）

        public RetryIntercepter(int maxRetry) {
            // Replaces the field's initial value of 2; the singleton passes either 2 or the
            // caller's maxRetry.
            this.maxRetry = maxRetry;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The first attempt; retryNum counts only the repeats after it, so maxRetry 2 allows
            // at most 3 attempts in total.
            Response response = chain.proceed(request);
            //当前请求已重试次数
            int retryNum = 0;

            while (!response.isSuccessful() && retryNum < maxRetry) {
                retryNum++;
                // The previous response is closed before proceeding again, so its connection and
                // body are released before the next attempt.
                response.close();
                response = chain.proceed(request);
            }
            // This can still be a non-2xx response once retries run out; the callers read its body
            // regardless, and some pass isSuccessful() on to onUpdateUi.
            return response;
        }
    }

    private OkHttpUtil(int _maxRetry) {
        // Only the connect timeout and the retry interceptor are customised; everything else uses
        // OkHttp defaults.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new RetryIntercepter(_maxRetry))
                .build();
    }

    /**
     * Lazily creates the singleton with 2 retries. The second null check inside the lock stops two
     * threads from both constructing it.
     */
    private static OkHttpUtil getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtil.class) {
                if (instance == null) {
                    instance = new OkHttpUtil(2);
                }
            }
        }
        return instance;
    }

    /**
     * The retry count takes effect only when this call creates the singleton. If getInstance()
     * already ran, a later getInstance(5) returns the existing 2-retry instance unchanged.
     */
    private static OkHttpUtil getInstance(int maxRetry) {
        if (instance == null) {
            synchronized (OkHttpUtil.class) {
                if (instance == null) {
                    instance = new OkHttpUtil(maxRetry);
                }
            }
        }
        return instance;
    }


    /**
     * 网络回调
     */
    public static abstract class HttpCallback {

        /**
         * 请求成功后调用
         */
        public void onSuccess(BaseHttp http2) {
        }

        /**
         * 更新ui
         *
         * @param isSuccess true成功，false失败
         * @param json      返回的json字符串
         */
        public void onUpdateUi(boolean isSuccess, String json) {
        }

        /**
         * Variant that also carries the server's "msg"; only the two BaseHttp paths (_post and
         * _get) call it.
         */
        public void onUpdateUi(boolean isSuccess, String json, String msg) {
        }

        /**
         * 收到返回数据时调用
         *
         * @param json 返回的json字符串
         */
        public void onResponse(String json) {
        }

        /**
         * 下载进度回调
         *
         * @param len   已下载数据
         * @param total 所有数据
         */
        public void onProgress(long len, long total) {
        }

        /**
         * 请求失败调用
         */
        public void onFail(String string) {
        }
    }


    /**
     * 网络数据回调，成功后自动创建相应的数据实体类
     *
     * @param <T> 数据实体类型
     */
    public static class HttpDataCallback<T> extends HttpCallback {
        /**
         * 返回单个实体类的对象
         */
        public void onResponseBean(T t) {
        }

        /**
         * 返回list实体类的对象
         */
        public void onResponseListBean(ArrayList<T> list) {
        }

        /**
         * Variant that also receives the request object after its total page count has been set.
         * Only the Page paths of _post(BaseHttp) and _get(BaseHttp) call it; http_post does not.
         */
        public void onResponseListBean(BaseHttp http2, ArrayList<T> list) {
        }
    }



    /**
     * POSTs an empty form-encoded body to http2.getGetUrl(), so all parameters must already be in
     * that URL. It returns the Call so the caller can cancel it, and cancellation arrives in
     * onFailure. Results are written back into http2 and reported through the callback in a fixed
     * order.
     */
    private <T> Call _post(BaseHttp http2, HttpCallback callback) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), "");
        MyLogger.hLog().i("post请求url:" + http2.getGetUrl());
        Request request = new Request.Builder()
                .url(http2.getGetUrl())
                .post(requestBody)
                .addHeader("authorization", authorization)
                .build();

        Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once; both callback methods below run on an OkHttp dispatcher thread,
        // not on the handler's thread.
        call.enqueue(new Callback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and consumes it, so the body cannot be
                // read a second time.
                String responseStr = response.body().string();
                MyLogger.hLog().i("result:" + responseStr);
                JSONObject jsonObject;
                try {
                    jsonObject = JSON.parseObject(responseStr);
                    // fastjson can yield null instead of throwing, for example for an empty body;
                    // turning that into an exception sends both cases down the same error path.
                    if (jsonObject == null) throw new IllegalStateException("empty body");
                } catch (Exception e) {
                    e.printStackTrace();
                    // onFail runs here on the worker thread, while the matching onUpdateUi is
                    // queued to the handler, so the two can run on different threads.
                    callback.onFail("服务端返回数据结构错误");
                    onUpdateUi(callback, false, "服务端返回数据结构错误");
                    return;
                }
                // The raw text, the flag and the message are stored on http2 before any callback
                // runs, so onSuccess and the list callbacks can read them from the request object.
                http2.setResult(responseStr);
                // getBooleanValue gives false when the key is missing, so a body without "success"
                // takes the failure branch below.
                boolean success = jsonObject.getBooleanValue("success");
                http2.setSuccess(success);
                String msg = jsonObject.getString("msg");
                http2.setMsg(msg);
                // Order on success: onSuccess, onResponse and any entity callbacks run on the
                // worker thread, and only afterwards are the two onUpdateUi calls queued.
                if (success) {
                    callback.onSuccess(http2);
                    callback.onResponse(responseStr);
                    if (callback instanceof HttpDataCallback) {
                        HttpDataCallback http = (HttpDataCallback) callback;

                        // Null when "data" is absent or JSON null. In that case a single UI update
                        // is queued with the success flag and an error text, and the method
                        // returns before the final two onUpdateUi calls.
                        String data = jsonObject.getString("data");
                        if (data == null) {
                            onUpdateUi(callback, success, "服务端返回数据结构错误");
                            return;
                        }
                        // T is read from the callback's direct superclass, so the callback must be
                        // a subclass that fixes T, such as new HttpDataCallback<Order>() {}. With
                        // a plain new HttpDataCallback<Order>(), the superclass is HttpCallback
                        // and the cast below throws on the worker thread.
                        Type type = callback.getClass().getGenericSuperclass();
                        Type[] trueType = ((ParameterizedType) type).getActualTypeArguments();
                        if (trueType == null || trueType.length <= 0) {
                            throw new RuntimeException("没有指定返回的数据实体类型");
                        }

                        // Page requests accept two shapes. For
                        // {"data":{"totalPage":3,"list":[...]}}, totalPage becomes 3 and the list
                        // is parsed; for {"data":[...]}, the array is used and totalPage is left
                        // unchanged.
                        if (http2 instanceof Page) {
                            JSONArray jsonArray = null;
                            try {
                                Object obj = jsonObject.get("data");
                                if (obj instanceof JSONObject) {
                                    JSONObject object = jsonObject.getJSONObject("data");
                                    if (object == null) {
                                        onUpdateUi(callback, success, "服务端返回数据结构错误");
                                        return;
                                    }
                                    int totalPage = object.getIntValue("totalPage");
                                    ((Page) http2).setTotalPage(totalPage);
                                    jsonArray = object.getJSONArray("list");
                                    // A page object without "list" produces an empty list, so the
                                    // list callbacks still fire, with zero items.
                                    if (jsonArray == null)
                                        jsonArray = new JSONArray();
                                } else if (obj instanceof JSONArray) {
                                    jsonArray = jsonObject.getJSONArray("data");
                                }
                            } catch (ClassCastException e) {
                                e.printStackTrace();
                            }

                            ArrayList list = new ArrayList();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                // Each element is turned back into a JSON string and parsed as T,
                                // so object elements become beans of type T.
                                list.add(JSON.parseObject(jsonArray.getString(i), trueType[0]));
                            }
                            //返回list集合数据
                            http.onResponseListBean(list);
                            http.onResponseListBean(http2, list);//含有原请求刷新page的参数
                        } else {
                            //返回单个数据
                            http.onResponseBean(JSON.parseObject(data, trueType[0]));
                        }
                    }
                    // The flag here is the HTTP status of the final attempt, not the body's
                    // "success" field; the raw body is passed as the json argument.
                    onUpdateUi(callback, response.isSuccessful(), responseStr);
                    onUpdateUi(callback, response.isSuccessful(), responseStr, http2.getMsg());
                } else {
                    // Failure branch: onResponse gets the raw body and two UI updates are queued
                    // with the message. onFail then runs at once on the worker thread, so it can
                    // run before those updates.
                    callback.onResponse(responseStr);
                    onUpdateUi(callback, success, http2.getMsg());
                    onUpdateUi(callback, success, responseStr, http2.getMsg());
                    callback.onFail(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                // Reached on connection errors, timeouts and cancellation of the returned Call;
                // these are not retried by RetryIntercepter.
                System.out.println("请求失败：" + e.getMessage());
                callback.onFail("网路错误");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUpdateUi(false, "网路错误");
                    }
                });
            }
        });
        return call;
    }

    /**
     * Helpers that queue callback.onUpdateUi onto mHandler's thread. The boolean named msg is the
     * success flag.
     */
    private void onUpdateUi(HttpCallback callback, boolean msg, String json) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onUpdateUi(msg, json);
            }
        });
    }

    /**
     * Same as above but also forwards the server message as the third argument.
     */
    private void onUpdateUi(HttpCallback callback, boolean msg, String json, String msgData) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onUpdateUi(msg, json, msgData);
            }
        });
    }

    /**
     * Uses the default 2-retry singleton unless a maxRetry overload created it first.
     */
    public static void httpPost(BaseHttp http2, HttpCallback callback) {
        getInstance().http_post(http2, callback);
    }

    /**
     * 提交post请求并自动创建数据实体类对象
     *
     * @param http2     请求数据
     * @param callback 回调
     */
    private <T> Call http_post(BaseHttp http2, HttpCallback callback) {
        // No fields are added, so the POST body is empty and parameters must already be in
        // getGetUrl().
        FormBody.Builder formBody = new FormBody.Builder();
        Request request = new Request.Builder()
                .url(http2.getGetUrl())
                .post(formBody.build())
                .addHeader("authorization", authorization)
                .build();
        Call call = mOkHttpClient.newCall(request);
        // Unlike _post(BaseHttp), this path never calls onResponse or onUpdateUi. The caller hears
        // back only through onSuccess, the entity callbacks and onFail, all on the worker thread.
        call.enqueue(new Callback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                JSONObject jsonObject;
                try {
                    jsonObject = JSON.parseObject(responseStr);
                    if (jsonObject == null) throw new IllegalStateException("empty body");
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail("服务端返回数据结构错误");
                    return;
                }
                http2.setResult(responseStr);
                boolean success = jsonObject.getBooleanValue("success");
                http2.setSuccess(success);
                http2.setMsg(jsonObject.getString("msg"));
                if (success) {
                    callback.onSuccess(http2);
                    if (callback instanceof HttpDataCallback) {
                        HttpDataCallback http = (HttpDataCallback) callback;

                        // "data" must be a non-empty object. For {"success":true,"data":{}},
                        // onSuccess has already run and onFail follows with the structure error.
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        if (jsonData == null || jsonData.isEmpty()) {
                            callback.onFail("服务端返回数据结构错误");
                            return;
                        }

                        Type type = callback.getClass().getGenericSuperclass();
                        Type[] trueType = ((ParameterizedType) type).getActualTypeArguments();
                        if (trueType == null || trueType.length <= 0) {
                            throw new RuntimeException("没有指定返回的数据实体类型");
                        }

                        if (http2 instanceof Page) {
                            JSONObject object;
                            // The same "data" object read again; for Page requests it must hold
                            // "totalPage" and "list".
                            object = jsonObject.getJSONObject("data");
                            if (object == null) {
                                callback.onFail("服务端返回数据结构错误");
                                return;
                            }
                            int totalPage = object.getIntValue("totalPage");
                            ((Page) http2).setTotalPage(totalPage);
                            JSONArray jsonArray = object.getJSONArray("list");
                            if (jsonArray == null)
                                jsonArray = new JSONArray();
                            ArrayList list = new ArrayList();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                // Each list element must be a JSON object; its text is parsed as
                                // T.
                                list.add(JSON.parseObject(jsonArray.getJSONObject(i).toString(), trueType[0]));
                            }
                            //返回list集合数据
                            http.onResponseListBean(list);
                        } else {
                            //返回单个数据
                            http.onResponseBean(JSON.parseObject(jsonData.toJSONString(), trueType[0]));
                        }
                    }
                } else {
                    // Passes the server's "msg" text, which is null if the body has no "msg".
                    callback.onFail(http2.getMsg());
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                System.out.println("请求失败：" + e.getMessage());
                // Only onFail is called here; no UI update is queued for network failures on this
                // path.
                callback.onFail("网路错误");
            }
        });
        return call;
    }

    /**
     * 提交Get请求，自动返回json数据
     *
     * @param url      请求接口
     * @param callback 回调
     */
    private <T> void _get(String url, final HttpCallback callback) {
        // Plain GET with no body. Here onResponse receives the raw text before parsing, and the
        // result goes to onUpdateUi: the whole body when "success" is true, only "msg" when it is
        // false. onSuccess is never called on this path, and onFail only for network or parse
        // errors.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("authorization", authorization)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                System.out.println("请求失败：" + e.getMessage());
                callback.onFail("网路错误");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUpdateUi(false, "网路错误");
                    }
                });
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseStr = response.body().string();
                // Called before parsing, so it receives even a body that is not JSON.
                callback.onResponse(responseStr);
                // This logs the Response object's description, not the body text.
                MyLogger.hLog().i("response:" + response);
                JSONObject jsonObject;
                try {
                    jsonObject = JSON.parseObject(responseStr);
                    if (jsonObject == null) throw new IllegalStateException("empty body");
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail("服务端返回数据结构错误");
                    return;
                }
                // Declared final so the anonymous Runnables below can capture them.
                final boolean success = jsonObject.getBooleanValue("success");
                final String msg = jsonObject.getString("msg");

                if (success) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUpdateUi(success, responseStr);
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUpdateUi(success, msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * GET counterpart of _post(BaseHttp), with a different callback order. onResponse runs for any
     * parsed body, then onSuccess or onFail follows "success", and entity parsing runs for
     * HttpDataCallback even when "success" is false.
     */
    private <T> Call _get(BaseHttp http2, HttpCallback callback) {
        Request request = new Request.Builder()
                .url(http2.getGetUrl())
                .addHeader("authorization", authorization)
                .build();
        MyLogger.hLog().i("get请求url:" + http2.getGetUrl());
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                callback.onFail("网路错误");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUpdateUi(false, "网路错误");
                    }
                });
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseStr = response.body().string();
                MyLogger.hLog().i("result:" + responseStr);
                JSONObject jsonObject;
                try {
                    jsonObject = JSON.parseObject(responseStr);
                    if (jsonObject == null) throw new IllegalStateException("empty body");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reuses the network-failure handler, so an unparsable body reaches the caller
                    // as "网路错误" through both onFail and onUpdateUi. Passing null is allowed
                    // because that handler never reads the exception.
                    onFailure(call, null);
                    return;
                }
                http2.setResult(responseStr);
                boolean success = jsonObject.getBooleanValue("success");
                http2.setSuccess(success);

                http2.setMsg(jsonObject.getString("msg"));
                callback.onResponse(responseStr);
                if (success) {
                    callback.onSuccess(http2);
                } else {
                    callback.onFail(http2.getMsg());
                }
                // Not gated on success, so a failed response that still carries "data" is
                // delivered to the entity callbacks after onFail.
                if (callback instanceof HttpDataCallback) {
                    HttpDataCallback http = (HttpDataCallback) callback;

                    String data = jsonObject.getString("data");
                    // A missing or null "data" queues only this error update and skips the final
                    // onUpdateUi that carries the raw body.
                    if (data == null) {
                        onUpdateUi(callback, success, "服务端返回数据结构错误");
                        return;
                    }
                    Type type = callback.getClass().getGenericSuperclass();
                    Type[] trueType = ((ParameterizedType) type).getActualTypeArguments();
                    if (trueType == null || trueType.length <= 0) {
                        throw new RuntimeException("没有指定返回的数据实体类型");
                    }

                    if (http2 instanceof Page) {
                        JSONArray jsonArray = null;
                        try {
                            Object obj = jsonObject.get("data");
                            if (obj instanceof JSONObject) {
                                JSONObject object = jsonObject.getJSONObject("data");
                                if (object == null) {
                                    onUpdateUi(callback, success, "服务端返回数据结构错误");
                                    return;
                                }
                                int totalPage = object.getIntValue("totalPage");
                                ((Page) http2).setTotalPage(totalPage);
                                jsonArray = object.getJSONArray("list");
                                if (jsonArray == null)
                                    jsonArray = new JSONArray();
                            } else if (obj instanceof JSONArray) {
                                jsonArray = jsonObject.getJSONArray("data");
                            }
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }

                        ArrayList list = new ArrayList();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            list.add(JSON.parseObject(jsonArray.getString(i), trueType[0]));
                        }
                        //返回list集合数据
                        http.onResponseListBean(list);
                        // Gets http2 after setTotalPage, so the caller can use the total page
                        // count for paging.
                        http.onResponseListBean(http2, list);
                    } else {
                        //返回单个数据
                        http.onResponseBean(JSON.parseObject(data, trueType[0]));
                    }
                }
                // The flag is the HTTP status of the final attempt; the body's "success" value is
                // passed to onSuccess or onFail above, not here.
                onUpdateUi(callback, response.isSuccessful(), responseStr);
            }
        });
        return call;
    }

    /**
     * 向api提交post请求
     *
     * @param url      请求接口
     * @param callback 回调
     * @param map      包含post键值对
     */
    private <T> void _post(String url, HashMap<String, String> map, final HttpCallback callback) {
        // The query-string form of the map is built only for the log line; the map itself is sent
        // as a form body.
        MyLogger.hLog().i("url:" + url + mapToParams(map));
        FormBody.Builder formBody = new FormBody.Builder();
        try {
            // A null map, or a null key or value, throws inside this try. The exception is logged
            // and the request is still sent with whatever fields were added before it. Because
            // HashMap order is unspecified, which fields those are is not predictable.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                formBody.add(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.hLog().i("请求参数有空的情况：" + url + mapToParams(map));
        }

        RequestBody requestBody = formBody.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("authorization", authorization)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                System.out.println("请求失败：" + e.getMessage());
                callback.onFail("网路错误");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUpdateUi(false, "网路错误");
                    }
                });
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parse errors are reported only through onUpdateUi(false, ...); onFail is used
                // only for network failures on this path.
                final String responseStr = response.body().string();
                final JSONObject jsonObject;
                try {
                    jsonObject = JSON.parseObject(responseStr);
                    if (jsonObject == null) throw new IllegalStateException("empty body");
                    MyLogger.hLog().i("result:" + responseStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    onUpdateUi(callback, false, "服务端返回数据结构错误");
                    return;
                }
                final boolean success = jsonObject.getBooleanValue("success");

                // onResponse runs only for success; a false "success" gets no onResponse and no
                // onFail, only the UI update.
                if (success) {
                    callback.onResponse(responseStr);
                }

                // The runnable queues a second runnable through the helper, so onUpdateUi runs two
                // handler hops later. Both branches pass the same arguments, the flag and the
                // "msg" text.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            onUpdateUi(callback, success, jsonObject.getString("msg"));
                        } else {
                            onUpdateUi(callback, success, jsonObject.getString("msg"));
                        }
                    }
                });
            }
        });
    }

    /**
     * 向云通信提交post请求
     *
     * @param url      请求接口
     * @param callback 回调
     * @param map      包含post键值对
     */
    private <T> void _postTelecom(String url, HashMap<String, String> map, final HttpCallback callback) {
        // Same form POST as the map variant of _post, except that the outcome is read from the
        // integer "result" field, where 0 counts as success.
        MyLogger.hLog().i("url:" + url + mapToParams(map));
        FormBody.Builder formBody = new FormBody.Builder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                formBody.add(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.hLog().i("请求参数有空的情况：" + url + mapToParams(map));
        }

        RequestBody requestBody = formBody.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("authorization", authorization)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                System.out.println("请求失败：" + e.getMessage());
                callback.onFail("网路错误");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUpdateUi(false, "网路错误");
                    }
                });
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseStr = response.body().string();
                MyLogger.hLog().i("result：" + responseStr);
                final JSONObject jsonObject;
                try {
                    jsonObject = JSON.parseObject(responseStr);
                    if (jsonObject == null) throw new IllegalStateException("empty body");
                } catch (Exception e) {
                    e.printStackTrace();
                    onUpdateUi(callback, false, "服务端返回数据结构错误");
                    return;
                }
                // A body without "result", or with a null one, ends the call silently: the caller
                // gets no callback at all.
                if(jsonObject.getInteger("result")==null){
                    return;
                }
                final int zero = jsonObject.getInteger("result");

                // For {"result":0,"msg":"ok"}, onResponse gets the raw body, and onUpdateUi(true,
                // "ok") is queued below.
                if (zero == 0) {
                    callback.onResponse(responseStr);
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (zero == 0) {
                            onUpdateUi(callback, true, jsonObject.getString("msg"));
                        } else {
                            onUpdateUi(callback, false, jsonObject.getString("msg"));
                        }
                    }
                });
            }
        });
    }

    /**
     * 向api提交post请求
     *
     * @param url      请求接口
     * @param callback 回调
     * @param gsonStr  包含post的Json内容
     */
    private <T> void _post(String url, String gsonStr, HttpCallback callback) {
        // Sends gsonStr unchanged as an application/json body; the caller must supply valid JSON
        // text.
        MyLogger.hLog().i("url:" + url + gsonStr);
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, gsonStr);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("authorization", authorization)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                System.out.println("请求失败：" + e.getMessage());
                callback.onFail("网路错误");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUpdateUi(false, "网路错误");
                    }
                });
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Logged before the body is read, so this shows the status line and URL rather
                // than the content.
                MyLogger.hLog().i("response:" + response);
                final String responseStr = response.body().string();
                JSONObject jsonObject;
                try {
                    jsonObject = JSON.parseObject(responseStr);
                    if (jsonObject == null) throw new IllegalStateException("empty body");
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFail("服务端返回数据结构错误");
                    // This variant reports a parse error through both onFail on the worker thread
                    // and a queued onUpdateUi.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUpdateUi(false, "服务端返回数据结构错误");
                        }
                    });
                    return;
                }
                boolean success = jsonObject.getBooleanValue("success");

                if (success) {
                    callback.onResponse(responseStr);
                } else {
                    callback.onFail(jsonObject.getString("msg"));
                }
                // Queued for every parsed body and driven by the HTTP status. A 200 reply with
                // "success": false therefore leads to onFail(msg) and then onUpdateUi(true, raw
                // body).
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUpdateUi(response.isSuccessful(), responseStr);
                    }
                });
            }
        });
    }

    /**
     * The request goes to the literal URL in the builder; http2 does not shape the request and is
     * only handed back through onSuccess. The body is streamed to path, and every chunk is
     * reported through a posted onProgress.
     */
    private void _download(final BaseHttp http2, final String path, final HttpCallback callback) {
        Request request = new Request.Builder()
                .url("http://203.0.113.10/storedev/1507899777.ts")
                .addHeader("authorization", authorization)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MyLogger.hLog().i("error msg" + e.getMessage());
                callback.onFail("下载失败" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The loop reads at most 2048 bytes per chunk. If each read fills the buffer, a
                // 5000-byte body gives progress values of 2048, 4096 and 5000. total is -1 when
                // the server sends no length.
                long sum = 0L;
                long total = 0L;
                int len = 0;
                byte[] buf = new byte[2048];
                FileOutputStream fos = null;
                try {
                    InputStream is = response.body().byteStream();
                    total = response.body().contentLength();
                    File file = new File(path);
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Snapshots taken per chunk, so each queued runnable reports the count as
                        // it was when it was posted.
                        final long finalTotal = total;
                        final long finalSum = sum;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(finalSum, finalTotal);
                            }
                        });
                    }
                    is.close();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    closeQuietly(fos);
                    response.close();
                    callback.onFail("数据下载失败");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUpdateUi(false, "");
                        }
                    });
                    return;
                }

                // onSuccess runs on the worker thread once the file is closed, before the success
                // UI update is queued.
                callback.onSuccess(http2);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUpdateUi(true, "");
                    }
                });
            }
        });
    }


    /**
     * 保存文件
     *
     * @param url      下载地址
     * @param map      请求key-value
     * @param callback 回调
     * @param path     文件下载路径
     */
    private void _download(final String url, final HashMap<String, String> map, final String path, final HttpCallback callback) {
        // Keys and values are appended as given, without URL encoding. For example, a url of "u"
        // and a map of {"id":"7"} request "u?id=7".
        String mUrl = url + mapToParams(map);
        MyLogger.hLog().i("url:" + mUrl);
        Request request = new Request.Builder()
                .url(mUrl)
                .addHeader("authorization", authorization)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MyLogger.hLog().i("error msg" + e.getMessage());
                callback.onFail("下载失败" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MyLogger.hLog().i("response:" + response.toString());
                long sum = 0;
                long total = 0;
                byte[] buf = new byte[2048];
                FileOutputStream fos = null;
                try {
                    InputStream is = response.body().byteStream();
                    total = response.body().contentLength();
                    File file = new File(path);
                    fos = new FileOutputStream(file);
                    int len = 0;
                    MyLogger.hLog().i("len:" + len);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        final long finalSum = sum;
                        final long finalTotal = total;
                        // Each progress report is delayed by 1000 ms while the final
                        // onUpdateUi(true, "") is not. Progress callbacks can therefore arrive
                        // after the completion update.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(finalSum, finalTotal);
                            }
                        }, 1000);
                    }
                    is.close();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    closeQuietly(fos);
                    response.close();
                    callback.onFail("数据下载失败");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUpdateUi(false, "");
                        }
                    });
                    return;
                }

                // This variant never calls onSuccess; completion is signalled only through
                // onUpdateUi(true, "").
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUpdateUi(true, "");
                    }
                });
            }
        });
    }

    /**
     * 上传文件
     *
     * @param uploadUrl 上传地址
     * @param filePath  文件路径
     */
    public static void upload(String uploadUrl, final String filePath, String fileId, Callback callback, final ProgressListener progressListener) {
        //多种文件类型可以修改此处
        Log.e("url", "uploadUrl:" + uploadUrl);
        // The file is sent as an image/jpeg multipart part named "image", whatever its real type.
        // The caller's raw OkHttp Callback gets the result on a worker thread, with no parsing and
        // no handler posting. The static authorization field is not sent; the request carries its
        // own Authorization header.
        MediaType imageMediaType = MediaType.parse("image/jpeg");
        File file = new File(filePath);
        // For an uploadUrl of "u" and a fileId of "9", the result is
        // "u?method=uploadFile&fileType=3&videoFileId=9&file=".
        uploadUrl = uploadUrl + "?method=uploadFile&fileType=3" + "&videoFileId=" + fileId + "&file=";

        RequestBody body = RequestBody.create(imageMediaType, file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", file.getName(), body)
                .build();
        Request request = new Request.Builder()
                .header("Authorization", "Client-ID...")
                .url(uploadUrl)
                .post(requestBody)
                .build();
        // newBuilder gives a client that shares the singleton's pool, dispatcher and retry
        // interceptor, with only the read timeout raised to 60 seconds. Calling getInstance here
        // may also create the singleton, and with it the Handler, on this thread.
        getInstance().mOkHttpClient.newBuilder().readTimeout(60, TimeUnit.SECONDS).build()
                .newCall(request)
                .enqueue(callback);
    }

    /**
     * Default-retry GET; the returned Call can be cancelled, which leads to onFailure.
     */
    public static Call get(BaseHttp http2, HttpCallback callback) {
        return getInstance()._get(http2, callback);
    }

    /**
     * maxRetry applies only if this call creates the singleton; otherwise the existing retry count
     * is used.
     */
    public static Call get(BaseHttp http2, HttpCallback callback, int maxRetry) {
        return getInstance(maxRetry)._get(http2, callback);
    }

    /**
     * Default-retry POST with an empty body; parameters are expected in getGetUrl().
     */
    public static Call post(BaseHttp http2, HttpCallback callback) {
        return getInstance()._post(http2, callback);
    }

    /**
     * As with get, maxRetry only matters when the singleton does not exist yet.
     */
    public static Call post(BaseHttp http2, HttpCallback callback, int maxRetry) {
        return getInstance(maxRetry)._post(http2, callback);
    }

    public static void get(String url, HttpCallback callback) {
        getInstance()._get(url, callback);
    }

    public static void post(String url, HashMap<String, String> map, HttpCallback callback) {
        getInstance()._post(url, map, callback);
    }

    /**
     * Same form POST as post(url, map, callback), except that success is read from the integer
     * "result" field.
     */
    public static void postTelecom(String url, HashMap<String, String> map, HttpCallback callback) {
        getInstance()._postTelecom(url, map, callback);
    }

    public static void post(String url, String json, HttpCallback callback) {
        getInstance()._post(url, json, callback);
    }

    public static void download(BaseHttp http2, String path, HttpCallback callback) {
        getInstance()._download(http2, path, callback);
    }

    public static void download(String url, HashMap<String, String> map, String path, HttpCallback callback) {
        getInstance()._download(url, map, path, callback);
    }

    /**
     * Unlike the other download paths, this one records percentages in the static progress map,
     * keyed by url, and calls onProgress only once, for the first chunk, directly on the worker
     * thread.
     */
    private void _download(String url, String path, HttpCallback callback) {
        MyLogger.hLog().i("url:" + url);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("authorization", authorization)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MyLogger.hLog().i("error msg" + e.getMessage());
                callback.onFail("下载失败" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MyLogger.hLog().i("response:" + response.toString());
                long sum = 0;
                long total = 0;
                byte[] buf = new byte[2048];
                FileOutputStream fos = null;
                try {
                    InputStream is = response.body().byteStream();
                    total = response.body().contentLength();
                    File file = new File(path);
                    fos = new FileOutputStream(file);
                    int len = 0;
                    MyLogger.hLog().i("len:" + len);
                    boolean first = true;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        synchronized (OkHttpUtil.progress) {
                            // With total 10000 and sum 2048, the stored value is 20 (20.48
                            // truncated). With total -1 (unknown length), the same sum stores
                            // -204800.
                            OkHttpUtil.progress.put(url, (int) ((sum * 100.0) / total));
                        }
                        if (first) {
                            // Runs on the worker thread rather than through mHandler, so UI work
                            // in onProgress must switch threads itself.
                            callback.onProgress(sum, total);
                            first = false;
                        }
                    }
                    is.close();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    closeQuietly(fos);
                    response.close();
                    callback.onFail("数据下载失败");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUpdateUi(false, "");
                        }
                    });
                    return;
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUpdateUi(true, "");
                    }
                });
            }
        });
    }

    /**
     * Progress for this download can be polled from OkHttpUtil.progress using the same url string.
     */
    public static void download(String url, String path, HttpCallback callback) {
        getInstance()._download(url, path, callback);
    }

    /**
     * 拼接Map
     *
     * @param map 参数集合
     */
    private static String mapToParams(Map<String, String> map) {
        // {"a":"1","b":"2"} yields "?a=1&b=2", in HashMap iteration order. A null or empty map
        // yields "". A null value is appended as the text "null".
        StringBuilder sb = new StringBuilder();
        if (map != null && map.size() > 0) {
            sb.append("?");
            for (Map.Entry<String, String> entry : map.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // At least one entry was appended, so a trailing "&" always exists here, and removing
            // it leaves no separator at the end.
            sb.deleteCharAt(sb.lastIndexOf("&"));
            return sb.toString();
        }
        return "";
    }

    /**
     * Used on failure paths so that an IOException while closing cannot replace the original
     * error, which is already reported through onFail.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Listener type accepted by upload alongside its OkHttp Callback; it reports progress, a
     * total, and a completion flag.
     */
    public interface ProgressListener {
        void onProgress(long progress, long total, boolean done);
    }

}
