// Stand-in for the messaging SDK's SetGroupOptionTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class SetGroupOptionTask extends MessageTask {
    public SetGroupOptionTask(long a0, int a1, long a2, long a3) { }
}
