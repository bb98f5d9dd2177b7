// Stand-in for the messaging SDK's SetNoDisturbTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class SetNoDisturbTask extends MessageTask {
    public SetNoDisturbTask(long a0, int a1, boolean a2, long a3, long a4) { }
}
