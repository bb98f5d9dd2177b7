/*
 * Plays a network video in a KSYTextureView with a seek bar, a time label and a pause/play toggle.
 * onCreate wires the player listeners, sets buffering and timeouts, and starts asynchronous
 * preparation of mDataSource. onPrepared then starts playback from 0 and starts a Handler loop in
 * which setVideoProgress refreshes the bar and label and reposts itself every second. The two
 * source buttons and playback completion all rebuild the player through videoPlayEnd, and I/O
 * errors re-prepare the same source. onDestroy empties the Handler's queue and nulls it, which
 * ends the loop, then releases the player.
 */
package com.rentelin.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.quality.supervise.R;
import com.rentelin.util.MyLogger;
import com.rentelin.util.Strings;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class TjMediaPlayerActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Source prepared in onCreate and reused by the completion, I/O-error and reload paths; the
     * two source buttons overwrite it.
     */
    private String mDataSource="rtmp://192.168.200.29:1935/transcode_video/1558578637.flv";
    /**
     * Read from preferences in changeSettings and passed to setLooping.
     */
    private boolean isLooping;
    /**
     * When true, changeSettings switches the decoder to automatic mode.
     */
    private boolean useHwDecoder;

    private String chooseDecode;//解码方式
    private int bufferTime;//seek时gop补帧的最大缓冲时长
    private int bufferSize;//最大缓存大小
    private int prepareTimeout;//prepareAsync命令的超时时间
    private int readTimeout;//读阻塞的超时时间
    private Timer timer;
    private TimerTask timerTask;

    private Button button;
    private KSYTextureView mVideoView;
    private SharedPreferences mSettings;
    private SeekBar mPlayerSeekBar;
    private TextView mPlayTimeTv;
    /**
     * Last position shown by setVideoProgress, in milliseconds. A repeated value means playback
     * has not advanced, and the wait view is shown.
     */
    long time;
    private RelativeLayout mWaitViewRl;

    /**
     * Message code for the one-second refresh loop of the seek bar and time label.
     */
    private static final int UPDATE_SEEKBAR = 0;
    private Button mPlayBtn;
    /**
     * Flipped by the play button; true means the player was just paused.
     */
    private boolean mPause;

    private Handler mHandler;

    private TextView textView;


    /**
     * Starts playback, seeks back to 0 and restarts the refresh loop. Pending UPDATE_SEEKBAR
     * messages are removed first, so that each re-prepare leaves one refresh chain instead of
     * adding another.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            if (mVideoView != null) {
                MyLogger.hLog().i("onPrepared");
                // 缩放模式：裁剪填充
                mVideoView.setVideoScalingMode(2);
                mVideoView.start();
                mVideoProgress = 0;
                mVideoView.seekTo(mVideoProgress, true);
                mHandler.removeMessages(UPDATE_SEEKBAR);
                mHandler.sendEmptyMessage(UPDATE_SEEKBAR);
            }
        }
    };
    /**
     * Only logs, except for code 40020, where the current source is reloaded into the same view.
     * It returns false in every case.
     */
    public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
            //onInfo会在多个时机被调用，常见仅有几个时机
            //prepareasync前，可能收到BUFFERING_START通知
            //handle BUFFERING_START/BUFFERING_END
            //这些通知消息进行画面处理，之后会收到BUFFERING_END info
            //收到FIRST_VIDEO/AUDIO_FRAME_RENDERING后可以展示视频/听播放音频
            //seek完成时如果播放器处于播放状态则收到VIDEO_FRAME_RENDERING与AUDIO_FRAME_RENDERING
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // 开始缓冲数据
                    MyLogger.hLog().i("开始缓冲数据:" + i1);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // 数据缓冲完毕
                    MyLogger.hLog().i("数据缓冲完毕:" + i1);
                    // 可在此处开始播放并展示画面
                    break;
                case 50001:
                    // reload成功的消息通知
                    MyLogger.hLog().i("reload成功的消息通知:" + i1);
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    // 开始播放音频
                    MyLogger.hLog().i("开始播放音频:" + i1);
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // 开始渲染视频
                    MyLogger.hLog().i("开始渲染视频:" + i1);

                    // 可在此处开始播放并展示画面
                    break;
                case 40020:
                    // 重新加载
                    MyLogger.hLog().i("重新加载:" + i1);
                    // The view is null after onDestroy, so a late notification does not reload a
                    // released player.
                    if(mVideoView!=null){
                        mVideoView.reload(mDataSource,false);
                    }
                        break;
                default:
                    break;
            }
            return false;
        }
    };
    /**
     * Seek target in milliseconds, which matches the bar's range because its max is the duration.
     * It is set while the user drags and reset to 0 on prepare and completion.
     */
    private int mVideoProgress = 0;//播放进度
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the target, so the setProgress calls made by setVideoProgress
            // every second do not overwrite it.
            if (fromUser) {
                mVideoProgress = progress;
                MyLogger.hLog().i("mVideoProgress:" + mVideoProgress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            MyLogger.hLog().i("mVideoProgress:" + mVideoProgress);
            long length = mVideoView.getDuration();
            MyLogger.hLog().i("length:" + length);
            System.out.println();
            // Passing the target to setVideoProgress shows it on the bar and label at once, before
            // the player reports its new position.
            mVideoView.seekTo(mVideoProgress, true);
            setVideoProgress(mVideoProgress);
        }
    };
    private View.OnClickListener mStopButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mVideoView == null)
                return;
            mVideoView.stop();
        }
    };
    /**
     * Completion rebuilds the player on the same source through videoPlayEnd with auto-play off.
     * onPrepared then starts it again from 0.
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            Toast.makeText(TjMediaPlayerActivity.this,
                    "OnCompletionListener, play complete.",
                    Toast.LENGTH_LONG).show();
            mVideoProgress = 0;
            videoPlayEnd();
        }
    };
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            MyLogger.hLog().i("what:" + what + " extra:" + extra);
            switch (what) {
                // Only I/O errors are handled: the view is reset and the same source is prepared
                // again, which ends in onPrepared restarting playback. A failing setDataSource is
                // only printed, and prepareAsync still runs.
                case -1004: // MEDIA_ERROR_IO
                    MyLogger.hLog().i("KSYMediaPlayer.MEDIA_ERROR_IO:" + extra);
                    // 通过 `mVideoView.reset()` ，`mVideoView.setDataSource()`
                    // `mVideoView.prepareAsync`等操作恢复播放.
                    mVideoView.reset();
                    try {
                        mVideoView.setDataSource(mDataSource);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mVideoView.prepareAsync();
                    break;
                default:
                    break;
            }
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tj_media_player);
        // Preferences read by changeSettings for decoder, buffer, timeout, looping and speed
        // values.
        mSettings = getSharedPreferences("SETTINGS", 0);
        // get the view

        //TextureView显示
        mVideoView = (KSYTextureView) findViewById(R.id.ksy_textureview);
        mPlayerSeekBar= (SeekBar) findViewById(R.id.player_seekbar);
        mPlayTimeTv= (TextView) findViewById(R.id.tv_play_time);
        mPlayBtn= (Button) findViewById(R.id.btn_play);
        mWaitViewRl= (RelativeLayout) findViewById(R.id.rl_wait_view);
        mPlayerSeekBar.setOnSeekBarChangeListener(mSeekBarListener);
        mPlayBtn.setOnClickListener(this);
        findViewById(R.id.play1).setOnClickListener(this); //播放1
        findViewById(R.id.play2).setOnClickListener(this); //播放2

        //set listeners
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        // config player
        //准备
        mVideoView.setBufferTimeMax(2.0f);
        mVideoView.setTimeout(5,30);
        try {
            mVideoView.setDataSource(mDataSource);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Preparation is asynchronous; playback begins only when onPrepared fires.
        mVideoView.prepareAsync();

        // Each UPDATE_SEEKBAR message refreshes from the player's current position (argument 0).
        // setVideoProgress posts the next message a second later, which keeps the loop running.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == UPDATE_SEEKBAR) {
                    setVideoProgress(0);
                }
            }
        };
    }

    /**
     * Shows a position on the seek bar and time label and schedules the next refresh. A positive
     * seekPos is shown as given; zero or less reads the player's current position. It returns the
     * shown position, or -1 once the player is gone. Example: at 65000 ms of a 180000 ms video,
     * the bar gets max 180000 and progress 65000.
     */
    public int setVideoProgress(int seekPos) {
        if (mVideoView == null)
            return -1;
        long position;
        long length;
        if (seekPos > 0)
            position = seekPos;
        else
            position = mVideoView.getCurrentPosition();
        // Refreshes come one second apart, so an unchanged position means a stall. For example,
        // 12000 followed by 12000 shows the wait view, while 12000 followed by 13000 hides it.
        long newPosition = position;
        // 播放位置未变化时显示等待视图
        if (time == newPosition)
            mWaitViewRl.setVisibility(View.VISIBLE);
        else
            mWaitViewRl.setVisibility(View.GONE);
        time = newPosition;
        length = mVideoView.getDuration();
        MyLogger.hLog().i("time:" + time);
        MyLogger.hLog().i("length:" + length);
        mPlayerSeekBar.setMax((int) length);
        mPlayerSeekBar.setProgress((int) time);

        // The label is written only for non-negative positions; both values are formatted as
        // milliseconds by Strings.millisToString.
        if (time >= 0) {
            String text = Strings.millisToString(time) + "/" + Strings.millisToString(length);
            mPlayTimeTv.setText(text);
        }

        Message msg = new Message();
        msg.what = UPDATE_SEEKBAR;
        // mHandler is null after onDestroy, so no further refresh is posted once the screen is
        // gone.
        if (mHandler != null)
            mHandler.sendMessageDelayed(msg, 1000);

        return (int) time;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.runInForeground();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue is emptied and the handler nulled before the player is released, so a queued
        // refresh cannot run against a released view.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play:
                // mPause flips before it is tested, so the first press pauses playback.
                mPause = !mPause;
                if (mPause) {
                    //暂停
                    mVideoView.pause();
                    mPlayBtn.setText("暂停");
                } else {
                    //播放
                    mVideoView.start();
                    mPlayBtn.setText("播放");
                }
                break;
            // Each source button stores its source in mDataSource and rebuilds the player through
            // videoPlayEnd.
            case R.id.play1:
                mDataSource="rtmp://192.168.200.29:1935/transcode_video/1558578637.flv";
                videoPlayEnd();
                break;
            case R.id.play2:
                mDataSource="https://ks3-cn-beijing.ksyun.com/ksvsdemo/xulei_0815/Aerial%20China%206-copy.mp4";
                videoPlayEnd();
                break;
        }
    }

    /**
     * Resets the player and prepares mDataSource again with software decoding and auto-play off;
     * onPrepared then starts it from 0. changeSettings2 applies the fixed buffer, timeout, looping
     * and speed values after prepareAsync has been issued.
     */
    private void videoPlayEnd() {
        mVideoView.reset();
        try {
            mVideoView.setDataSource(mDataSource);
            mVideoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE);
            mVideoView.shouldAutoPlay(false);
            mVideoView.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        changeSettings2();
    }

    private void changeSettings2() {
        mVideoView.setBufferTimeMax(2.0f);
        mVideoView.setBufferSize(15);
        mVideoView.setTimeout(5, 30);
        mVideoView.setLooping(false);
        mVideoView.setSpeed(1.0f);
    }
    /**
     * Reads decoder, buffer, timeout, looping and speed values from the SETTINGS preferences,
     * applies fixed defaults, then overrides them. Buffer time and buffer size override only when
     * positive; the timeouts override only when both are positive. A stored 0 therefore keeps 2,
     * 15 and 5/30.
     */
    private void changeSettings() {
        chooseDecode = mSettings.getString("choose_decode", "undefined");
        bufferTime=mSettings.getInt("buffertime",2);
        bufferSize=mSettings.getInt("buffersize",15);
        prepareTimeout=mSettings.getInt("preparetimeout",5);
        readTimeout=mSettings.getInt("readtimeout",30);
        isLooping=mSettings.getBoolean("isLooping",false);
        MyLogger.hLog().i("chooseDecode:"+chooseDecode);
        MyLogger.hLog().i("bufferTime:"+bufferTime);
        MyLogger.hLog().i("bufferSize:"+bufferSize);
        MyLogger.hLog().i("prepareTimeout:"+prepareTimeout);
        MyLogger.hLog().i("readTimeout:"+readTimeout);
        MyLogger.hLog().i("isLooping:"+isLooping);
        MyLogger.hLog().i("useHwDecoder:"+useHwDecoder);
        mVideoView.setBufferTimeMax(2.0f);
        mVideoView.setBufferSize(15);
        mVideoView.setTimeout(5, 30);
        mVideoView.setLooping(false);
        mVideoView.setSpeed(1.0f);
// config player
        //准备
        if (bufferTime > 0)
            mVideoView.setBufferTimeMax(bufferTime);
        if (bufferSize > 0) {
            mVideoView.setBufferSize(bufferSize);
        }
        if (prepareTimeout > 0 && readTimeout > 0) {
            mVideoView.setTimeout(prepareTimeout, readTimeout);
        }
        mVideoView.setLooping(isLooping);
        if (useHwDecoder) {
            mVideoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
        }

        float times = mSettings.getFloat("times", 1.0f);
        MyLogger.hLog().i("times:" + times);
        // Speed comes from "times", with a default of 1.0 when the key is absent.
        mVideoView.setSpeed(mSettings.getFloat("times", 1.0f));
    }
}
