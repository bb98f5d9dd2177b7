// Stand-in for the messaging SDK's ConversationManagerHolder: no IM server here; plain defaults.
package cn.zensaro.biz.message.proto;

import cn.zensaro.support.google.protobuf.ByteString;

public class ConversationManagerHolder {
    public static class ProtoPayload extends cn.zensaro.biz.dispatch.proto.payload.ProtoPayload {
        public ByteString getContent() { return null; }
    }
}
