// Stand-in for the messaging SDK's ServerMessage: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.packet;

public class ServerMessage {
    public Object getBody() { return null; }
}
