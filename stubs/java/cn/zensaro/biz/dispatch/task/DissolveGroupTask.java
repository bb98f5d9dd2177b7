// Stand-in for the messaging SDK's DissolveGroupTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class DissolveGroupTask extends MessageTask {
    public DissolveGroupTask(long a0, long a1, long a2) { }
}
