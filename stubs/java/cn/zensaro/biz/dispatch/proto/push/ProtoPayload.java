// Stand-in for the messaging SDK's ProtoPayload: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.proto.push;

import cn.zensaro.biz.message.proto.ConversationManagerHolder;

public class ProtoPayload extends ConversationManagerHolder.ProtoPayload {
    public long getMsgId() { return 0; }
}
