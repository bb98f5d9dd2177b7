// Stand-in for the messaging SDK's DownloadQueue: no IM server here; plain defaults.
package cn.zensaro.biz.download;

import cn.zensaro.biz.group.ChatMessage;

import java.util.List;

public class DownloadQueue {
    public static DownloadQueue getInstance() { return null; }
    public boolean enqueue(ChatMessage m, String key, boolean thumb, MediaDownloader d) { return false; }
    public List<MediaDownloader> dequeueAll(ChatMessage m, String key, boolean thumb) { return null; }
}
