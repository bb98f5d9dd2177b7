/*
 * Adapts the conversation model to chat rooms. Title, draft, unread counters, message counts,
 * message-type handling and retraction are switched off: each logs a line and returns a neutral
 * value or a failure. getTargetInfo builds a placeholder ChatRoomInfo once and fills it in place
 * from an asynchronous GetChatRoomInfoTask, then posts a refresh event. The message setters change
 * only the ChatMessage objects passed in. Receipt updates touch only the conversation's latest
 * message, and saveMessage only updates the cached last message. All log and SDK-check texts come
 * from the STRINGS table built in the static block.
 */
package cn.zensaro.biz.group;

import cn.zensaro.common.task.Task;
import cn.zensaro.common.event.EventBus2;
import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.api.ApiHelper;
import cn.zensaro.biz.cache.ConversationCache;
import cn.zensaro.biz.dispatch.proto.MessageRecordProto;
import cn.zensaro.biz.httptask.task.GetChatRoomInfoTask;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ChatRoomConversation extends Conversation2 {
    private static final int[] STRING_KEY = {69, 63, 99, 40, 57};
    private static final int[] CALLBACK_STRING_KEY = {102, 116, 99, 53, 20};
    /**
     * Holds 30 slots filled by the static block. Methods index it with fixed constants, each of
     * which must stay below 30.
     */
    private static final String[] STRINGS = new String[30];

    static {
        // Entry i is decoded into STRINGS[i], so reordering entries changes which text every
        // method uses. The block must stay below the STRING_KEY declaration: static initializers
        // run in text order, and key would otherwise still be null.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index], STRING_KEY);
        }
    }

    private static final String TAG = ChatRoomConversation.class.getSimpleName();
    private static final String CHAT_ROOM_INFO_FAILED_LOG = decode("", CALLBACK_STRING_KEY);

    /** String literals are stored obfuscated; each char is XOR-ed with a rotating key. */
    private static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // For example, index 6 uses key[6 % 5], which is key[1].
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
        }
        return new String(chars).intern();
    }

    @Override
    public final void setTitle(String newTitle){
        Logger.info(TAG, STRINGS[18]);
    }

    @Override
    protected final boolean canHandleType(int type){
        Logger.info(TAG, STRINGS[21]);
        return false;
    }

    @Override
    protected final String getDisplayTitle() {
        // Returns the raw field with no fallback to targetId.
        return title;
    }

    @Override
    public Object getTargetInfo() {
        if(!ApiHelper.checkSdkReadyOrFail(STRINGS[22], null)){
            return null;
        }

        // Built only once per conversation. Long.parseLong throws NumberFormatException if
        // targetId is not numeric.
        if (targetInfo == null) {
            ChatRoomInfo info = new ChatRoomInfo(Long.parseLong(targetId));
            // A title equal to targetId means no real name is known, so the name is left unset.
            if(!targetId.equals(title)){
                info.setName(title);
            }
            // Assigning before execute() lets later calls return this object instead of starting
            // another fetch.
            targetInfo = info;
            final GetChatRoomInfoTask task = new GetChatRoomInfoTask(Collections.singleton(Long.parseLong(targetId)), new RequestCallback() {
                @Override
                public final void gotResult(int status, String desc, Object obj) {
                    List infos = (List) obj;
                    // infos.size() is read only when status is 0. The first result is merged into
                    // the existing object, so callers already holding it see the update. The title
                    // falls back to targetId when the name is null.
                    if (status == 0 && infos.size() > 0) {
                        ChatRoomInfo info = (ChatRoomInfo) targetInfo;
                        info.update((ChatRoomInfo) infos.get(0));
                        title = info.getName() == null ? targetId : info.getName();
                        ConversationRefreshEvent refreshEvent = new ConversationRefreshEvent(ChatRoomConversation.this, ConversationRefreshEvent.Reason.CONVERSATION_INFO_UPDATED);
                        EventBus2.getInstance().post(refreshEvent);
                    } else {
                        // Clearing the field makes the next call start a new fetch, while callers
                        // keep the placeholder they already have.
                        targetInfo = null;
                        Logger.warn(TAG, CHAT_ROOM_INFO_FAILED_LOG);
                    }
                }
            }, false);
            task.execute();
        }
        return targetInfo;
    }

    @Override
    public final void setDraft(String s) {
        Logger.info(TAG, STRINGS[29]);
    }

    @Override
    public final Task<Long> getMessageCount(long startTime, long endTime) {
        Logger.info(TAG, STRINGS[1]);
        // Returns an already completed Task holding 0, whatever the time range.
        return Task.forResult(Long.valueOf(0L));
    }

    @Override
    public final boolean markMessagesReceipted(Collection<Long> messageIDs) {
        if (!ApiHelper.checkSdkReadyOrFail(STRINGS[25], null)) {
            return false;
        }
        // Each ID is compared only with the latest message, so older messages never change. For
        // IDs {5, 7} and a latest server id of 7, only that message's receipt status is set to 1.
        for (Long msgID : messageIDs) {
            ChatMessage msg = (ChatMessage) getLatestMessage();
            if (msg != null && msgID.equals(msg.getServerMessageId())) {
                msg.setReceiptStatus(1);
            }
        }

        return true;
    }

    @Override
    public final Task<Void> updateReceiptStatus(Collection<MessageRecordProto.GroupMemberEntry> statuses) {
        if (!ApiHelper.checkSdkReadyOrFail(STRINGS[10], null)) {
            // A failed SDK check returns a null Task, while success returns a completed Task
            // holding null.
            return null;
        }
        for (MessageRecordProto.GroupMemberEntry entry : statuses) {
            ChatMessage msg = (ChatMessage) getLatestMessage();
            if (msg != null && entry.getMsgId() == msg.getServerMessageId().longValue()) {
                msg.setUnreceiptCnt(entry.getUnreceiptCount());
                msg.setUnreceiptMtime(entry.getMtime());
            }
        }
        return Task.forResult((Void) null);
    }

    @Override
    public synchronized boolean setUnReadMessageCnt(int cnt) {
        Logger.info(TAG, STRINGS[24]);
        return false;
    }

    @Override
    public synchronized boolean resetUnreadCount() {
        Logger.info(TAG, STRINGS[26]);
        return false;
    }

    @Override
    protected final Message saveMessage(ChatMessage msg) {
        // Messages created at or after the last message date replace the cached last message, and
        // equal times also replace it. Older ones leave the cache alone, and the message is
        // returned unchanged either way.
        if (msg.getCreateTime() >= getLastMsgDate()) {
            ConversationCache.getInstance().updateLastMessage(this.type, this.targetId, this.appKey, msg);
        }
        return msg;
    }

    @Override
    public final boolean setMessageContent(Message msg, MessageContent messageContent) {
        if (!ApiHelper.checkSdkReadyOrFail(STRINGS[14], null)) {
            return false;
        }
        // Both arguments are required. The content type is stored both as the enum and as its
        // string form.
        if (msg != null && messageContent != null) {
            ChatMessage chatMsg = (ChatMessage) msg;
            chatMsg.setContentType(messageContent.getContentType());
            chatMsg.setContentTypeString(messageContent.getContentType().toString());
            chatMsg.setContent(messageContent);
            return true;
        }
        Logger.error(TAG, new StringBuilder().append(STRINGS[12]).append(msg).append(STRINGS[13]).append(messageContent).toString());
        return false;
    }

    @Override
    public final boolean setMessageStatus(Message msg, MessageStatus status) {
        if (!ApiHelper.checkSdkReadyOrFail(STRINGS[17], null)) {
            return false;
        }
        if (msg != null && status != null) {
            ChatMessage chatMessage = (ChatMessage) msg;
            chatMessage.setStatus(status);
            return true;
        }
        Logger.error(TAG, new StringBuilder().append(STRINGS[15]).append(msg).append(STRINGS[16]).append(status).toString());
        return false;
    }

    @Override
    public final boolean setCreateTime(Message message, Long timeMS) {
        if (!ApiHelper.checkSdkReadyOrFail(STRINGS[20], null)) {
            return false;
        }
        // Only positive timestamps are accepted. Zero or negative values are logged and rejected.
        if (message != null && 0L < timeMS) {
            ChatMessage chatMsg = (ChatMessage) message;
            chatMsg.setCreateTime(timeMS);
            return true;
        }
        Logger.error(TAG, new StringBuilder().append(STRINGS[15]).append(message).append(STRINGS[19]).append(timeMS).toString());
        return false;
    }

    @Override
    public final boolean setServerMessageId(Message message, long serverMsgID) {
        if (ApiHelper.checkSdkReadyOrFail(STRINGS[2], null)) {
            ((ChatMessage) message).setServerMessageId(serverMsgID);
            return true;
        }
        return false;
    }

    @Override
    public final boolean updateUnreceiptCount(Message m, int cnt, long mtime) {
        if (!ApiHelper.checkSdkReadyOrFail(STRINGS[11], null)) {
            return false;
        }
        ChatMessage msg = (ChatMessage) m;
        // Only a strictly newer mtime is applied. With a stored mtime of 100, an mtime of 100
        // returns false and leaves the count unchanged.
        if (mtime > msg.getUnreceiptMtime()) {
            msg.setUnreceiptCnt(cnt);
            msg.setUnreceiptMtime(mtime);
            return true;
        }
        return false;
    }

    @Override
    public void retractMessage(Message msg, BasicCallback callback) {
        Logger.info(TAG, STRINGS[27]);
        // Retraction always fails: the callback receives code 871326 together with STRINGS[28].
        ApiHelper.postResult(callback, 871326, STRINGS[28]);
    }

    @Override
    public int getUnReadMsgCnt() {
        // Both unread getters always return 0.
        Logger.info(TAG, STRINGS[23]);
        return 0;
    }

    @Override
    public final synchronized int getUnreadTotal() {
        Logger.info(TAG, STRINGS[0]);
        return 0;
    }

    @Override
    public boolean updateMessageExtra(Message msg, String key, Number value) {
        // The three typed overloads differ only in the content setter they call, and each requires
        // the message, its content, the key and the value.
        if (ApiHelper.checkSdkReadyOrFail(STRINGS[5], null)) {
            if (msg == null || msg.getContent() == null || key == null || value == null) {
                Logger.error(TAG, new StringBuilder().append(STRINGS[3]).append(msg).append(STRINGS[4]).append(key).append(STRINGS[6]).append(value).toString());
                return false;
            }
            MessageContent content = ((ChatMessage) msg).getContent();
            content.setNumberExtra(key, value);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean updateMessageExtra(Message msg, String key, Boolean value) {
        if (ApiHelper.checkSdkReadyOrFail(STRINGS[5], null)) {
            if (msg == null || msg.getContent() == null || key == null || value == null) {
                Logger.error(TAG, new StringBuilder().append(STRINGS[3]).append(msg).append(STRINGS[4]).append(key).append(STRINGS[6]).append(value).toString());
                return false;
            }
            MessageContent content = ((ChatMessage) msg).getContent();
            content.setBooleanExtra(key, value);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean updateMessageExtra(Message msg, String key, String value) {
        if (ApiHelper.checkSdkReadyOrFail(STRINGS[5], null)) {
            if (msg == null || msg.getContent() == null || key == null || value == null) {
                Logger.error(TAG, new StringBuilder().append(STRINGS[3]).append(msg).append(STRINGS[4]).append(key).append(STRINGS[6]).append(value).toString());
                return false;
            }
            MessageContent content = ((ChatMessage) msg).getContent();
            content.setStringExtra(key, value);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean updateMessageExtras(Message msg, Map<String, String> value) {
        if (ApiHelper.checkSdkReadyOrFail(STRINGS[8], null)) {
            if (msg == null || msg.getContent() == null || value == null) {
                Logger.error(TAG, new StringBuilder().append(STRINGS[9]).append(msg).append(STRINGS[7]).append(value).toString());
                return false;
            }
            MessageContent content = ((ChatMessage) msg).getContent();
            // Passes the whole map to setExtras in one call.
            content.setExtras(value);
            return true;
        } else {
            return false;
        }
    }

}
