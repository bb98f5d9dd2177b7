// Stand-in for the messaging SDK's ConversationManager: no IM server here; plain defaults.
package cn.zensaro.biz.manager;

import cn.zensaro.biz.dispatch.message.ServerMessage;

public class ConversationManager {
    public static ConversationManager getInstance() { return null; }
    public void handleServerMessage(ServerMessage m) { }
    public void clear() { }
}
