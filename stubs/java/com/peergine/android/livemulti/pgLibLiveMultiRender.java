// Stand-in for the Peergine live P2P SDK (pgLibLiveMultiRender): opens no connection. It keeps the captures connected,
// the video streams started and the messages sent, so they can be read back; the device's events are handed in through deliverEvent.
package com.peergine.android.livemulti;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.peergine.plugin.lib.pgLibJNINode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class pgLibLiveMultiRender {

    public interface OnEventListener {
        void event(String sAct, String sData, String sCapID);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String[]> mSent = new ArrayList<>();
    private final Set<String> mConnected = new HashSet<>();
    private final Set<String> mVideo = new HashSet<>();
    private OnEventListener mListener;
    private pgLibJNINode mNode;

    /** Logs in to the P2P server given; with no server here the login succeeds at once ("Login" event, data "0"). */
    public int Initialize(String sUser, String sPass, String sSvrAddr, String sRelayAddr, int iP2PTryTime, String sInitParam, Context oCtx) {
        pgLibLiveMultiView.sContext = oCtx.getApplicationContext();
        mNode = new pgLibJNINode();
        mHandler.post(() -> deliverEvent("Login", "0", ""));
        return 0;
    }

    public void Clean() {
        mHandler.removeCallbacksAndMessages(null);
        mConnected.clear();
        mVideo.clear();
        mNode = null;
    }

    public pgLibJNINode GetNode() {
        return mNode;
    }

    public void SetEventListener(OnEventListener listener) {
        mListener = listener;
    }

    public void Connect(String sCapID) {
        mConnected.add(sCapID);
    }

    public void Disconnect(String sCapID) {
        mConnected.remove(sCapID);
        mVideo.removeIf(v -> v.startsWith(sCapID + "#"));
    }

    public boolean isConnected(String sCapID) {
        return mConnected.contains(sCapID);
    }

    public int VideoStart(String sCapID, int iStream, String sParam, int iMode) {
        mVideo.add(sCapID + "#" + iStream);
        return 0;
    }

    public int VideoStart(String sCapID, int iStream, String sParam, SurfaceView view) {
        mVideo.add(sCapID + "#" + iStream);
        return 0;
    }

    public void VideoStop(String sCapID, int iStream) {
        mVideo.remove(sCapID + "#" + iStream);
    }

    public boolean isVideoStarted(String sCapID, int iStream) {
        return mVideo.contains(sCapID + "#" + iStream);
    }

    // Frames go to the app through pgDevVideoOut, so the show mode has no effect here.
    public void VideoShowMode(int iMode) { }

    // No audio is captured or played here.
    public void AudioStart(String sCapID, int iStream, String sParam) { }
    public void AudioStop(String sCapID, int iStream) { }
    public void AudioSyncDelay(String sCapID, int iStream, int iDelay) { }

    /** Keeps the message as {capture id, data}. */
    public int MessageSend(String sCapID, String sData) {
        mSent.add(new String[]{sCapID, sData});
        return 0;
    }

    public List<String[]> getSentMessages() {
        return mSent;
    }

    // File transfers need a device at the other end; the device's FileAccept/FileFinish/... come through deliverEvent.
    public int FilePutRequest(String sCapID, String sPath, String sPeerPath) { return 0; }
    public int FileGetRequest(String sCapID, String sPath, String sPeerPath) { return 0; }
    public int FileCancel(String sCapID) { return 0; }

    /** Hands an event (e.g. "Message", "Connect", "Offline", "VideoStatus") to the listener, as the device's side would. */
    public void deliverEvent(String sAct, String sData, String sCapID) {
        if (mListener != null) mListener.event(sAct, sData, sCapID);
    }
}
