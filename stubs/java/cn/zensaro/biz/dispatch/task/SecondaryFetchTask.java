// Stand-in for the messaging SDK's SecondaryFetchTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class SecondaryFetchTask extends MessageTask {
    public SecondaryFetchTask(long a0, long a1) { }
}
