// Stand-in for the messaging SDK's MessageRecordProto: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.proto;

public class MessageRecordProto {
    public static class GroupMemberEntry {
        public long getMsgId() { return 0; }
        public int getUnreceiptCount() { return 0; }
        public long getMtime() { return 0; }
        public long getUnreceiptMtime() { return 0; }
    }
}
