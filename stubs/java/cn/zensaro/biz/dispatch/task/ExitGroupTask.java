// Stand-in for the messaging SDK's ExitGroupTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class ExitGroupTask extends MessageTask {
    public ExitGroupTask(long a0, long a1, long a2) { }
}
