// Stand-in for the messaging SDK's DownloadTask: no IM server here; plain defaults.
package cn.zensaro.network.nativehttp.download;

import cn.zensaro.common.storage.CancelChecker;

import java.io.File;

public abstract class DownloadTask {
    public DownloadTask(File f, CancelChecker c) { }
    public void onCancelled(File f) { }
    public void onError(int code, File f) { }
    public void onProgress(long cur, long total) { }
    public void onComplete(File f) { }
}
