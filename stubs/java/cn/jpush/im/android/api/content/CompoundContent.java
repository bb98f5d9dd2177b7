// Stand-in for the messaging SDK's CompoundContent: no IM server here; plain defaults.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.model.Message;

public abstract class CompoundContent extends MessageContent {
    public void clearLocalInfosWhenSend() { }
    public void autoDownloadWhenMsgReceived(Message m, DownloadCompletionCallback cb) { }
}
