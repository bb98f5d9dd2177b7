// Stand-in for the messaging SDK's UpdateMemberTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class UpdateMemberTask extends MessageTask {
    public UpdateMemberTask(long a0, long a1, long a2, long a3) { }
}
