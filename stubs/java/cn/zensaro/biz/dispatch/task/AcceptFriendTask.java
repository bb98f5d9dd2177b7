// Stand-in for the messaging SDK's AcceptFriendTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class AcceptFriendTask extends MessageTask {
    public AcceptFriendTask(long a0, long a1, long a2) { }
}
