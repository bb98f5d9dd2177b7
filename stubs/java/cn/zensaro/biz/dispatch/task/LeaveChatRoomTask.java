// Stand-in for the messaging SDK's LeaveChatRoomTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class LeaveChatRoomTask extends MessageTask {
    public LeaveChatRoomTask(long a0, long a1, long a2) { }
}
