// Stand-in for the messaging SDK's ReceiptAckTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class ReceiptAckTask extends MessageTask {
    public ReceiptAckTask(long a0, long a1, long a2) { }
}
