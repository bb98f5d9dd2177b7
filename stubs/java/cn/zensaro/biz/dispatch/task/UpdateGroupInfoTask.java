// Stand-in for the messaging SDK's UpdateGroupInfoTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class UpdateGroupInfoTask extends MessageTask {
    public UpdateGroupInfoTask(long a0, String a1, String a2, String a3, long a4, long a5) { }
}
