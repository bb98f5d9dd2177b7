package com.rentelin.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.rentelin.constants.ConstantsValues;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * Opens one websocket to the saved platform IP's WEBSOCKET_PATH plus the stored username when
 * created, logs its events, and closes it on destroy.
 */
public class WebSocketService extends Service{

    private WebSocket mWebSocket;

    private static final String WEBSOCKET_PATH = ":8080/platform_cloud_gis/websocket/";

    private SharedPreferences sp;

    private String username;
    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("WebSocketService---oncreate");
        sp =getSharedPreferences("XTSafeHat",MODE_PRIVATE);
        // The default is empty, so without a saved username the URL ends at the trailing slash.
        username = sp.getString("username", "");
        // The connection is set up on its own thread so onCreate returns without waiting for it.
        new InitSocketThread().start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("WebSocketService---onDestroy---mWebSocket:"+mWebSocket);
        if (mWebSocket != null) {
            // 1000 is the websocket close code for a normal closure. mWebSocket is set only in
            // onOpen, so a socket that never opened is not closed here.
            mWebSocket.close(1000, null);
        }
    }
    /**
     * After newWebSocket the dispatcher executor is shut down; the connect call already queued
     * still runs, but this client accepts no new calls.
     */
    private void initSocket() throws UnknownHostException, IOException {
        // 读取不超时
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS)
                .build();

        Request mRequest = new Request.Builder()
                .url("ws://" + ConstantsValues.httpServerIp + WEBSOCKET_PATH + username)
                .build();
        //初始化websocket
        mOkHttpClient.newWebSocket(mRequest, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // mWebSocket is assigned only from here.
                super.onOpen(webSocket, response);
                //连接成功
                mWebSocket = webSocket;
                System.out.println("连接成功！");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                //连接收到消息
                System.out.println("收到消息啦！" + text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                //收到消息

                System.out.println("收到消息啦" + bytes);

            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                //websocket正在关闭
                System.out.println("websocket正在关闭");
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                //websocket被关闭了
                System.out.println("websocket被关闭了");
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // A failure is only logged; mWebSocket keeps whatever onOpen last set.
                super.onFailure(webSocket, t, response);
                //websocket连接或发送数据失败
                System.out.println("websocket连接或发送数据失败");
            }
        });

        //关闭线程池

        mOkHttpClient.dispatcher().executorService().shutdown();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Connection errors are only printed; no retry is made.
     */
    class InitSocketThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                initSocket();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
