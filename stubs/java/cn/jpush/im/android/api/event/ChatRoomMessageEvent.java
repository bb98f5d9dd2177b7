// Stand-in for the messaging SDK's ChatRoomMessageEvent: no IM server here; plain defaults.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

import java.util.List;

public class ChatRoomMessageEvent extends MessageBaseEvent {
    public ChatRoomMessageEvent(int code, String desc, List<Message> msgs) { }
}
