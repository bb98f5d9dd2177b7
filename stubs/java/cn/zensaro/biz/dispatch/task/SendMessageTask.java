// Stand-in for the messaging SDK's SendMessageTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

public class SendMessageTask extends MessageTask {
}
