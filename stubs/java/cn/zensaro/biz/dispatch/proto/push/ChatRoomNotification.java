// Stand-in for the messaging SDK's ChatRoomNotification: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.proto.push;

import java.util.List;

public class ChatRoomNotification {
    public int getEventType() { return 0; }
    public long getEventId() { return 0; }
    public long getRoomId() { return 0; }
    public long getOperatorUid() { return 0; }
    public List<Long> getTargetUids() { return null; }
    public long getCtime() { return 0; }
}
