// Stand-in for the messaging SDK's DownloadCompletionCallback: no IM server here; plain defaults.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

import java.io.File;

public abstract class DownloadCompletionCallback extends BasicCallback {
    public DownloadCompletionCallback() { }
    public DownloadCompletionCallback(boolean ui) { }
    public abstract void onComplete(int code, String desc, File file);
    public void gotResult(int code, String desc) { }
}
