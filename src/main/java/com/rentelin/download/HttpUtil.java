/*
 * Lazily created shared OkHttp client with 60-second connect, read and write timeouts that sends
 * asynchronous GET requests, one of them limited to a byte range.
 */
package com.rentelin.download;

import com.rentelin.util.MyLogger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {
    private static volatile HttpUtil mInstance;
    private OkHttpClient mOkHttpClient;

    //设置超时
    private static final long CONNECT_TIMEOUT = 60;
    private static final long READ_TIMEOUT = 60;
    private static final long WRITE_TIMEOUT = 60;

    public HttpUtil()
    {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        mOkHttpClient = okHttpBuilder
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    public void downloadFileByRange(String url,long startIndex,long endIndex, Callback callback) throws IOException {
        // The range is inclusive at both ends, so 0-999 asks for 1000 bytes; callers accept 206 or
        // 200 as the answer.
        Request request = new Request.Builder().header("RANGE", "bytes=" + startIndex + "-" + endIndex).url(url).build();
        MyLogger.hLog().i("bytes=" + startIndex + "-" + endIndex);
        doAsync(request,callback);
    }

    public void getContentLength(String url,Callback callback) throws IOException {
        Request request = new Request.Builder().url(url).build();
        doAsync(request,callback);
    }

    private void doAsync(Request request, Callback callback) throws IOException {
        // enqueue returns immediately and the callback runs on OkHttp's dispatcher threads.
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Blocks the calling thread until the response headers arrive.
     */
    private Response doSync(Request request) throws IOException{
        return mOkHttpClient.newCall(request).execute();
    }

    /**
     * Double-checked locking on the volatile field creates at most one instance through this
     * method.
     */
    public static HttpUtil getInstance()
    {
        if(mInstance==null)
        {
            synchronized (HttpUtil.class)
            {
                if(mInstance==null)
                {
                    mInstance = new HttpUtil();
                }
            }
        }
        return mInstance;
    }

}
