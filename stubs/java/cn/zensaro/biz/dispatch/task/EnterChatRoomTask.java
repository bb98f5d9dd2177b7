// Stand-in for the messaging SDK's EnterChatRoomTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

import cn.jpush.im.android.api.model.ChatRoomInfo;

public class EnterChatRoomTask extends MessageTask {
    public EnterChatRoomTask(ChatRoomInfo a0, long a1, long a2) { }
}
