// Stand-in for the messaging SDK's ServerMessage: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.message;

import cn.zensaro.biz.dispatch.proto.common.GroupInfo2;

public class ServerMessage {
    public int getCmd() { return 0; }
    public Object getContent() { return null; }
    public GroupInfo2 getHead() { return null; }
}
