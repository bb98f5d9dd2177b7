// Stand-in for the messaging SDK's ProtoPayload: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.proto.payload;

import cn.zensaro.support.google.protobuf.ByteString;

public class ProtoPayload {
    public long getSenderUid() { return 0; }
    public ByteString getMessageData() { return null; }
    public long getRecordTime() { return 0; }
    public long getRecordMsgId() { return 0; }
}
