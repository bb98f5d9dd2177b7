// Stand-in for the messaging SDK's ReadReceiptTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class ReadReceiptTask extends MessageTask {
    public ReadReceiptTask(long a0, long a1, long a2, int a3, long a4, long a5) { }
}
