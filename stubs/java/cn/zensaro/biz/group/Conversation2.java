// Stand-in for the messaging SDK's Conversation2: no IM server here; plain defaults.
package cn.zensaro.biz.group;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;
import cn.zensaro.biz.dispatch.proto.MessageRecordProto;
import cn.zensaro.common.bolts.Task;
import cn.zensaro.support.google.protobuf.ByteString;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class Conversation2 extends Conversation implements InternalConversation {
    protected String title;
    protected Object targetInfo;
    protected String targetId;
    protected ConversationType type;
    protected String appKey;
    public Conversation2() { super(null); }
    public void addMessageIds(List<Long> ids) { }
    public ConversationType getType() { return null; }
    public String getTargetAppKey() { return null; }
    public String getTitle() { return null; }
    public Object getTargetInfo() { return null; }
    public Message getLatestMessage() { return null; }
    public long getLastMsgDate() { return 0; }
    public long getLatestTime() { return 0; }
    public Message getMessage(long id) { return null; }
    public ChatMessage addMessage(ChatMessage m, boolean b) { return null; }
    public void updateLastMessage(Long id, long time) { }
    public void updateMessageContent(ChatMessage m, MessageContent c) { }
    public void applyEvent(ByteString b) { }
    public Task<Boolean> addMessages(long gid, List<ChatMessage> msgs, Collection<Long> a, Collection<Long> b, ChatMessage latest, int unread) { return null; }
    public void markMsgIdsRead(List<Long> ids) { }
    public void updateTitle(String t) { }
    public void updateMessageStatus(ChatMessage m, MessageStatus s) { }
    public void setTitle(String t) { }
    protected boolean canHandleType(int t) { return false; }
    protected String getDisplayTitle() { return null; }
    public void setDraft(String s) { }
    public cn.zensaro.common.task.Task<Long> getMessageCount(long a, long b) { return null; }
    public boolean markMessagesReceipted(Collection<Long> ids) { return false; }
    public cn.zensaro.common.task.Task<Void> updateReceiptStatus(Collection<MessageRecordProto.GroupMemberEntry> s) { return null; }
    public boolean setUnReadMessageCnt(int c) { return false; }
    public boolean resetUnreadCount() { return false; }
    protected Message saveMessage(ChatMessage m) { return null; }
    public boolean setMessageContent(Message m, MessageContent c) { return false; }
    public boolean setMessageStatus(Message m, MessageStatus s) { return false; }
    public boolean setCreateTime(Message m, Long t) { return false; }
    public boolean setServerMessageId(Message m, long id) { return false; }
    public boolean updateUnreceiptCount(Message m, int c, long t) { return false; }
    public void retractMessage(Message m, BasicCallback cb) { }
    public int getUnReadMsgCnt() { return 0; }
    public int getUnreadTotal() { return 0; }
    public boolean updateMessageExtra(Message m, String k, Number v) { return false; }
    public boolean updateMessageExtra(Message m, String k, Boolean v) { return false; }
    public boolean updateMessageExtra(Message m, String k, String v) { return false; }
    public boolean updateMessageExtras(Message m, Map<String, String> v) { return false; }
}
