// Stand-in for the messaging SDK's UpdateUserFieldTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class UpdateUserFieldTask extends MessageTask {
    public UpdateUserFieldTask(long a0, int a1, String a2, long a3, long a4) { }
}
