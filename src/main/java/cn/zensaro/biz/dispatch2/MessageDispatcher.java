/*
 * Routes parsed server responses to managers, event-bus posts or pending request tasks, and
 * handles notification clicks. handleResponse turns raw header and body bytes into a
 * ServerResponse through parseResponse, may parse them a second time after
 * ResponseHelper.checkResponse, then switches on the body's command number. Commands without a
 * dedicated case are matched by request id to a MessageTask in RequestDispatcher.pendingRequests,
 * the same map cancelTask and finishTask read. handleUserList and receivedIds together keep one
 * message id from being processed twice. openNotification hands its work to Task.execute and
 * either posts a click event or starts the app.
 */
package cn.zensaro.biz.dispatch2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import cn.jiguang.api.JResponse;
import cn.zensaro.biz.api.ApiHelper;
import cn.zensaro.biz.api.AsyncHelper;
import cn.zensaro.biz.cache.ConversationCache;
import cn.zensaro.biz.dispatch.RequestDispatcher;
import cn.zensaro.biz.dispatch.ResponseHelper;
import cn.zensaro.biz.dispatch.ServerResponse;
import cn.zensaro.biz.dispatch.message.MessageTask;
import cn.zensaro.biz.dispatch.message.ServerMessage;
import cn.zensaro.biz.dispatch.proto.EventProto;
import cn.zensaro.biz.dispatch.proto.MessageProto;
import cn.zensaro.biz.dispatch.proto.common.GroupInfo2;
import cn.zensaro.biz.dispatch.proto.push.ChatRoomNotification;
import cn.zensaro.biz.dispatch.proto.push.ProtoPayload;
import cn.zensaro.biz.group.Conversation2;
import cn.zensaro.biz.manager.ConversationManager;
import cn.zensaro.biz.i.GroupManager;
import cn.zensaro.biz.i.MessageManager;
import cn.zensaro.biz.notification.MessageNotifier;
import cn.zensaro.common.event.EventBus2;
import cn.zensaro.common.log.Logger;
import cn.zensaro.common.task.Task;
import cn.zensaro.support.google.protobuf.ByteString;
import cn.jpush.im.android.api.callback.BasicCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ChatRoomNotificationEvent;
import cn.jpush.im.android.api.event.CommandNotificationEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.jmrtc.JMRtcNotificationEvent;
import cn.jpush.im.android.api.model.Message;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class MessageDispatcher {
    /**
     * Log tags and messages used by this class, filled once by the static block; code picks
     * entries only by index.
     */
    private static final String[] STRINGS;

    // 类加载时解码字符串表：每个字符与五字节循环密钥异或
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int slot = 0; slot < encoded.length; slot++) {
            char[] chars = encoded[slot].toCharArray();
            int pos = 0;
            do {
                int keyPos = pos % 5;
                // The key value for each character depends only on its position modulo 5, so one
                // five-entry key repeats over the whole string.
                chars[pos] = (char) (chars[pos] ^ (keyPos != 0 ? keyPos != 1 ? keyPos != 2 ? keyPos != 3 ? 66 : 37 : 110 : 18 : 13));
                pos++;
            } while (pos < chars.length);
            // Interning lets equal decoded strings share one instance.
            decoded[slot] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    /**
     * Shared list of message ids already passed to processReceivedAsync; this class only adds to
     * it, and contains is a linear scan over every id kept so far.
     */
    public static List<Long> receivedIds = new ArrayList<>();

    /**
     * 处理网络端返回的消息
     *
     * @param requestType    消息类型
     * @param mobileResponse 响应数据
     */
    public static void handleResponse(int requestType, byte[] header, byte[] mobileResponse) {
        // Returns null when either byte array is null or the transport type is not 100.
        ServerResponse response = parseResponse(requestType, header, mobileResponse);
        Logger.trace(STRINGS[10], STRINGS[26]);
        boolean needRefreshSessionKey;
        if (response == null) {
            Logger.fault(STRINGS[10], STRINGS[20]);
            needRefreshSessionKey = false;
        } else {
            // A true result means the session key must be refreshed, so the same bytes are parsed
            // again below.
            needRefreshSessionKey = ResponseHelper.checkResponse(response);
        }
        if (needRefreshSessionKey) {
            response = parseResponse(requestType, header, mobileResponse);
        }

        // A null response or any nonzero code stops here; concatenating a null response into the
        // log text yields "null" rather than throwing.
        if (response == null || response.code != 0) {
            Logger.debug(STRINGS[1], STRINGS[25] + response);
            return;
        }
        long rid = response.getRid();
        ServerMessage body = response.getBody();
        if (body == null) {
            Logger.warn(STRINGS[1], STRINGS[18]);
            return;
        }
        Logger.debug(STRINGS[1], STRINGS[19] + body.toString());
        int serverRequestType = body.getCmd();
        Logger.info(STRINGS[1], STRINGS[15] + serverRequestType);
        // Command 1 is the only one dispatched without the SDK readiness check.
        if (serverRequestType != 1 &&
                !ApiHelper.checkSdkReady(STRINGS[22])) {
            return;
        }
        switch (serverRequestType) {
            case 63:
                MessageManager.getInstance().handleServerMessage(body);
                break;
            case 60:
                GroupManager.getInstance().handleServerMessage(body);
                break;
            case 58:
                // The body content is cast to the type each command implies, so a content object
                // of another type throws ClassCastException.
                MessageProto.PassThroughCommand passThroughCmd = (MessageProto.PassThroughCommand) body.getContent();
                long fromUid = passThroughCmd.getFromUid();
                long toUid = passThroughCmd.getToUid();
                int cmdId = passThroughCmd.getCmdId();
                // The command payload bytes are decoded as UTF-8 before the event is built.
                String message = passThroughCmd.getMessage().toStringUtf8();
                CommandNotificationEvent event = new CommandNotificationEvent(fromUid, toUid, CommandNotificationEvent.Type.get(cmdId), message);
                EventBus2.getInstance().post(event);
                break;
            case 54:
                // Some commands repeat the readiness check with their own tag and log a warning
                // when it fails.
                if (!ApiHelper.checkSdkReady(STRINGS[16])) {
                    Logger.warn(STRINGS[1], STRINGS[8]);
                    return;
                }
                ChatRoomNotification chatRoomEvent = (ChatRoomNotification) body.getContent();
                final int chatRoomEventType = chatRoomEvent.getEventType();
                ChatRoomNotificationEvent.Type eventType = null;
                // Maps server event codes to chat room event types; 134 and any other code outside
                // the six listed fall to the default branch.
                switch (chatRoomEventType) {
                    case 130:
                        eventType = ChatRoomNotificationEvent.Type.add_chatroom_admin;
                        break;
                    case 131:
                        eventType = ChatRoomNotificationEvent.Type.del_chatroom_admin;
                        break;
                    case 132:
                        eventType = ChatRoomNotificationEvent.Type.add_chatroom_blacklist;
                        break;
                    case 133:
                        eventType = ChatRoomNotificationEvent.Type.del_chatroom_blacklist;
                        break;
                    case 135:
                        eventType = ChatRoomNotificationEvent.Type.add_chatroom_silence;
                        break;
                    case 136:
                        eventType = ChatRoomNotificationEvent.Type.del_chatroom_silence;
                        break;
                    default:
                        Logger.error(STRINGS[1], STRINGS[27]);
                        break;
                }
                // The event is still posted when the code was unmatched, in which case its type is
                // null.
                ChatRoomNotificationEvent chatRoomNotificationEvent = new ChatRoomNotificationEvent(chatRoomEvent.getEventId(), eventType, chatRoomEvent.getRoomId(),
                        chatRoomEvent.getOperatorUid(), chatRoomEvent.getTargetUids(), chatRoomEvent.getCtime());

                EventBus2.getInstance().post(chatRoomNotificationEvent);
                break;
            case 48:
                if (!ApiHelper.checkSdkReady(STRINGS[6])) {
                    Logger.warn(STRINGS[1], STRINGS[8]);
                    return;
                }
                ProtoPayload pushPayload = (ProtoPayload) body.getContent();
                // Push payloads are handed to MessageNotifier asynchronously, so processing
                // continues after this method returns.
                Logger.notice(STRINGS[1], STRINGS[5] + pushPayload.getMsgId());
                MessageNotifier.getInstance().processMessageAsync(pushPayload);
                break;
            case 40:
                ConversationManager.getInstance().handleServerMessage(body);
                break;
            case 39:
                // Command 39 is only logged.
                Logger.debug(STRINGS[1], STRINGS[28]);
                break;
            case 14:
                handleUserList(body);

                break;
            case 68: {
                final EventProto.EventNotice notice = (EventProto.EventNotice) body.getContent();
                long targetId = notice.getTargetId();
                final Long boxedTargetId = targetId;
                // Type 3 first fetches the group for targetId and applies the payload only if the
                // fetch callback reports code 0 and the group conversation is then cached.
                if (3 == notice.getType()) {
                    AsyncHelper.fetch(targetId, new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {
                            if (responseCode == 0) {
                                Conversation2 conversation = ConversationCache.getInstance().getGroupConversation(boxedTargetId);
                                if (conversation != null) {
                                    conversation.applyEvent(notice.getPayload());
                                }
                            }
                        }
                    });
                    return;
                }
                // Type 4 applies the payload straight to the cached group conversation; any other
                // notice type is ignored.
                if (4 == notice.getType()) {
                    Conversation2 conversation = ConversationCache.getInstance().getGroupConversation(targetId);
                    if (conversation != null) {
                        conversation.applyEvent(notice.getPayload());
                    }
                }
                return;
            }
            case 13:
                MessageProto.SyncItem responseSyncItem = (MessageProto.SyncItem) body.getContent();
                // For action 1 the raw bytes are parsed again and that body is cached under the
                // outer response's rid; the sync item is handled afterwards whatever the action.
                if (1 == responseSyncItem.getAction()) {
                    ServerResponse userInfoResponse = parseResponse(requestType, header, mobileResponse);
                    if (userInfoResponse != null){
                        ServerMessage userInfoResponseBody = userInfoResponse.getBody();
                        Logger.trace(STRINGS[10],STRINGS[14]);
                        if (userInfoResponseBody == null) {
                            Logger.fault(STRINGS[10],STRINGS[23]);
                        } else {
                            ResponseHelper.cacheResponse(rid, userInfoResponseBody);
                        }
                    }
                }
                SyncManager.getInstance().handleSyncItem(responseSyncItem);
                break;
            case 1000: {
                Logger.debug(STRINGS[1], STRINGS[17] + rid + STRINGS[21] + body);
                // Command 1000 is a reply to a pending RTC request when its rid is registered;
                // otherwise its raw ByteString content is posted as an RTC notification.
                MessageTask rtcTask = RequestDispatcher.pendingRequests.get(rid);
                if (rtcTask == null) {
                    EventBus2.getInstance().post(new JMRtcNotificationEvent((ByteString) body.getContent()));
                    return;
                }
                rtcTask.onResponse(body);
                break;
            }
            default:
                // Every command without its own case is treated as a reply to a request made
                // earlier; an unknown rid is logged and dropped.
                MessageTask requestTask = RequestDispatcher.pendingRequests.get(rid);
                if (requestTask == null) {
                    Logger.debug(STRINGS[1], STRINGS[24]);
                    return;
                }
                requestTask.onResponse(body);
                break;
        }

    }

    /**
     * 取消Task，用于cancel requestId
     */
    public static void cancelTask(long requestId) {
        // An id with no pending task is only logged, so repeated or late cancels are harmless
        // no-ops here.
        MessageTask task = RequestDispatcher.pendingRequests.get(requestId);
        if (task == null) {
            Logger.debug(STRINGS[1], STRINGS[0]);
            return;
        }
        task.cancel();
    }

    public static void finishTask(long requestId) {
        MessageTask task = RequestDispatcher.pendingRequests.get(requestId);
        if (task == null) {
            Logger.debug(STRINGS[1], STRINGS[0]);
            return;
        }
        // Same lookup as cancelTask, but ends the task through finish instead of cancel.
        task.finish();
    }

    public static void openNotification(final Context context, final Intent intent) {
        Task.execute(new Callable<Object>() {
            // The inner class has its own string table, decoded with a different five-position
            // key; it shadows the outer STRINGS inside call.
            private static final String[] STRINGS;

            static {
                String[] encoded = {
                        "", "", "", "", "", "", "", ""
                };
                String[] decoded = new String[encoded.length];
                for (int slot = 0; slot < encoded.length; slot++) {
                    char[] chars = encoded[slot].toCharArray();
                    int pos = 0;
                    do {
                        int keyPos = pos % 5;
                        chars[pos] = (char) (chars[pos] ^ (keyPos == 0 ? 2 : keyPos == 1 || keyPos == 2 ? 26 : keyPos == 3 ? 7 : 62));
                        pos++;
                    } while (pos < chars.length);
                    decoded[slot] = new String(chars).intern();
                }
                STRINGS = decoded;
            }

            @Override
            public Object call() throws Exception {
                String appKey = intent.getStringExtra(STRINGS[5]);
                String userName = intent.getStringExtra(STRINGS[1]);
                String type = intent.getStringExtra(STRINGS[4]);
                // A missing message id extra yields -1, which normally finds no message and falls
                // back to the latest one below.
                long msgId = intent.getLongExtra(STRINGS[3], -1);
                // valueOf throws if the type extra is null or names no ConversationType constant,
                // which ends call with that exception.
                ConversationType conversationType = ConversationType.valueOf(type);

                Conversation2 nativeConv = ConversationCache.getInstance().getConversation(conversationType, appKey, userName);

                if(nativeConv != null){

                    // Unread count is reset before either branch, so a click clears it whether or
                    // not a listener exists.
                    nativeConv.resetUnreadCount();

                    // With a registered click listener the app decides what to open; without one
                    // the app's launcher activity is started instead.
                    if (EventBus2.getInstance().hasSubscriber(NotificationClickEvent.class)) {
                        Message message = nativeConv.getMessage(msgId);
                        if (message == null) {
                            message = nativeConv.getLatestMessage();
                        }
                        NotificationClickEvent event = new NotificationClickEvent(0, STRINGS[6],
                                message);
                        EventBus2.getInstance().post(event);
                    } else {
                        Logger.info(STRINGS[0], STRINGS[2]);
                        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                        try {
                            if (launchIntentForPackage != null) {
                                // NEW_TASK is required when starting an activity from a
                                // non-activity context; CLEAR_TOP brings an existing instance
                                // forward rather than stacking a new one.
                                launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(launchIntentForPackage);
                            } else {
                                // These two log calls name MessageDispatcher.STRINGS explicitly,
                                // because the bare name here refers to the inner table.
                                Logger.error(MessageDispatcher.STRINGS[1], MessageDispatcher.STRINGS[3]);
                            }
                        } catch (ActivityNotFoundException e) {
                            Logger.error(MessageDispatcher.STRINGS[1], MessageDispatcher.STRINGS[2]);
                        }

                    }

                }else{
                    Logger.caution(STRINGS[0], STRINGS[7]);
                }
                return null;
            }
        });
    }

    /**
     * Processes a batch of received items after an SDK readiness check, tagging each with the
     * batch's namespace id.
     */
    private static void handleUserList(ServerMessage body) {
        if (!ApiHelper.checkSdkReady(STRINGS[6])) {
            Logger.warn(STRINGS[1], STRINGS[8]);
            return;
        }
        MessageProto.ItemList normalGetUserList = (MessageProto.ItemList) body.getContent();
        final List<MessageProto.MessageProtoItem> list = normalGetUserList.getItemsList();
        GroupInfo2 groupInfo = body.getHead();
        // The namespace id stays 0 unless the head carries a namespace with a count above zero.
        int namespaceId = 0;
        Logger.debug(STRINGS[1], STRINGS[7] + groupInfo.getNamespace().getCount());
        if (groupInfo.getNamespace().getCount() > 0) {
            namespaceId = groupInfo.getNamespace().getId();
        }
        for (MessageProto.MessageProtoItem item : list) {
            Logger.notice(STRINGS[1], STRINGS[5] + item.getMsgId());
            // Skips ids already seen; for items with ids 5, 7, 5 only the first two reach
            // processReceivedAsync and the third is logged as a duplicate.
            if (receivedIds.contains(item.getMsgId())) {
                Logger.debug(STRINGS[1], STRINGS[4] + item.getMsgId());
                continue;
            } else {
                receivedIds.add(item.getMsgId());
            }
            MessageNotifier.getInstance().processReceivedAsync(item, namespaceId);
        }
    }

    /**
     * 解析网络端返回的消息
     *
     * @param transportRequestType 传输消息类型
     * @param response             响应体
     */
    private static ServerResponse parseResponse(int transportRequestType, byte[] header, byte[] response) {
        String LOGTAG = null;
        String LOG = null;
        if (header == null || response == null) {
            LOGTAG = STRINGS[1];
            LOG = STRINGS[13];
        } else {
            JResponse tmpResponse;
            // Only transport type 100 is decoded; the response bytes are wrapped in a ByteBuffer
            // without copying them.
            switch (transportRequestType) {
                case 100:
                    tmpResponse = new ServerResponse(header, ByteBuffer.wrap(response));
                    break;
                default:
                    Logger.info(STRINGS[10], STRINGS[9]);
                    tmpResponse = null;
                    break;
            }

            if (tmpResponse != null) {
                Logger.debug(STRINGS[1], STRINGS[12] + tmpResponse.toString());
                return (ServerResponse) tmpResponse;
            } else {
                LOGTAG = STRINGS[1];
                LOG = STRINGS[11];
            }
        }
        // Both failure paths reach here with the tag and message they chose, log one warning and
        // return null.
        Logger.warn(LOGTAG, LOG);
        return null;
    }
}
