// Stand-in for the messaging SDK's DownloadManager: no IM server here; plain defaults.
package cn.zensaro.biz.download;

public class DownloadManager {
    public static DownloadManager getInstance() { return null; }
    public void clear() { }
}
