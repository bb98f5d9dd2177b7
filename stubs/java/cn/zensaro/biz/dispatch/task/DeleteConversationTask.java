// Stand-in for the messaging SDK's DeleteConversationTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class DeleteConversationTask extends MessageTask {
    public DeleteConversationTask(long a0, long a1, long a2) { }
}
