// Stand-in for the messaging SDK's BaseSyncManager: no IM server here; plain defaults.
package cn.zensaro.biz.sync;

import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.dispatch.packet.ServerMessage;
import cn.zensaro.biz.httptask.task.GetChatMsgTaskMng;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseSyncManager {
    public interface Listener {
    }
    protected long currentUserId;
    protected long senderId;
    protected GetChatMsgTaskMng chatMsgTaskMng;
    protected AtomicInteger unreadCount;
    protected AtomicLong requestId;
    protected Map<Object, Object> messageMap;
    protected Listener listener;
    protected BaseSyncManager(GetChatMsgTaskMng m) { }
    protected abstract int getMessageType(ServerMessage m);
    protected abstract void setCurrentUserId(long id);
    protected void refresh(BasicCallback cb) { }
    protected abstract int getSize();
    protected abstract int getReceiptCount(ServerMessage m);
    protected abstract long getSenderId(ServerMessage m);
    public void clear() { }
    protected void setTotal(int n) { }
}
