// Stand-in for the messaging SDK's MessageTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.message;

public class MessageTask {
    public void onResponse(ServerMessage m) { }
    public void cancel() { }
    public void finish() { }
}
