// Stand-in for the messaging SDK's ConversationStateTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class ConversationStateTask extends MessageTask {
    public ConversationStateTask(long a0, int a1, int a2, long a3, long a4) { }
}
