// Stand-in for the messaging SDK's PrimaryFetchTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class PrimaryFetchTask extends MessageTask {
    public PrimaryFetchTask(long a0, long a1) { }
}
