// Stand-in for the messaging SDK's SyncHandler: no IM server here; plain defaults.
package cn.zensaro.biz.readstate;

import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.dispatch.proto.MessageProto;

import java.util.List;

public abstract class SyncHandler {
    protected List<MessageProto.SyncItem> items;
    public SyncHandler(List<MessageProto.SyncItem> items) { }
    public abstract void collectUpdates();
    public abstract void dispatchUpdates(BasicCallback cb);
    protected void reportResult(BasicCallback cb, int code, String desc) { }
    public void process() { }
    public void finish(BasicCallback cb) { }
}
