// Stand-in for the messaging SDK's DeleteFriendTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class DeleteFriendTask extends MessageTask {
    public DeleteFriendTask(long a0, long a1, long a2) { }
}
