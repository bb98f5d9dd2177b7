// Stand-in for the messaging SDK's AddFriendTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class AddFriendTask extends MessageTask {
    public AddFriendTask(long a0, int a1, String a2, long a3, long a4) { }
}
