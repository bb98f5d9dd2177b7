// Stand-in for the KSYun player SDK (com.ksyun.media.player): a player view (a frame, so it takes a background as the app
// sets one) that opens no connection and decodes nothing.
// It keeps the data source and the play state, runs a play clock while started, and fires the listeners on the main looper.
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;

public class KSYTextureView extends FrameLayout implements IMediaPlayer {
    private static final int MEDIA_INFO_RELOADED = 50001;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener mOnPrepared;
    private OnCompletionListener mOnCompletion;
    private OnInfoListener mOnInfo;
    private String mDataSource;
    private boolean mAutoPlay = true, mLooping, mPrepared, mPlaying, mRendered;
    private float mSpeed = 1.0f;
    private long mPosition, mStartedAt;

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The SDK's player view takes a cover background (a plain TextureView throws); it is kept, not drawn.
    private android.graphics.drawable.Drawable mCover;
    @Override public void setBackgroundDrawable(android.graphics.drawable.Drawable d) { mCover = d; }
    @Override public android.graphics.drawable.Drawable getBackground() { return mCover; }

    public void setOnPreparedListener(OnPreparedListener l) { mOnPrepared = l; }
    public void setOnCompletionListener(OnCompletionListener l) { mOnCompletion = l; }
    public void setOnInfoListener(OnInfoListener l) { mOnInfo = l; }
    // No stream is read, so no error is reported.
    public void setOnErrorListener(OnErrorListener l) { }

    // Buffering, timeouts, scaling and decoding have no effect here: nothing is fetched or decoded.
    public void setBufferTimeMax(float seconds) { }
    public void setBufferSize(int size) { }
    public void setTimeout(int prepareTimeout, int readTimeout) { }
    public void setVideoScalingMode(int mode) { }
    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) { }
    public void runInForeground() { }

    public void shouldAutoPlay(boolean autoPlay) { mAutoPlay = autoPlay; }
    public void setLooping(boolean looping) { mLooping = looping; }

    public void setSpeed(float speed) {
        mPosition = getCurrentPosition();
        mStartedAt = SystemClock.uptimeMillis();
        mSpeed = speed;
    }

    public void setDataSource(String path) throws IOException {
        mDataSource = path;
    }

    public String getDataSource() {
        return mDataSource;
    }

    public void prepareAsync() {
        mHandler.post(() -> {
            mPrepared = true;
            if (mOnPrepared != null) mOnPrepared.onPrepared(this);
            if (mAutoPlay) start();
        });
    }

    public void start() {
        if (!mPrepared || mPlaying) return;
        mStartedAt = SystemClock.uptimeMillis();
        mPlaying = true;
        if (!mRendered) {
            mRendered = true;
            mHandler.post(() -> deliverInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0));
        }
    }

    public void pause() {
        mPosition = getCurrentPosition();
        mPlaying = false;
    }

    public void stop() {
        pause();
        mPrepared = false;
    }

    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
        mDataSource = null;
        mPrepared = mPlaying = mRendered = false;
        mPosition = 0;
    }

    public void reload(String path, boolean flushBuffer) {
        mDataSource = path;
        mPosition = 0;
        mStartedAt = SystemClock.uptimeMillis();
        if (mPrepared) mHandler.post(() -> deliverInfo(MEDIA_INFO_RELOADED, 0));
    }

    /** Frees the player: stops and drops what is pending; nothing was decoded, so nothing else is held. */
    public void release() {
        reset();
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void seekTo(long msec) {
        mPosition = msec;
        mStartedAt = SystemClock.uptimeMillis();
    }

    public void seekTo(long msec, boolean accurate) {
        seekTo(msec);
    }

    public long getCurrentPosition() {
        return mPlaying ? mPosition + (long) ((SystemClock.uptimeMillis() - mStartedAt) * mSpeed) : mPosition;
    }

    /** No stream is read, so the length is unknown (0, as for a live stream). */
    public long getDuration() {
        return 0;
    }

    /** The current frame: black, since nothing is decoded; null before the source is prepared. */
    public Bitmap getScreenShot() {
        if (!mPrepared) return null;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    /** Delivers a player info event, as the stream would. */
    public void deliverInfo(int what, int extra) {
        if (mOnInfo != null) mOnInfo.onInfo(this, what, extra);
    }

    /** Delivers the end of the stream: restarts when looping, else stops and reports completion. */
    public void deliverCompletion() {
        if (mLooping) {
            seekTo(0);
            return;
        }
        mPosition = getCurrentPosition();
        mPlaying = false;
        if (mOnCompletion != null) mOnCompletion.onCompletion(this);
    }
}
