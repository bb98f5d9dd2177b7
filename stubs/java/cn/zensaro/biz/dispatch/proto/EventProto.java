// Stand-in for the messaging SDK's EventProto: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.proto;

import cn.zensaro.support.google.protobuf.ByteString;

public class EventProto {
    public static class EventNotice {
        public long getTargetId() { return 0; }
        public int getType() { return 0; }
        public ByteString getPayload() { return null; }
    }
}
