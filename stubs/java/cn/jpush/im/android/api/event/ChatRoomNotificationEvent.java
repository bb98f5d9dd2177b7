// Stand-in for the messaging SDK's ChatRoomNotificationEvent: no IM server here; plain defaults.
package cn.jpush.im.android.api.event;

import java.util.List;

public class ChatRoomNotificationEvent {
    public enum Type {
        add_chatroom_admin, del_chatroom_admin, add_chatroom_blacklist, del_chatroom_blacklist, add_chatroom_silence, del_chatroom_silence
    }
    public ChatRoomNotificationEvent(long eventId, Type type, long roomId, long operator, List<Long> targets, long ctime) { }
}
