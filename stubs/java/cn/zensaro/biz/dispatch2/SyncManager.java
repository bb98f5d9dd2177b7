// Stand-in for the messaging SDK's SyncManager: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch2;

import cn.zensaro.biz.dispatch.proto.MessageProto;

public class SyncManager {
    public static SyncManager getInstance() { return null; }
    public void handleSyncItem(MessageProto.SyncItem i) { }
    public void reset() { }
}
