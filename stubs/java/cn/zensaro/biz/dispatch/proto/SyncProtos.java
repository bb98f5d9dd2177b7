// Stand-in for the messaging SDK's SyncProtos: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.proto;

import cn.zensaro.support.google.protobuf.ByteString;

import java.util.List;

public class SyncProtos {
    public static class MessageEntry {
        public long getMessageId() { return 0; }
        public long getCreateTime() { return 0; }
        public long getTargetUid() { return 0; }
    }
    public static class ConversationEntry {
        public ByteString getKey() { return null; }
        public List<MessageEntry> getMessagesList() { return null; }
        public List<MessageEntry> getPendingMessagesList() { return null; }
    }
    public static class Conversations {
        public List<ConversationEntry> getEntriesList() { return null; }
        public int getReceiptCount() { return 0; }
    }
    public static class SyncResponse {
        public int getMessageType() { return 0; }
        public long getSenderId() { return 0; }
        public Conversations getConversations() { return null; }
    }
}
