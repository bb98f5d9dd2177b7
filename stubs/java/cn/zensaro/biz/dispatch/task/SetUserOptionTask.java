// Stand-in for the messaging SDK's SetUserOptionTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class SetUserOptionTask extends MessageTask {
    public SetUserOptionTask(long a0, int a1, long a2, long a3) { }
}
