/*
 * Turns server-delivered message records into ChatMessage objects and stores them in
 * conversations. loadMessages handles a batch for one group. For each item it builds sending
 * options and parses the JSON body through parseMessage. It resolves a conversation from the first
 * message that yields one, counts new unread messages, sorts the batch and hands it to
 * Conversation2.addMessages, which returns an asynchronous Task. fromSyncRecord and
 * fromProtoRecord each handle a single record: they parse it and pass it through toSdkMessage,
 * which adds it to its conversation. All log text comes from the strings table, which the static
 * initializer fills when the class loads.
 */
package cn.zensaro.biz.message.sync;

import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.common.bolts.Continuation;
import cn.zensaro.common.bolts.Task;
import cn.zensaro.common.log.Logger;
import cn.zensaro.storage.JsonUtils;
import cn.zensaro.biz.AppInfo;
import cn.zensaro.biz.api.StringUtils2;
import cn.zensaro.biz.api.MessageTimeComparator;
import cn.zensaro.biz.cache.ConversationCache;
import cn.zensaro.biz.dispatch.proto.MessageProto;
import cn.zensaro.biz.dispatch.proto.MessageRecordProto;
import cn.zensaro.biz.dispatch.proto.payload.ProtoPayload;
import cn.zensaro.biz.group.ChatMessage;
import cn.zensaro.biz.group.Conversation2;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.support.google.gson.JsonElement;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and one static table, so it keeps no per-instance state.
 */
public final class MessageSync {
    /**
     * Converts a batch of proto items into stored ChatMessages. entries maps a server message id
     * to receipt data and is read only for messages the current user sent. newMessageRanges
     * decides which received messages count as unread. The task yields the sorted list when
     * addMessages reports true. It yields null when addMessages reports false or null, when
     * nothing parsed, or when no conversation was found.
     */
    public static Task<List<ChatMessage>> loadMessages(final long groupId,
                                                       List<MessageProto.MessageProtoItem> messages,
                                                       Map<Long, MessageRecordProto.GroupMemberEntry> entries,
                                                       Collection<Long> newMessageRanges,
                                                       Collection<Long> newOutgoingMessageRanges) {
        final List<ChatMessage> boxMessages = new ArrayList<ChatMessage>();

        // Read once so each item's fromUid can be compared to it to pick a direction.
        final long myUserId = AppInfo.getUserId();
        // Whichever conversation is resolved first is reused for every later message in the batch,
        // whatever that message's own target is.
        Conversation2 conversation = null;
        int addUnreads = 0;
        
        // Tracks the newest parsed message by create time; it is passed to addMessages alongside
        // the list.
        ChatMessage latestMessage = null;
        
        for (MessageProto.MessageProtoItem msg : messages) {
            // Reset for every item; both stay zero for received messages and for sent ones with no
            // entry.
            int unreceiptCnt = 0;
            long unreceiptMTime = 0L;
            
            // The item's noNotification flag is inverted, and its notification block is copied
            // field by field into the options stored on the message.
            final boolean showNotification = !msg.getOptions().getNoNotification();
            final boolean channelConfigured = msg.getContent().getNotification().getEnabled();
            final String channelTitle = msg.getContent().getNotification().getTitle().toStringUtf8();
            final String channelDescription = msg.getContent().getNotification().getAlert().toStringUtf8();
            final String channelImportancePrefix = msg.getContent().getNotification().getAtPrefix().toStringUtf8();
            final MessageSendingOptions messageSendingOptions = new MessageSendingOptions();
            messageSendingOptions.setShowNotification(showNotification);
            messageSendingOptions.setCustomNotificationEnabled(channelConfigured);
            messageSendingOptions.setNotificationTitle(channelTitle);
            messageSendingOptions.setNotificationText(channelDescription);
            messageSendingOptions.setNotificationAtPrefix(channelImportancePrefix);

            String messageContent;
            MessageDirect direct;
            long createTime;
            long serverMessageId;
            // Both branches read content, ctime and id the same way; they differ only in direction
            // and in the receipt lookup.
            if (msg.getFromUid() == myUserId) {
                 // Keyed by server message id; a missing entry leaves both values at zero, and
                 // parseMessage then falls back to createTime for the mtime.
                 MessageRecordProto.GroupMemberEntry entry = entries.get(msg.getMsgId());
                if (entry != null) {
                    unreceiptCnt = entry.getUnreceiptCount();
                    unreceiptMTime = entry.getUnreceiptMtime();

                    Logger.debug(strings[5], strings[20] + unreceiptCnt + strings[22] + unreceiptMTime);
                }

                messageContent = msg.getContent().getContentJson().toStringUtf8();
                direct = MessageDirect.send;
                createTime = msg.getCtime();
                serverMessageId = msg.getMsgId();
            } else {
                messageContent = msg.getContent().getContentJson().toStringUtf8();
                direct = MessageDirect.receive;
                createTime = msg.getCtime();
                serverMessageId = msg.getMsgId();
            }
            
            
            // Passing true makes each failed check inside parseMessage post its own event.
            ChatMessage boxMessage = parseMessage(messageContent, direct, createTime, serverMessageId, unreceiptCnt, unreceiptMTime, messageSendingOptions, true);
            if (boxMessage != null) {
                boxMessages.add(boxMessage);
                
                // Retried on every parsed message until the cache returns a conversation, so one
                // null lookup does not end the search.
                if (conversation == null) {
                    conversation = getConversation(boxMessage);
                }

                if (conversation != null) {
                    // Example: a received text message created at 1500, with conversation
                    // latestTime 1000 and its id in newMessageRanges, adds one unread. A custom
                    // message, one at or before 1000, or one whose id is not in the set is
                    // skipped.
                    if (boxMessage.getDirect() == MessageDirect.receive &&
                            boxMessage.getContentType() != ContentType.custom &&
                            boxMessage.getCreateTime() > conversation.getLatestTime() &&
                            newMessageRanges.contains(boxMessage.getServerMessageId())) {
                        addUnreads++;
                    }
                    boxMessage.setTargetInfo(conversation.getTargetInfo());
                }
                
                // Strictly greater, so when two messages share a time the one earlier in input
                // order stays latest.
                if (latestMessage == null || boxMessage.getCreateTime() > latestMessage.getCreateTime()) {
                    latestMessage = boxMessage;
                }
            }
        }

        // Happens when messages is empty or when every parseMessage call returned null.
        if (boxMessages.isEmpty()) {
            Logger.warn(strings[5], strings[19]);
            
            return Task.forResult(null);
        }

        // Reached when messages parsed but the cache never returned a conversation for any of
        // them.
        if (conversation == null) {
            Logger.warn(strings[5], strings[21]);
            
            return Task.forResult(null);
        }

        // Sorted only after latestMessage and the unread count were taken, so input order does not
        // affect either.
        Collections.sort(boxMessages, new MessageTimeComparator());

        return conversation.addMessages(groupId, boxMessages, newMessageRanges, newOutgoingMessageRanges, latestMessage, addUnreads)
                .continueWith(new Continuation<Boolean, List<ChatMessage>>() {
                    @Override
                    public List<ChatMessage> then(Task<Boolean> task) throws Exception {
                        // The Boolean may be null, so it is unboxed only after the null check.
                        if (task.getResult() != null && task.getResult()) {
                            return boxMessages;
                        } else {
                            return null;
                        }
                    }
                });
    }

    /**
     * Builds a ChatMessage from JSON plus record metadata, or returns null. The checks run in
     * order: required fields present, version exactly 1, then a numeric target id for group and
     * chatroom. When notification is true, each failed check after the JSON parse posts its own
     * event code. It then fills defaults for the target type and app keys, and sets time, id,
     * content type, content, direction, options and status.
     */
    public static ChatMessage parseMessage(String messageContent,
                                       MessageDirect direction,
                                       long createTime,
                                       long serverMessageId,
                                       int noreceiptCnt,
                                       long noreceiptMTime,
                                       MessageSendingOptions messageSendingOptions,
                                       boolean notification) {
        // A null result means the JSON did not map to a ChatMessage; this path posts no event even
        // when notification is true.
        ChatMessage message = JsonUtils.fromJsonExposed(messageContent, ChatMessage.class);
        if (message == null) {
            Logger.warn(strings[5], strings[6]);
            return null;
        }
        //对于消息内容中完全空的消息，抛弃处理
        final int messageVersion = message.getMsgVersion();
        final String messageTargetId = message.getTargetID();
        final String messageFromId = message.getFromID();
        final String saveKey = message.getMsgType();
        final JsonElement messageBody = message.getMsgBody();
        // Version must be positive, both ids non-empty per StringUtils2, and type and body
        // non-null. For example, version 0 fails here, while version 2 passes here and fails at
        // the next check.
        if (messageVersion <= 0 || StringUtils2.isEmpty(messageTargetId) || StringUtils2.isEmpty(messageFromId) ||
                saveKey == null || messageBody == null) {
            final String errMsg = strings[16];

            Logger.error(strings[5], strings[12] + errMsg + strings[17] + messageVersion +
                    strings[7] + messageTargetId +
                    strings[14] + messageFromId +
                    strings[18] + saveKey +
                    strings[11] + messageBody);

            if (notification) {
                MessageNotifier.getInstance().postMessageEvent(871314, errMsg, null);
            }

            return null;
        }

        // Only version 1 is accepted; any other positive version is dropped with its own event
        // code.
        if (1 != message.getMsgVersion()) {
            final String tip = strings[9];

            Logger.error(strings[5], strings[12] + tip + strings[17] + message.getMsgVersion());

            if (notification) {
                MessageNotifier.getInstance().postMessageEvent(871313, tip, null);
            }

            return null;
        }

        // parseLong serves only as a check and its result is discarded. "12345" passes, but "abc"
        // or a number beyond the long range throws and the message is dropped. Single chats skip
        // this check.
        if (ConversationType.group == message.getTargetType() ||
                ConversationType.chatroom == message.getTargetType()) {
            try {
                Long.parseLong(messageTargetId);
            } catch (NumberFormatException e) {
                final String errMsg = strings[2];
                Logger.error(strings[5], strings[15]);

                if (notification) {
                    MessageNotifier.getInstance().postMessageEvent(871315, errMsg, null);
                }

                return null;
            }
        }

        ConversationType targetType = message.getTargetType();
        final String targetAppKey = message.getTargetAppKey();
        final String fromAppKey = message.getFromAppKey();
        // A missing type defaults to single, which then also triggers the target app key default
        // below.
        if (targetType == null) {
            Logger.info(strings[5], strings[13]);
            targetType = ConversationType.single;
            message.setTargetType(targetType);
        }
        // Only single-chat targets fall back to the local app key from JCoreInterface.
        if (targetType == ConversationType.single && StringUtils2.isEmpty(targetAppKey)) {
            message.setTargetAppKey(JCoreInterface.getAppKey());
        }
        // The sender's app key falls back to the local one for every conversation type.
        if (StringUtils2.isEmpty(fromAppKey)) {
            Logger.info(strings[5], strings[10]);
            message.setFromAppKey(JCoreInterface.getAppKey());
        }

        // The record's time and id replace any values that came in the JSON.
        message.setCreateTime(createTime);
        message.setServerMessageId(Long.valueOf(serverMessageId));

        ContentType messageType;
        try {
            // Enum.valueOf needs an exact, case-sensitive constant name. An unknown name becomes
            // ContentType.unknown, and the raw JSON is kept on the message.
            messageType = ContentType.valueOf(saveKey);
        } catch (IllegalArgumentException e) {
            Logger.warn(strings[5], strings[8]);
            messageType = ContentType.unknown;
            message.rawJson = messageContent;
        }

        message.setContentType(messageType);
        // Keeps the original type string next to the enum, even when the enum fell back to
        // unknown.
        message.setMsgType(saveKey);

        // The body is decoded according to the resolved type, so an unknown type is decoded as
        // unknown content.
        message.setContent(MessageContent.fromJson(messageBody, messageType));

        message.setDirect(direction);
        message.setMessageSendingOptions(messageSendingOptions);
        // Sent messages are marked send_success. Example: noreceiptMTime 0 with createTime 1700
        // stores 1700; a nonzero mtime is stored as given.
        if (direction == MessageDirect.send) {
            message.setStatus(MessageStatus.send_success);
            message.setUnreceiptCnt(noreceiptCnt);
            message.setUnreceiptMtime(0L != noreceiptMTime ? noreceiptMTime : createTime);
        } else {
            // For received single chats, target fields are copied from the sender, so the
            // conversation lookup keys on the peer rather than on the local user.
            if (targetType == ConversationType.single) {
                message.setTargetAppKey(message.getFromAppKey());
                message.setTargetID(message.getFromID());
                message.setTargetName(message.getFromName());
            }

            // Content that reports needAutoDownloadWhenRecv gets receive_fail. Other content, or
            // null content, gets receive_success.
            boolean needAutoDownloadWhenRecv = message.getContent() != null && message.getContent().needAutoDownloadWhenRecv();
            MessageStatus status = needAutoDownloadWhenRecv ? MessageStatus.receive_fail : MessageStatus.receive_success;
            message.setStatus(status);
        }
        return message;
    }
    
    /**
     * Adds one parsed message to its conversation and returns it as a Message. Unlike the batch
     * path, the unread test has no range check: it only needs a received, non-custom message newer
     * than the conversation's latestTime.
     */
    private static Message toSdkMessage(ChatMessage boxMessage) {
        if (boxMessage == null) {
            return null;
        }
        
        Conversation2 conversation = getConversation(boxMessage);
        if (conversation == null) {
            Logger.warn(strings[5], strings[21]);
            return null;
        }
        
        boolean countUnreadCount = boxMessage.getDirect() == MessageDirect.receive &&
                boxMessage.getContentType() != ContentType.custom &&
                boxMessage.getCreateTime() > conversation.getLatestTime();
        
        // addMessage may return null, in which case target info is not set and null is returned.
        ChatMessage boxSdkMessage = conversation.addMessage(boxMessage, countUnreadCount);
        if (boxSdkMessage != null) {
            boxSdkMessage.setTargetInfo(conversation.getTargetInfo());
        }
        return boxSdkMessage;
    }

    /**
     * Handles one sync payload. A null payload or empty data posts event 871315 and returns null.
     * Direction comes from senderUid, no sending options are passed, and any exception is caught,
     * logged and reported with the same event code.
     */
    public static Message fromSyncRecord(ProtoPayload message, int unreceipt) {
        if (message == null) {
            Logger.error(strings[5], strings[3]);
            MessageNotifier.getInstance().postMessageEvent(871315, strings[2], null);
            return null;
        }

        MessageDirect direction = message.getSenderUid() == AppInfo.getUserId() ? MessageDirect.send : MessageDirect.receive;

        String messageContent = message.getMessageData().toStringUtf8();
        if (TextUtils.isEmpty(messageContent)) {
            Logger.error(strings[5], strings[3]);
            MessageNotifier.getInstance().postMessageEvent(871315, strings[2], null);
            return null;
        }
        
        try {
            Logger.debug(strings[5], strings[1] + messageContent);
            
            // recordTime serves as both create time and receipt mtime, so parseMessage's
            // createTime fallback makes no difference here.
            ChatMessage chatMessage = parseMessage(messageContent, direction, message.getRecordTime(), message.getRecordMsgId(), unreceipt, message.getRecordTime(), null, true);

            Message sdkMessage = toSdkMessage(chatMessage);

            Logger.debug(strings[5], strings[0] + sdkMessage);
            return sdkMessage;
        } catch (final Exception _e) {
            Logger.errorWithCause(strings[5], strings[4] + _e.getMessage(), _e);
            MessageNotifier.getInstance().postMessageEvent(871315, strings[2], null);
            return null;
        }
    }

    /**
     * Handles one proto item as fromSyncRecord handles a payload. It builds sending options the
     * same way loadMessages does and uses ctime as both create time and receipt mtime.
     */
    public static Message fromProtoRecord(MessageProto.MessageProtoItem message, int unreceipt) {
        if (message == null) {
            Logger.error(strings[5], strings[3]);
            MessageNotifier.getInstance().postMessageEvent(871315, strings[2], null);
            return null;
        }

        MessageDirect direction = message.getFromUid() == AppInfo.getUserId() ? MessageDirect.send : MessageDirect.receive;

        String messageContent = message.getContent().getContentJson().toStringUtf8();
        if (TextUtils.isEmpty(messageContent)) {
            Logger.error(strings[5], strings[3]);
            MessageNotifier.getInstance().postMessageEvent(871315, strings[2], null);
            return null;
        }
        try {
            Logger.debug(strings[5], strings[1] + messageContent);

            // Built inside the try, so an exception while reading the notification block is
            // reported like any other failure.
            final boolean showNotification = !message.getOptions().getNoNotification();
            final boolean channelConfigured = message.getContent().getNotification().getEnabled();
            final String channelTitle = message.getContent().getNotification().getTitle().toStringUtf8();
            final String channelDescription = message.getContent().getNotification().getAlert().toStringUtf8();
            final String channelImportancePrefix = message.getContent().getNotification().getAtPrefix().toStringUtf8();
            final MessageSendingOptions messageSendingOptions = new MessageSendingOptions();
            messageSendingOptions.setShowNotification(showNotification);
            messageSendingOptions.setCustomNotificationEnabled(channelConfigured);
            messageSendingOptions.setNotificationTitle(channelTitle);
            messageSendingOptions.setNotificationText(channelDescription);
            messageSendingOptions.setNotificationAtPrefix(channelImportancePrefix);

            ChatMessage boxMessage = parseMessage(messageContent, direction, message.getCtime(), message.getMsgId(), unreceipt, message.getCtime(), messageSendingOptions, true);

            Message sdkMessage = toSdkMessage(boxMessage);

            Logger.debug(strings[5], strings[0] + sdkMessage);
            return sdkMessage;
        } catch (final Exception _e) {
            Logger.errorWithCause(strings[5], strings[4] + _e.getMessage(), _e);
            MessageNotifier.getInstance().postMessageEvent(871315, strings[2], null);
            return null;
        }
    }

    /**
     * Gets or creates the conversation for the message's target through ConversationCache, passing
     * the message's create time; a null from the cache is returned as is.
     */
    private static Conversation2 getConversation(ChatMessage message) {
        String targetId = message.getTargetID();
        String targetName = message.getTargetName();
        String targetAppKey = message.getTargetAppKey();

        ConversationType targetType = message.getTargetType();
        Conversation2 conversation = ConversationCache.getInstance().createConversationWithTime(targetType, targetId, targetAppKey, targetName, message.getCreateTime());
        if (conversation == null) {
            return null;
        }

        // For a single chat too: a received message's target is already its sender, a sent one's the peer.
        conversation.updateTitle(targetName);
        
        return conversation;
    }

    /**
     * Filled once by the static initializer; index 5 is the tag passed to every Logger call in
     * this class.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Twenty-three slots, matching the highest index, 22, used above.
        String[] decoded = new String[23];
        String encoded = "";
        // Starting at -1 sends the first finished string to the default branch, which stores slot
        // 0.
        int state = -1;
        int slot = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean decoding = length <= 1;
            while (true) {
                if (decoding) {
                    int next = pos;
                    while (true) {
                        char current = chars[pos];
                        int key = next % 5;
                        // Each character is XORed with one of five keys, picked by its index
                        // modulo 5.
                        chars[pos] = (char) (current ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 51 : 52 : 27 : 20 : 73));
                        next++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = next;
                    decoding = false;
                    continue;
                }
                // Once the position reaches the end, the interned result goes into the current
                // slot, the state advances by one and the slot follows it.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            decoded[slot] = value;
                            encoded = "";
                            state = 1;
                            slot = 2;
                            continue outer;
                        case 1:
                            decoded[slot] = value;
                            encoded = "";
                            state = 2;
                            slot = 3;
                            continue outer;
                        case 2:
                            decoded[slot] = value;
                            encoded = "";
                            state = 3;
                            slot = 4;
                            continue outer;
                        case 3:
                            decoded[slot] = value;
                            encoded = "";
                            state = 4;
                            slot = 5;
                            continue outer;
                        case 4:
                            decoded[slot] = value;
                            encoded = "";
                            state = 5;
                            slot = 6;
                            continue outer;
                        case 5:
                            decoded[slot] = value;
                            encoded = "";
                            state = 6;
                            slot = 7;
                            continue outer;
                        case 6:
                            decoded[slot] = value;
                            encoded = "";
                            state = 7;
                            slot = 8;
                            continue outer;
                        case 7:
                            decoded[slot] = value;
                            encoded = "";
                            state = 8;
                            slot = 9;
                            continue outer;
                        case 8:
                            decoded[slot] = value;
                            encoded = "";
                            state = 9;
                            slot = 10;
                            continue outer;
                        case 9:
                            decoded[slot] = value;
                            encoded = "";
                            state = 10;
                            slot = 11;
                            continue outer;
                        case 10:
                            decoded[slot] = value;
                            encoded = "";
                            state = 11;
                            slot = 12;
                            continue outer;
                        case 11:
                            decoded[slot] = value;
                            encoded = "";
                            state = 12;
                            slot = 13;
                            continue outer;
                        case 12:
                            decoded[slot] = value;
                            encoded = "";
                            state = 13;
                            slot = 14;
                            continue outer;
                        case 13:
                            decoded[slot] = value;
                            encoded = "";
                            state = 14;
                            slot = 15;
                            continue outer;
                        case 14:
                            decoded[slot] = value;
                            encoded = "";
                            state = 15;
                            slot = 16;
                            continue outer;
                        case 15:
                            decoded[slot] = value;
                            encoded = "";
                            state = 16;
                            slot = 17;
                            continue outer;
                        case 16:
                            decoded[slot] = value;
                            encoded = "";
                            state = 17;
                            slot = 18;
                            continue outer;
                        case 17:
                            decoded[slot] = value;
                            encoded = "";
                            state = 18;
                            slot = 19;
                            continue outer;
                        case 18:
                            decoded[slot] = value;
                            encoded = "";
                            state = 19;
                            slot = 20;
                            continue outer;
                        case 19:
                            decoded[slot] = value;
                            encoded = "";
                            state = 20;
                            slot = 21;
                            continue outer;
                        // Unlike the other cases, this one sets the slot before clearing the
                        // input; it still stores slot 21 and moves on to 22.
                        case 20:
                            decoded[slot] = value;
                            slot = 22;
                            encoded = "";
                            state = 21;
                            continue outer;
                        // The only exit: it stores slot 22 and publishes the finished array to
                        // strings.
                        case 21:
                            decoded[slot] = value;
                            strings = decoded;
                            break outer;
                        // Handles only the initial state -1 and moves the machine to state 0 and
                        // slot 1.
                        default:
                            decoded[slot] = value;
                            encoded = "";
                            state = 0;
                            slot = 1;
                            continue outer;
                    }
                }
                decoding = true;
            }
        }
    }
}
