// Stand-in for the messaging SDK's SetGroupFlagTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class SetGroupFlagTask extends MessageTask {
    public SetGroupFlagTask(long a0, String a1, boolean a2, long a3, long a4) { }
}
