// Stand-in for the messaging SDK's ChatRoomMessageTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

import cn.jpush.im.android.api.model.Message;

public class ChatRoomMessageTask extends SendMessageTask {
    public ChatRoomMessageTask(long a0, String a1, long a2, long a3, Message a4) { }
}
