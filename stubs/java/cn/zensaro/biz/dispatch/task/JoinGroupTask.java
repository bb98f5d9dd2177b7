// Stand-in for the messaging SDK's JoinGroupTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class JoinGroupTask extends MessageTask {
    public JoinGroupTask(long a0, long a1, long a2) { }
}
