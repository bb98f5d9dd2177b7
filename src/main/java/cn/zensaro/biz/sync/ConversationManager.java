/*
 * Acts as a singleton sync manager that turns buffered server sync responses into per-conversation
 * message fetches. refresh walks every SyncResponse in messageMap, merges their conversation
 * entries by key into conversationMap, reports the conversation count through setTotal, and then
 * calls sync on each ConversationSync. Each sync resolves its key to a local single or group
 * conversation, creating one in ConversationCache when none exists. handleConversation then
 * collects the message ids and hands them to the shared GetChatMsgTaskMng, whose callback reports
 * the response code through the task's callback. A task ends early with 871300 when the logged-in
 * uid no longer matches currentUserId, and with -100 when its user cannot be resolved or it has no
 * messages to fetch.
 */
package cn.zensaro.biz.sync;

import android.content.Context;
import android.text.TextUtils;

import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.SdkState;
import cn.zensaro.biz.AppInfo;
import cn.zensaro.biz.api.ApiHelper;
import cn.zensaro.biz.api.AsyncHelper;
import cn.zensaro.biz.cache.ConversationCache;
import cn.zensaro.biz.dispatch.RequestDispatcher;
import cn.zensaro.biz.dispatch.packet.ServerMessage;
import cn.zensaro.biz.dispatch.proto.SyncProtos;
import cn.zensaro.biz.group.InternalConversation;
import cn.zensaro.biz.httptask.task.GetChatMsgTaskMng;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ConversationManager extends BaseSyncManager {

    /**
     * Created lazily by getInstance; the method is synchronized, so two threads cannot each build
     * a separate instance.
     */
    private static ConversationManager instance;

    /**
     * Keyed by conversation key. Because it is a LinkedHashMap, refresh syncs conversations in the
     * order their keys first appeared across the responses. It is rebuilt on every refresh and
     * emptied by clear.
     */
    private Map<String, ConversationSync> conversationMap;

    private static final String[] strings;

    /**
     * Hands the shared GetChatMsgTaskMng instance to BaseSyncManager and starts with an empty
     * conversation map.
     */
    private ConversationManager() {
        super(GetChatMsgTaskMng.getInstance());
        conversationMap = new LinkedHashMap<>();
    }

    public static synchronized ConversationManager getInstance() {
        if (instance == null) {
            instance = new ConversationManager();
        }
        return instance;
    }

    /**
     * Reads the message type from the SyncResponse body. The cast throws ClassCastException if the
     * server message carries a different body type.
     */
    @Override
    protected final int getMessageType(ServerMessage serverMessage) {
        SyncProtos.SyncResponse msg = (SyncProtos.SyncResponse) serverMessage.getBody();
        return msg.getMessageType();
    }

    /**
     * Continues only when the field currentUserId already equals the logged-in uid from AppInfo;
     * otherwise it logs a warning and returns. The parameter shadows that field. It then passes
     * the logged-in uid and the new id to AppInfo.updateUser, and sends a conversation
     * acknowledgement for the new id with the current session id.
     */
    @Override
    protected final void setCurrentUserId(long currentUserId) {
        long currUid = AppInfo.getUid();
        if (this.currentUserId != currUid) {
            Logger.warn(strings[1], strings[2]);
            return;
        }
        long lastUserId = AppInfo.getUid();
        Logger.info(strings[1], new StringBuilder(strings[0]).append(
        currentUserId).toString());
        AppInfo.updateUser(lastUserId, currentUserId);

        Context appContext = SdkState.context;
        RequestDispatcher.sendConversationAck(currentUserId,
                ApiHelper.getSessionId());
    }

    /**
     * Resets the chat-message cache, the unread counter and the conversation map before
     * rebuilding, so entries from an earlier round are neither counted nor synced again.
     */
    @Override
    protected final void refresh(BasicCallback callback) {
        super.refresh(callback);
        chatMsgTaskMng.clearCache();
        unreadCount.set(0);
        conversationMap.clear();
        for (Object object : messageMap.values()) {
            SyncProtos.SyncResponse msg = (SyncProtos.SyncResponse) object;
            // A zero sender id leaves the previous value in place, so senderId ends as the sender
            // of the last response that carried a non-zero one.
            if (0 != msg.getSenderId()) {
                senderId = msg.getSenderId();
            }
            List<SyncProtos.ConversationEntry> conversationList = msg.getConversations().getEntriesList();
            for (SyncProtos.ConversationEntry conversation : conversationList) {
                String key = conversation.getKey().toStringUtf8();
                List<SyncProtos.MessageEntry> messageEntityListNew = conversation.getMessagesList();
                List<SyncProtos.MessageEntry> pendingEntitiesNew = conversation.getPendingMessagesList();

                // Duplicate keys across responses merge into one task. For example, key K with 2
                // messages in the first response and 3 in the second gives one ConversationSync
                // holding 5 messages, which are fetched once.
                ConversationSync existingConversation = conversationMap
                        .get(key);
                if (null != existingConversation) {
                    existingConversation.addMessages(messageEntityListNew);
                    existingConversation.addPendingMessages(pendingEntitiesNew);
                } else {
                    existingConversation = new ConversationSync(key,
                            messageEntityListNew, pendingEntitiesNew, listener);
                    conversationMap.put(key, existingConversation);
                }
            }
        }
        // 每个消息包里可能有多个会话,但是我们的消息需要按会话计数
        setTotal(conversationMap.size());
        // Iterates over a copy of the values, so a change to conversationMap made during a sync
        // call cannot break this loop with ConcurrentModificationException.
        ArrayList<ConversationSync> conversationSyncList = new ArrayList<>(
                conversationMap.values());
        for (ConversationSync conversationSync : conversationSyncList) {
            conversationSync.sync();
        }
    }

    /**
     * Counts conversations rather than raw responses, which matches the total set during refresh.
     */
    @Override
    protected final int getSize() {
        return conversationMap.size();
    }

    /**
     * Returns 0 when the response has no conversations object; otherwise it returns the receipt
     * count that object carries.
     */
    @Override
    protected final int getReceiptCount(ServerMessage serverMessage) {
        SyncProtos.SyncResponse msg = (SyncProtos.SyncResponse) serverMessage.getBody();
        if (msg.getConversations() == null) {
            return 0;
        }
        return msg.getConversations().getReceiptCount();
    }

    /**
     * Follows the same rule as refresh: a non-zero sender id replaces the stored senderId, and a
     * zero one returns the previously stored value.
     */
    @Override
    protected final long getSenderId(ServerMessage serverMessage) {
        SyncProtos.SyncResponse msg = (SyncProtos.SyncResponse) serverMessage.getBody();
        if (0 != msg.getSenderId()) {
            senderId = msg.getSenderId();
        }
        return senderId;
    }

    /**
     * Clears the base class state first, then drops every per-conversation task.
     */
    @Override
    public final void clear() {
        super.clear();
        conversationMap.clear();
    }

    static {
        // decodes the string table
        String[] decoded = new String[3];
        // Fills slot 0, then 1, then 2 as state moves from -1 to 0 to 1, and assigns strings only
        // after the third entry.
        String encoded = "";
        int state = -1;
        int index = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int decodeNow;
            if (length <= 1) {
                decodeNow = 1;
            } else {
                decodeNow = 0;
            }
            while (true) {
                if (decodeNow != 0) {
                    int keyPos = pos;
                    while (true) {
                        char c = chars[pos];
                        int keyIndex = keyPos % 5;
                        chars[pos] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 106 : 56 : 116 : 109 : 17));
                        keyPos++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyPos;
                    decodeNow = 0;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    if (state != 0) {
                        if (state == 1) {
                            decoded[index] = value;
                            strings = decoded;
                            break outer;
                        }
                        decoded[index] = value;
                        encoded = "";
                        state = 0;
                        index = 1;
                    } else {
                        decoded[index] = value;
                        encoded = "";
                        state = 1;
                        index = 2;
                    }
                    break;
                }
                decodeNow = 1;
            }
        }
    }

    /**
     * Tracks one conversation key for the current round. It collects normal and pending message
     * entries from every response carrying that key. On sync it resolves the key to a local
     * conversation and asks the message task manager to fetch the collected ids, reporting exactly
     * one result code through callback on each path that returns.
     */
    private final class ConversationSync extends BaseSyncTask {

        private List<SyncProtos.MessageEntry> messages;
        private List<SyncProtos.MessageEntry> pendingMessages;

        /**
         * Copies both incoming lists into new ArrayLists, so later addMessages and
         * addPendingMessages calls append to this task's own lists rather than to the lists passed
         * in.
         */
        ConversationSync(String key, List<SyncProtos.MessageEntry> messages,
                List<SyncProtos.MessageEntry> pendingMessages, BaseSyncManager.Listener listener) {
            super(key, listener);
            this.messages = new ArrayList<>(messages);
            this.pendingMessages = new ArrayList<>(pendingMessages);
        }

        /**
         * existingConversation records whether the cache already held the conversation before this
         * sync. That flag decides whether an empty conversation is deleted or kept.
         */
        private void handleConversation(String strKey, InternalConversation c,
                boolean existingConversation) {
            Logger.info(strings[9],
                    new StringBuilder(strings[4]).append(strKey).append(
                    strings[3]).append(messages.size()).append(strings[0]).append(
                    pendingMessages.size()).toString());
            // Rechecks the login because this can run later from the asynchronous username
            // callback; if the user changed, the task ends with 871300 and nothing is fetched.
            if (currentUserId != AppInfo.getUid()) {
                Logger.warn(strings[9], strings[8]);
                callback.onResult(871300);
                return;
            }

            // readMsgIds gathers ids from both lists whose target uid is the current user.
            // messageIds and pendingMsgIds keep the two kinds apart for the fetch request.
            Collection<Long> readMsgIds = new ArrayList<>();
            List<Long> messageIds = new ArrayList<Long>();
            List<Long> pendingMsgIds = new ArrayList<Long>();
            if (null != messages) {
                for (SyncProtos.MessageEntry msg : messages) {
                    long messageId = msg.getMessageId();
                    Logger.debug(strings[9],
                            new StringBuilder(strings[7]).append(messageId)
                                            .append(strings[10]).append(
                                                    msg.getCreateTime()).toString());
                    messageIds.add(messageId);
                    if (currentUserId == msg.getTargetUid()) {
                        readMsgIds.add(messageId);
                    }
                }
            }
            if (null != pendingMessages) {
                for (SyncProtos.MessageEntry pendingEntity : pendingMessages) {
                    long messageId = pendingEntity.getMessageId();
                    Logger.debug(strings[9],
                            new StringBuilder(strings[1]).append(messageId)
                                            .append(strings[6]).append(
                                                    pendingEntity.getCreateTime()).toString());
                    pendingMsgIds.add(messageId);
                    if (currentUserId == pendingEntity.getTargetUid()) {
                        readMsgIds.add(messageId);
                    }
                }
            }
            // Registers both id lists with the conversation before the emptiness check and the
            // request.
            c.addMessageIds(messageIds);
            c.addMessageIds(pendingMsgIds);

            // 如果没有任何消息且本地没有该会话, 删除该会话
            if (messageIds.isEmpty() && pendingMsgIds.isEmpty()
                    && !existingConversation) {
                // A conversation with no messages that sync has just created is removed again
                // through JMessageClient. The single or group delete is chosen by its type, with
                // the group id parsed from the target id, and the task ends with -100.
                if (c.getType() == ConversationType.single) {
                    JMessageClient.deleteSingleConversation(c.getTargetId(),
                            c.getTargetAppKey());
                } else {
                    JMessageClient.deleteGroupConversation(Long.parseLong(c
                            .getTargetId()));
                }
                Logger.debug(strings[9], strings[2]);
                callback.onResult(-100);
                return;
            } else if (messageIds.isEmpty() && pendingMsgIds.isEmpty()) {
                Logger.debug(strings[9], strings[5]);
                callback.onResult(-100);
                return;
            }

            // Hands the three id lists to the shared manager together with the current request id
            // and the conversation key. The anonymous callback below turns the outcome into this
            // task's result.
            chatMsgTaskMng.prepareToRequest(currentUserId, requestId.get(),
                    strKey,
                    new GetChatMsgTaskMng.GetMessageContentCallback() {

                        private static final String[] strings;

                        static {
                            // decodes the string table
                            String[] decoded = new String[3];
                            // Fills slot 0, then 1, then 2 as state moves from -1 to 0 to 1, and
                            // publishes the array after the third entry.
                            String encoded = "";
                            int state = -1;
                            int index = 0;
                            outer:
                            while (true) {
                                char[] chars = encoded.toCharArray();
                                int length = chars.length;
                                int pos = 0;
                                int decodeNow;
                                if (length <= 1) {
                                    decodeNow = 1;
                                } else {
                                    decodeNow = 0;
                                }
                                while (true) {
                                    if (decodeNow != 0) {
                                        int keyPos = pos;
                                        while (true) {
                                            char ch = chars[pos];
                                            int keyIndex = keyPos % 5;
                                            int key = 110;
                                            if (keyIndex != 0) {
                                                if (keyIndex != 1) {
                                                    if (keyIndex != 2 && keyIndex == 3) {
                                                        key = 54;
                                                    }
                                                } else {
                                                    key = 122;
                                                }
                                            } else {
                                                key = 15;
                                            }
                                            chars[pos] = (char) (ch ^ key);
                                            keyPos++;
                                            if (length != 0) {
                                                break;
                                            }
                                            pos = length;
                                        }
                                        pos = keyPos;
                                        decodeNow = 0;
                                        continue;
                                    }
                                    if (length <= pos) {
                                        String value = new String(chars).intern();
                                        if (state != 0) {
                                            if (state == 1) {
                                                decoded[index] = value;
                                                strings = decoded;
                                                break outer;
                                            }
                                            decoded[index] = value;
                                            encoded = "";
                                            state = 0;
                                            index = 1;
                                        } else {
                                            decoded[index] = value;
                                            encoded = "";
                                            state = 1;
                                            index = 2;
                                        }
                                        break;
                                    }
                                    decodeNow = 1;
                                }
                            }
                        }

                        // Logs the response code and the returned conversation entity, then
                        // forwards only the code to the task callback.
                        @Override
                        public void gotResult(int responseCode, String desc,
                                GetChatMsgTaskMng.ConvEntity convEntity) {
                            Logger.debug(strings[2],
                                    new StringBuilder(strings[1]).append(
                                            responseCode).append(strings[0])
                                            .append(convEntity).toString());
                            callback.onResult(responseCode);
                        }
                    }, messageIds, pendingMsgIds, readMsgIds);
        }

        /**
         * Ends with 871300 when nobody is logged in (uid 0) or when the logged-in uid differs from
         * this manager's currentUserId.
         */
        @Override
        protected final void sync() {
            long userId = AppInfo.getUid();
            if (0 == userId || currentUserId != userId) {
                callback.onResult(871300);
                return;
            }
            // More than one piece after splitting is handled as a single chat whose pieces are
            // parsed as uids. Exactly one piece is handled as a group id.
            String[] split = key.split("");
            Long targetId = 0L;
            if (split.length > 1) {
                // The target is the last piece that differs from the current uid. For example,
                // with uid 5, pieces 5 and 9 give target 9, while pieces 5 and 5 leave targetId at
                // 0, which is then replaced by 5.
                for (String sId : split) {
                    if (Long.parseLong(sId) != userId) {
                        targetId = Long.parseLong(sId);
                    }
                }
                if (0 == targetId) {
                    targetId = userId;
                }
                // Copied into a final local so the anonymous callback can read the resolved target
                // uid.
                final Long lookupUserId = targetId;
                AsyncHelper.getUsernames(targetId, new AsyncHelper.UsernameCallback(false) {

                    @Override
                    public void gotResult(int responseCode, String errorMsg,
                            List<String> result) {
                        // Code 898002, an empty list or an empty first name means the user cannot
                        // be resolved, so the task ends with -100 without fetching messages.
                        if (898002 == responseCode || result.isEmpty() || TextUtils.isEmpty(result
                                .get(0))) {
                            /**
                             * 找不到用户直接不拉消息得了
                             */
                            callback.onResult(-100);
                            return;
                        }
                        // Looks up the single conversation by username and the target's app key,
                        // and creates one only when it is absent, remembering which case applied
                        // for handleConversation.
                        if (responseCode == 0 && !result.isEmpty()) {
                            boolean existingConversation = false;
                            /**
                             * 先查, 再决定是否新建
                             */
                            String username = result.get(0);
                            String targetAppKey = AsyncHelper.getAppKey(lookupUserId);
                            InternalConversation c = ConversationCache.getInstance()
                                    .findSingleConversation(username,
                                            targetAppKey);
                            if (null == c) {
                                c = ConversationCache.getInstance()
                                        .createConversationWithTime(
                                                ConversationType.single,
                                                username, targetAppKey, null,
                                                0);
                            } else {
                                existingConversation = true;
                            }
                            handleConversation(key, c, existingConversation);
                        } else {
                            // Any other failure code is passed to the task callback unchanged.
                            callback.onResult(responseCode);
                        }
                    }
                });
            } else if (split.length == 1) {
                // In the group branch the single piece is parsed as the group id. Unlike the
                // single branch, lookup, creation and handleConversation all run directly on the
                // calling thread.
                Long groupId = Long.parseLong(split[0]);
                boolean existingConversation = false;
                InternalConversation c = ConversationCache.getInstance()
                        .findGroupConversation(groupId);
                if (null == c) {
                    c = ConversationCache.getInstance()
                            .createConversationWithTime(ConversationType.group,
                                    split[0], "", null, 0);
                } else {
                    existingConversation = true;
                }
                handleConversation(key, c, existingConversation);
            }
        }

        /**
         * Ignores a null list; otherwise it appends the new entries after the existing ones
         * without removing duplicate ids.
         */
        final void addMessages(List<SyncProtos.MessageEntry> messageEntityListNew) {
            if (null != messageEntityListNew) {
                messages.addAll(messageEntityListNew);
            }
        }

        /**
         * Applies the same rule to pending entries: a null list is ignored, and others are
         * appended as they are.
         */
        final void addPendingMessages(List<SyncProtos.MessageEntry> pendingEntitiesNew) {
            if (null != pendingEntitiesNew) {
                pendingMessages.addAll(pendingEntitiesNew);
            }
        }

        /**
         * Holds the message text used by the logging in ConversationSync, filled once by the
         * static block below.
         */
        private static final String[] strings;

        static {
            // decodes the string table
            String[] decoded = new String[11];
            // Fills slots 0 through 10 in order as state runs from -1 up to 9. The default case
            // handles the starting value -1, and the array is assigned to strings only at state 9,
            // after slot 10 is filled.
            String encoded = "";
            int state = -1;
            int index = 0;
            outer:
            while (true) {
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos = 0;
                int decodeNow;
                if (length <= 1) {
                    decodeNow = 1;
                } else {
                    decodeNow = 0;
                }
                while (true) {
                    if (decodeNow != 0) {
                        int keyPos = pos;
                        while (true) {
                            char ch = chars[pos];
                            int keyIndex = keyPos % 5;
                            chars[pos] = (char) (ch ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 4 : 43 : 6 : 11 : 29));
                            keyPos++;
                            if (length != 0) {
                                break;
                            }
                            pos = length;
                        }
                        pos = keyPos;
                        decodeNow = 0;
                        continue;
                    }
                    if (length <= pos) {
                        String value = new String(chars).intern();
                        switch (state) {
                            case 0:
                                decoded[index] = value;
                                encoded = "";
                                state = 1;
                                index = 2;
                                break;
                            case 1:
                                decoded[index] = value;
                                encoded = "";
                                state = 2;
                                index = 3;
                                break;
                            case 2:
                                decoded[index] = value;
                                encoded = "";
                                state = 3;
                                index = 4;
                                break;
                            case 3:
                                decoded[index] = value;
                                encoded = "";
                                state = 4;
                                index = 5;
                                break;
                            case 4:
                                decoded[index] = value;
                                encoded = "";
                                state = 5;
                                index = 6;
                                break;
                            case 5:
                                decoded[index] = value;
                                encoded = "";
                                state = 6;
                                index = 7;
                                break;
                            case 6:
                                decoded[index] = value;
                                encoded = "";
                                state = 7;
                                index = 8;
                                break;
                            case 7:
                                decoded[index] = value;
                                encoded = "";
                                state = 8;
                                index = 9;
                                break;
                            case 8:
                                decoded[index] = value;
                                index = 10;
                                encoded = "";
                                state = 9;
                                break;
                            case 9:
                                decoded[index] = value;
                                strings = decoded;
                                break outer;
                            default:
                                decoded[index] = value;
                                encoded = "";
                                state = 0;
                                index = 1;
                                break;
                        }
                        break;
                    }
                    decodeNow = 1;
                }
            }
        }

    }
}
