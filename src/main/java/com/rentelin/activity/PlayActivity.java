/*
 * Plays a network video stream in a KSYTextureView. onCreate only reads the sipId extra and
 * configures the view and its listeners. Playback starts when onPlaySuccess is called: it picks
 * the stream address, and playRecord resets the view, sets the source and prepares asynchronously,
 * after which onPrepared starts the video. Four error codes restart the same source; onPause
 * resets the player and onDestroy releases it.
 */
package com.rentelin.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.quality.supervise.R;
import com.rentelin.base.BaseActivity;
import com.rentelin.util.MyLogger;
import com.rentelin.util.SipManager;

import java.io.IOException;

public class PlayActivity extends BaseActivity {


    /**
     * Intent extra key that initData reads into sipId.
     */
    public static final String EXTRA_SIPID = "sipId";
    private KSYTextureView mVideoView;
    private String sipId;

    //开发者填写网络流url
    private String mDataSource = "rtsp://192.168.200.25:1554/0";

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_play);
        initData();
        initView();

    }

    private void initView() {
        initMediaPlayer();

    }

    private void initMediaPlayer() {
        mVideoView = (KSYTextureView) findViewById(R.id.ksy_textureview);


        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        // The buffer limits and timeouts set here are applied again by changeSettings on each
        // playRecord.
        mVideoView.setOnClickListener(this);

        mVideoView.setBufferTimeMax(2.0f);
        mVideoView.setTimeout(5, 30);
        mVideoView.setBufferSize(15);
    }

    /**
     * playRecord turns auto-play off, so this listener is what starts the video once preparation
     * finishes; the null check covers a callback that arrives after onDestroy has cleared the
     * view.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            MyLogger.hLog().i("onPrepared");
            if (mVideoView != null) {
                mVideoView.setVideoScalingMode(2);
                mVideoView.start();
            }

        }
    };


    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            /**
             * 播放完成时的监听器
             */
            MyLogger.hLog().i("OnCompletionListener, play complete");
        }
    };

    public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            /**
             媒体信息的监听器，what取值：
             3     开始渲染视频
             10002 开始播放音频
             701   缓冲开始
             702   缓冲结束
             50001 reload成功
             40020 重新加载
             */

            switch (what) {
                // These codes are only logged; the listener returns false for each of them.
                case 701:
                    MyLogger.hLog().i("开始缓冲数据:" + extra);

                    break;
                case 702:
                    MyLogger.hLog().i("数据缓冲完毕:" + extra);

                    break;
                case 50001:
                    MyLogger.hLog().i("reload成功的消息通知:" + extra);
                    break;
                case 40020:
                    MyLogger.hLog().i("重新加载:" + extra);
                    break;
                case 3:
                    MyLogger.hLog().i("开始渲染视频:" + extra);
                    break;
                case 10002:
                    MyLogger.hLog().i("开始播放音频:" + extra);
                    break;
            }
            return false;
        }
    };


    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            MyLogger.hLog().e("what:" + what + " extra:" + extra);
            /**
             * 错误码及其简要说明：
             * MEDIA_ERROR_INVALID_DATA = -10011                 解码错误
             * MEDIA_ERROR_SERVER_EXCEPTION = -10010             服务器错误
             * MEDIA_ERROR_CONNECT_SERVER_FAILED = -10004        连接服务器失败错误
             * MEDIA_ERROR_IO = -1004                            I/O错误
             * 以上错误均重新设置数据源并重新准备播放
             */
            switch (what) {
                // Each of these four codes resets the view, sets the same mDataSource again and
                // prepares asynchronously, so the stream is retried at once; if setDataSource
                // throws, the error is printed and prepareAsync still runs. Other codes are only
                // logged, and false is returned in every case.
                case -10010:
                    MyLogger.hLog().e("KSYMediaPlayer.MEDIA_ERROR_SERVER_EXCEPTION:" + extra);
                    mVideoView.reset();
                    try {
                        mVideoView.setDataSource(mDataSource);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mVideoView.prepareAsync();
                    break;
                case -10011:
                    MyLogger.hLog().e("KSYMediaPlayer.MEDIA_ERROR_INVALID_DATA:" + extra);
                    mVideoView.reset();
                    try {
                        mVideoView.setDataSource(mDataSource);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mVideoView.prepareAsync();
                    break;
                case -10004:
                    MyLogger.hLog().e("KSYMediaPlayer.MEDIA_ERROR_CONNECT_SERVER_FAILED:" + extra);
                    mVideoView.reset();
                    try {
                        mVideoView.setDataSource(mDataSource);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mVideoView.prepareAsync();
                    break;
                case -1004:
                    MyLogger.hLog().e("KSYMediaPlayer.MEDIA_ERROR_IO:" + extra);
                    mVideoView.reset();
                    try {
                        mVideoView.setDataSource(mDataSource);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mVideoView.prepareAsync();
                    break;
            }
            return false;
        }
    };

    private void playRecord() {
        // The view is reset first so it can take a new data source even when it is already playing
        // or prepared.
        mVideoView.reset();
        try {

            mVideoView.setDataSource(mDataSource);
            //设置软件解码模式
            mVideoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE);
            mVideoView.shouldAutoPlay(false);
            mVideoView.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // changeSettings runs after the source is set, and still runs when setDataSource has
        // thrown.
        changeSettings();
        MyLogger.hLog().i("playRecord");
    }

    private void changeSettings() {
        mVideoView.setBufferTimeMax(2.0f);
        mVideoView.setBufferSize(15);
        mVideoView.setTimeout(5, 30);
        // The stream plays once, at normal speed.
        mVideoView.setLooping(false);
        mVideoView.setSpeed(1.0f);
    }


    private void initData() {
        sipId = getIntent().getStringExtra(EXTRA_SIPID);
    }


    protected void onPause() {
        super.onPause();
        // Resetting on pause stops the stream; within this class, playback only restarts through
        // another onPlaySuccess call.
        stopPlayCloudRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            // release frees the player, and the field is then nulled so that late listener
            // callbacks and stopPlayCloudRecord skip it.
            mVideoView.release();
            mVideoView = null;
        }
    }

    public void onPlaySuccess() {
        MyLogger.hLog().i("onPlaySuccess");
        // The session's stream address; without one, the sample stream below.
        if (!TextUtils.isEmpty(SipManager.control)) {
            MyLogger.hLog().i("SipManager.control:" + SipManager.control);
            // The session's address also becomes the source that the error listener retries.
            mDataSource = SipManager.control;
        } else {
            mDataSource = "rtmp://203.0.113.1:1935/livetv/hunantv";
            mDataSource = "rtsp://203.0.113.2/vod/mp4://BigBuckBunny_175k.mov";
        }
        MyLogger.hLog().i("mDataSource:" + mDataSource);
        playRecord();
    }

    public void onPlayFail(String result) {

    }


    //停止云录像的播放
    public void stopPlayCloudRecord() {
        if (mVideoView != null) {
            mVideoView.reset();
        }
    }


}
