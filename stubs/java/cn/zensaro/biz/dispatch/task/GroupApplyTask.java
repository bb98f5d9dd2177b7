// Stand-in for the messaging SDK's GroupApplyTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class GroupApplyTask extends MessageTask {
    public GroupApplyTask(long a0, long a1, long a2, long a3, int a4, String a5, long a6, long a7) { }
}
