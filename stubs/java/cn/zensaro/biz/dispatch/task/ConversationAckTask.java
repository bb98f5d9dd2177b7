// Stand-in for the messaging SDK's ConversationAckTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class ConversationAckTask extends MessageTask {
    public ConversationAckTask(long a0, long a1, long a2) { }
}
