// Stand-in for the messaging SDK's ShieldGroupTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class ShieldGroupTask extends MessageTask {
    public ShieldGroupTask(long a0, long a1, long a2) { }
}
