// Stand-in for the messaging SDK's MessageProto: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.proto;

import cn.zensaro.support.google.protobuf.ByteString;

import java.util.List;

public class MessageProto {
    public static class SyncItem {
        public long getUid() { return 0; }
        public ByteString getContent() { return null; }
        public List<Long> getMsgIdsList() { return null; }
        public long getTime() { return 0; }
        public int getAction() { return 0; }
        public long getEventType() { return 0; }
        public long getSequence() { return 0; }
        public long getSenderUid() { return 0; }
        public long getSyncId() { return 0; }
        public int getListType() { return 0; }
        public int getOperation() { return 0; }
        public ByteString getBody() { return null; }
        public List<Long> getTargetIds() { return null; }
    }
    public static class PassThroughCommand {
        public long getFromUid() { return 0; }
        public long getToUid() { return 0; }
        public int getCmdId() { return 0; }
        public ByteString getMessage() { return null; }
    }
    public static class ItemList {
        public List<MessageProtoItem> getItemsList() { return null; }
    }
    public static class Notification {
        public boolean getEnabled() { return false; }
        public ByteString getTitle() { return null; }
        public ByteString getAlert() { return null; }
        public ByteString getAtPrefix() { return null; }
    }
    public static class Content {
        public ByteString getContentJson() { return null; }
        public Notification getNotification() { return null; }
    }
    public static class Options {
        public boolean getNoNotification() { return false; }
    }
    public static class MessageBody {
        public ByteString getContent() { return null; }
    }
    public static class Header {
        public long getMessageId() { return 0; }
        public long getSenderId() { return 0; }
        public long getTime() { return 0; }
    }
    public static class MessageProtoItem {
        public long getMsgId() { return 0; }
        public long getFromUid() { return 0; }
        public long getCtime() { return 0; }
        public Options getOptions() { return null; }
        public Content getContent() { return null; }
        public MessageBody getBody() { return null; }
        public Header getHeader() { return null; }
    }
}
