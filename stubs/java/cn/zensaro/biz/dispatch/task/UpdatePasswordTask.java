// Stand-in for the messaging SDK's UpdatePasswordTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class UpdatePasswordTask extends MessageTask {
    public UpdatePasswordTask(long a0, String a1, String a2, long a3, long a4) { }
}
