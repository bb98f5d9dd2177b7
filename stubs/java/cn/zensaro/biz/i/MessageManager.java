// Stand-in for the messaging SDK's MessageManager: no IM server here; plain defaults.
package cn.zensaro.biz.i;

import cn.zensaro.biz.dispatch.message.ServerMessage;

public class MessageManager {
    public static MessageManager getInstance() { return null; }
    public void handleServerMessage(ServerMessage m) { }
    public void clear() { }
}
