// Stand-in for the messaging SDK's UnshieldGroupTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class UnshieldGroupTask extends MessageTask {
    public UnshieldGroupTask(long a0, long a1, long a2) { }
}
