// Stand-in for the messaging SDK's GroupManager: no IM server here; plain defaults.
package cn.zensaro.biz.i;

import cn.zensaro.biz.dispatch.message.ServerMessage;

public class GroupManager {
    public static GroupManager getInstance() { return null; }
    public void handleServerMessage(ServerMessage m) { }
    public void clear() { }
}
