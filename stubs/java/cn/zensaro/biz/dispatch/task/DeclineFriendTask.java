// Stand-in for the messaging SDK's DeclineFriendTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class DeclineFriendTask extends MessageTask {
    public DeclineFriendTask(long a0, long a1, long a2) { }
}
