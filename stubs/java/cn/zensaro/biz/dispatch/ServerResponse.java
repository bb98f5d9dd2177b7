// Stand-in for the messaging SDK's ServerResponse: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch;

import cn.jiguang.api.JResponse;
import cn.zensaro.biz.dispatch.message.ServerMessage;

import java.nio.ByteBuffer;

public class ServerResponse extends JResponse {
    public int code;
    public ServerResponse(byte[] head, ByteBuffer body) { }
    public long getRid() { return 0; }
    public ServerMessage getBody() { return null; }
}
