// Stand-in for the messaging SDK's UpdateGroupNameTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class UpdateGroupNameTask extends MessageTask {
    public UpdateGroupNameTask(long a0, String a1, long a2, long a3) { }
}
