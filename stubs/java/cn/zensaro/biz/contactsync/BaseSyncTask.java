// Stand-in for the messaging SDK's BaseSyncTask: no IM server here; plain defaults.
package cn.zensaro.biz.contactsync;

import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.protocol.dispatch.MessageProto;

import java.util.List;

public abstract class BaseSyncTask {
    protected boolean useHttp;
    protected abstract void handleUpdate(String url, List<MessageProto.SyncItem> batch, int type);
    protected abstract void syncList(List<MessageProto.SyncItem> batch, BasicCallback cb);
}
