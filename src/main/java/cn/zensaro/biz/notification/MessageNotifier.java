/*
 * Turns incoming chat message records into ChatMessage objects and carries each one through
 * optional media download, conversation bookkeeping, event posting and a system notification.
 * Records enter through loadMessage, receiveOfflineMessage or downloadMessages; image, voice and
 * compound content is downloaded first, and DownloadCallback resumes the same path once the
 * download ends. dispatchMessage is where the paths meet: until start() sets the shared started
 * flag, messages wait as NotifyTask entries in taskQueue, and afterwards they go straight to
 * handleMessage. handleMessage fetches missing group or user info, updates the conversation, posts
 * an EventBus2 event and calls showNotification for received messages. clear() cancels every
 * notification and returns the notifier to its buffering state.
 */
package cn.zensaro.biz.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import cn.zensaro.a.a.d;
import cn.zensaro.a.a.e;
import cn.zensaro.common.event.EventBus2;
import cn.zensaro.common.log.Logger;
import cn.zensaro.storage.TaskQueue;
import cn.zensaro.biz.AppInfo;
import cn.zensaro.biz.SdkState;
import cn.zensaro.biz.api.ApiHelper;
import cn.zensaro.biz.cache.ConversationCache;
import cn.zensaro.biz.cache.GroupCache;
import cn.zensaro.biz.cache.UserInfoManager;
import cn.zensaro.biz.message.proto.ConversationManagerHolder;
import cn.zensaro.biz.message.proto.MessageProto;
import cn.zensaro.biz.message.proto.MessageRecordProto;
import cn.zensaro.biz.download.MediaDownloader;
import cn.zensaro.biz.group.ChatMessage;
import cn.zensaro.biz.group.ChatUser;
import cn.zensaro.biz.group.Conversation2;
import cn.zensaro.biz.group.GroupInfo2;
import cn.zensaro.biz.httptask.task.GetGroupInfoTask;
import cn.zensaro.biz.httptask.task.GetGroupMembersTask;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.biz.message.sync.MessageSync;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.CompoundContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageBaseEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.helpers.IMReceiver;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MessageNotifier {
    /**
     * Stays false until start() and again after clear(); while false, dispatchMessage queues work
     * instead of handling it.
     */
    private AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Time in milliseconds of the last notification that kept its sound, vibration and light
     * flags; showNotification uses it for a five-second throttle.
     */
    private long lastNotifyTime = 0;
    private NotificationManager notificationManager;
    /**
     * Holds NotifyTask entries dispatched before start(); the thread started by start() drains it
     * and clear() empties it.
     */
    private TaskQueue taskQueue;
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static MessageNotifier instance;
    /**
     * Decoded once in the static block and read by index throughout; entry 1 is the tag passed to
     * almost every Logger call.
     */
    private static final String[] strings;

    /**
     * Returns null without converting anything when the login check fails. Otherwise it converts
     * the record with the given unread count and returns the message at once, even while a media
     * download is still running for it.
     */
    private ChatMessage loadMessage(MessageProto.MessageProtoItem message, boolean isOffline, int unread) {
        if (!ApiHelper.checkLoggedIn(strings[14])) {
            Logger.notice(strings[1], strings[12]);
            return null;
        } else {
            String tag = strings[1];
            MessageProto.MessageBody body = message.getBody();
            Logger.debug(tag, new StringBuilder(strings[13]).append(body.getContent().toStringUtf8()).toString());
            Logger.debug(strings[1], new StringBuilder(strings[16]).append(message.getHeader().getMessageId()).append(strings[11]).append(message.getHeader().getSenderId()).append(strings[15]).append(message.getHeader().getTime()).toString());
            ChatMessage msg = (ChatMessage) MessageSync.fromProtoRecord(message, unread);
            // When autoDownload started a download, DownloadCallback dispatches later; otherwise
            // the message is dispatched here with fromReceive set to isOffline and notify true. A
            // null conversion result is returned without dispatch.
            if (msg != null && !autoDownload(msg, isOffline, true, false)) {
                dispatchMessage(msg, isOffline, true);
            }
            return msg;
        }
    }

    static {
        String[] encoded = new String[55];
        Arrays.fill(encoded, "");
        strings = decode(encoded, new char[]{17, 30, 43, 101, 72});
    }

    // Each string is XOR-ed character by character with a five-character key.
    private static String[] decode(String[] encoded, char[] key) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // The key index wraps modulo 5, so character 7 is XOR-ed with key[2]; a key
                // shorter than five characters would throw ArrayIndexOutOfBoundsException.
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            // Interning makes equal decoded strings share one instance.
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Synchronized so concurrent first calls build only one instance; SdkState.context must
     * already be set, because the constructor calls methods on it.
     */
    public static synchronized MessageNotifier getInstance() {
        if (instance == null) {
            instance = new MessageNotifier();
        }

        return instance;
    }

    private MessageNotifier() {
        taskQueue = new TaskQueue();
        notificationManager = (NotificationManager) SdkState.context
                .getSystemService(strings[50]);
        // The same entry also serves as the channel id in showNotification, so built notifications
        // are attached to the channel created here.
        final String id = strings[18];
        final String name = strings[18];

        // The notification channel is created through reflection on Android O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Every reflective failure is printed and swallowed, so the notifier is still
            // constructed when no channel could be created.
            try {
                Class<?> notificationChannelClass = Class.forName(strings[51]);
                Object channel = notificationChannelClass.getConstructor(String.class, CharSequence.class, int.class).newInstance(id, name, NotificationManager.IMPORTANCE_DEFAULT);
                Method createNotificationChannel = notificationManager.getClass().getMethod(strings[52], notificationChannelClass);
                createNotificationChannel.invoke(notificationManager, channel);

            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chatroom messages are wrapped in a one-element list inside a ChatRoomMessageEvent; any other
     * message, and a null one, becomes a MessageEvent. handleMessage posts with status 0.
     */
    public static void postMessageEvent(int status, String desc, Message msg) {
        MessageBaseEvent event = (msg != null && msg.getTargetType() == ConversationType.chatroom) ? new ChatRoomMessageEvent(status, desc, Collections.singletonList(msg)) : new MessageEvent(status, desc, msg);
        EventBus2.getInstance().post(event);
    }

    /**
     * Before start() the arguments are saved in a NotifyTask for the start() thread; afterwards
     * handleMessage runs on the calling thread.
     */
    private void dispatchMessage(ChatMessage message,
                                 boolean fromReceive,
                                 boolean notify) {
        if (!this.started.get()) {
            Logger.debug(this.strings[1], new StringBuilder(this.strings[54]).append(this.taskQueue.size).toString());
            this.taskQueue.add(new NotifyTask(message, fromReceive, notify));
        } else {
            Logger.debug(this.strings[1], this.strings[53]);
            handleMessage(message, fromReceive, notify);
        }
    }

    /**
     * Returns true when it handed the message to a download, in which case the DownloadCallback
     * carrying fromReceive and notify dispatches later; returns false for other content so the
     * caller dispatches itself. isSync reaches the downloader only for image and voice; compound
     * content uses its own autoDownloadWhenMsgReceived.
     */
    private boolean autoDownload(ChatMessage message,
                                 boolean fromReceive,
                                 boolean notify,
                                 boolean isSync) {
        MediaDownloader downloader = new MediaDownloader();

        MessageNotifier.DownloadCallback callback = new MessageNotifier.DownloadCallback(message, fromReceive, notify);

        if (message.getContent() instanceof ImageContent) {
            ImageContent image = (ImageContent) message.getContent();
            downloader.downloadImageSized(message, image.getWidth(), image.getHeight(), image.getMediaID(), callback, isSync);
            return true;
        } else if (message.getContent() instanceof VoiceContent) {
            downloader.downloadVoice(message, ((VoiceContent) message.getContent()).getMediaID(), callback, isSync);
            return true;
        } else if (message.getContent() instanceof CompoundContent) {
            ((CompoundContent) message.getContent()).autoDownloadWhenMsgReceived(message, callback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Nothing is shown once the SDK is shut down; otherwise a series of flags decides whether to
     * show anything, and a notification is then built from the conversation and message content.
     */
    private void showNotification(ChatMessage message) {
        if (SdkState.shutdown) {
            Logger.debug(strings[1], strings[40]);
            return;
        }

        // A no-disturb value of 1 means enabled, both for the app and for the conversation target.
        boolean appNoDisturb = 1 == AppInfo.getNoDisturb();
        boolean conversationNoDisturb;
        String uniqueKey;

        // Single chats use target id plus app key as the key and read no-disturb from UserInfo;
        // other types use the target id alone and read it from GroupInfo.
        if (ConversationType.single == message.getTargetType()) {
            uniqueKey = message.getTargetID() + message.getTargetAppKey();
            conversationNoDisturb = 1 == ((UserInfo) message.getTargetInfo()).getNoDisturb();
        } else {
            uniqueKey = message.getTargetID();
            conversationNoDisturb = 1 == ((GroupInfo) message.getTargetInfo()).getNoDisturb();
        }

        // Missing sending options count as permission to show.
        boolean conversationShowNotification = (message.getMessageSendingOptions() == null) || message.getMessageSendingOptions().isShowNotification();

        boolean isMine = uniqueKey.equals(SdkState.currentUsername);
        // The top bit of the notification flag suppresses the notification: a flag of 0x80000007
        // shows nothing, while 0x7 shows with sound, vibration and lights.
        boolean pushEnabled = (AppInfo.getNotificationFlag() & 0x80000000) != 0;
        boolean isCustom = message.getContentType() == ContentType.custom;
        boolean customNotificationEnabled = (message.getMessageSendingOptions() != null) && message.getMessageSendingOptions().isCustomNotficationEnabled();

        // All conditions must hold; custom content is shown only when its sending options enable a
        // custom notification.
        boolean showEnabled = !appNoDisturb && !conversationNoDisturb && conversationShowNotification && !isMine && !pushEnabled && !(isCustom && !customNotificationEnabled);

        if (showEnabled) {
            long now = System.currentTimeMillis();
            int mIMFlags = AppInfo.getNotificationFlag();
            // Sound, vibration and lights are applied at most once every five seconds
            if (Math.abs(now - lastNotifyTime) < 5000) {
                // Example: messages 3000 ms apart give the second one flags 0, so it appears
                // silently and lastNotifyTime keeps the first time; a message 6000 ms after the
                // first gets its flags again. Math.abs also throttles when the clock moves
                // backwards.
                mIMFlags = 0;
            } else {
                lastNotifyTime = now;
            }

            Notification notification = null;

            // If no conversation is found or created, a warning is logged and notification stays
            // null, so nothing is posted.
            Conversation2 conv = ConversationCache.getInstance().findOrCreateConversation(message.getTargetType(), message.getTargetID(), message.getTargetAppKey());

            if (conv == null) {
                Logger.warn(strings[1], strings[47]);
            } else {
                String title = "";
                String contentText = "";
                String ticker = "";
                // With more than one unread message a count suffix is formatted with Locale.CHINA
                // and appended to the title; with 3 unread the title is the conversation name
                // followed by that suffix for 3.
                int msgCount = conv.getUnReadMsgCnt();

                ChatUser user = (ChatUser) message.getFromUser();
                String userName = message.getFromName();
                // When the sender name is empty or its name type is not 1, a non-empty note name
                // wins. Failing that, and only if the name is still empty, the user's display name
                // is used, or the sender ID when there is no user. A non-empty name of type 1 is
                // kept as is.
                if (TextUtils.isEmpty(userName) || message.getFromNameType() != 1) {
                    if (user != null && !TextUtils.isEmpty(user.getNotename())) {
                        userName = user.getNotename();
                    } else if (TextUtils.isEmpty(userName)) {
                        if (user != null) {
                            userName = user.getDisplayName(false);
                        } else {
                            userName = message.getFromID();
                        }
                    }
                }

                String msgNumPrefix = msgCount > 1 ? String.format(Locale.CHINA, strings[35], msgCount) : "";

                String convoName;
                // Group titles fall back from group name to conversation title to a fixed table
                // entry; other conversation types use the resolved sender name.
                if (ConversationType.group == conv.getType()) {
                    GroupInfo2 groupInfo = (GroupInfo2) conv.getTargetInfo();
                    if (groupInfo == null || TextUtils.isEmpty(groupInfo.getGroupName())) {
                        if (!TextUtils.isEmpty(conv.getTitle())) {
                            convoName = conv.getTitle();
                        } else {
                            convoName = strings[48];
                        }
                    } else {
                        convoName = groupInfo.getGroupName();
                    }
                } else {
                    convoName = userName;
                }
                title = convoName + msgNumPrefix;

                // Prompt messages use the prompt text for both content and ticker and keep the
                // computed title.
                if (ContentType.prompt == message.getContentType()) {
                    PromptContent content = (PromptContent) message.getContent();
                    contentText = content.getPromptText();
                    ticker = contentText;

                } else if (message.getMessageSendingOptions() != null && message.getMessageSendingOptions().isCustomNotficationEnabled()) {
                    title = message.getMessageSendingOptions().getNotificationTitle();
                    contentText = "";
                    if (message.isAtMe() || message.isAtAll()) {
                        contentText = contentText + message.getMessageSendingOptions().getNotificationAtPrefix();
                    }
                    Logger.debug(strings[1], new StringBuilder(strings[36]).append(message.isAtMe()).append(strings[25]).append(message.isAtAll()).append(strings[39]).append(message.getMessageSendingOptions().getNotificationAtPrefix()).toString());
                    contentText = contentText + message.getMessageSendingOptions().getNotificationText();
                    Logger.debug(strings[1], new StringBuilder(strings[41]).append(contentText).toString());
                    ticker = contentText;

                } else {
                    // When both flags are set the mention-all marker replaces the mention-me
                    // marker; the sender name follows either marker.
                    String prefix = message.isAtMe() ? (strings[27]) : "";
                    prefix = (message.isAtAll() ? (strings[32]) : prefix) + userName + "";

                    // The content text and the ticker use different suffixes for media messages
                    switch (message.getContentType()) {
                        case text:
                            // Text messages show the message text itself; the other types below
                            // show fixed table entries.
                            TextContent content = (TextContent) message.getContent();
                            String str = content.getText();
                            contentText = prefix + str;
                            ticker = contentText;
                            break;
                        case image:
                            contentText = prefix + strings[49];
                            ticker = prefix + strings[33];
                            break;
                        case voice:
                            contentText = prefix + strings[45];
                            ticker = prefix + strings[23];
                            break;
                        // Although default is written among the cases, it runs only for types with
                        // no case of their own; location, file and video still reach their
                        // branches.
                        default:
                            contentText = prefix + strings[44];
                            ticker = prefix + strings[28];
                            break;
                        case location:
                            contentText = prefix + strings[20];
                            ticker = prefix + strings[22];
                            break;
                        case file:
                            contentText = prefix + strings[37];
                            ticker = prefix + strings[43];
                            break;
                        case video:
                            contentText = prefix + strings[34];
                            ticker = prefix + strings[31];
                            break;
                    }
                }

                // The tap intent goes to IMReceiver with the package as category and carries the
                // target id, app key, conversation type and server message id.
                ApplicationInfo info = SdkState.context.getApplicationInfo();
                Intent i = new Intent(SdkState.context, IMReceiver.class);
                i.addCategory(SdkState.context.getPackageName());
                i.putExtra(strings[38], strings[29]);
                i.putExtra(strings[46], message.getTargetID());
                i.putExtra(strings[42], message.getTargetAppKey());
                i.putExtra(strings[21], conv.getType().toString());
                i.putExtra(strings[30], message.getServerMessageId());
                // The request code is the hash of target id plus app key, and FLAG_UPDATE_CURRENT
                // replaces the extras, so each conversation keeps one pending intent that points
                // at its latest message.
                PendingIntent intent = PendingIntent.getBroadcast(SdkState.context, (message.getTargetID() + message.getTargetAppKey()).hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT);

                // Below API 11 a legacy Notification is filled in directly, with the app icon as
                // its only icon.
                if (Build.VERSION.SDK_INT < 11) {
                    notification = new Notification();
                    notification.setLatestEventInfo(SdkState.context, title, contentText, intent);
                    notification.icon = info.icon;
                    notification.when = System.currentTimeMillis();
                    notification.tickerText = ticker;
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                } else {
                    Resources r = SdkState.context.getResources();
                    // The small icon is looked up by name in the app's own package; getIdentifier
                    // returns 0 when no such resource exists, and the app icon is then used.
                    int id = r.getIdentifier(strings[26], strings[24], SdkState.context.getPackageName());
                    if (id == 0) {
                        id = info.icon;
                    }

                    Notification.Builder builder = new Notification.Builder(SdkState.context).
                            setContentTitle(title).
                            setContentText(contentText).
                            setTicker(ticker).
                            setSmallIcon(id).
                            setLargeIcon(BitmapFactory.decodeResource(SdkState.context.getResources(), info.icon)).
                            setAutoCancel(true).
                            setContentIntent(intent);

                    final String channelId = strings[18];
                    // setChannelId is reached through reflection; failures are printed and the
                    // notification is built without a channel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        try {
                            Method method = builder.getClass().getMethod(strings[19], String.class);
                            method.invoke(builder, channelId);
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }

                    // API 11 to 15 use getNotification; build() is used from API 16 on.
                    if (Build.VERSION.SDK_INT < 16) {
                        notification = builder.getNotification();
                    } else {
                        notification = builder.build();
                    }
                }

                // Bit 1 adds sound, bit 2 vibration and bit 4 lights; a value of 5 gives sound and
                // lights but no vibration, and a throttled 0 gives none.
                if ((mIMFlags & 1) != 0) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }

                if ((mIMFlags & 2) != 0) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }

                if ((mIMFlags & 4) != 0) {
                    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults |= Notification.DEFAULT_LIGHTS;
                }
            }

            // The id is the same hash as the pending intent's request code, so a newer message
            // replaces the conversation's previous notification; nothing is posted while
            // AppInfo.getUid() is 0.
            if (notification != null && AppInfo.getUid() != 0) {
                notificationManager.notify((message.getTargetID() + message.getTargetAppKey()).hashCode(), notification);
            }

        }
    }

    /**
     * A null message is only logged. Otherwise the conversation is found or created, and any
     * missing target info is fetched before the event and the notification.
     */
    private void handleMessage(ChatMessage message, boolean fromReceive, boolean notify) {
        if (message == null) {
            Logger.info(strings[1], strings[10]);
        } else {
            Conversation2 conv = ConversationCache.getInstance().findOrCreateConversation(message.getTargetType(), message.getTargetID(), message.getTargetAppKey());
            if (conv != null) {
                long uid;
                switch (conv.getType()) {
                    case group:
                        try {
                            // A group target id that is not a number logs an error and returns, so
                            // that message gets no event and no notification.
                            uid = Long.parseLong(conv.getTargetId());
                        } catch (NumberFormatException e) {
                            Logger.error(strings[1], strings[6]);
                            return;
                        }

                        GroupInfo2 groupInfo = GroupCache.getInstance().getGroupInfo(uid);
                        // An uncached group triggers a group info fetch; a cached group with an
                        // empty member list triggers a member fetch instead.
                        if (groupInfo == null) {
                            (new GetGroupInfoTask(uid, null, false, false)).execute();
                        } else if (groupInfo.getMemberInfoList().isEmpty()) {
                            (new GetGroupMembersTask(uid, false, true)).execute();
                        }
                        break;
                    case single:
                        // Other conversation types, such as chatroom, skip the info fetches.
                        UserInfo userInfo = UserInfoManager.getInstance().getUserByAppKey(conv.getTargetId(), conv.getTargetAppKey());
                        if (userInfo == null) {
                            new GetUserInfoTask(conv.getTargetId(), conv.getTargetAppKey(), null, false, false, true).execute();
                        }
                        break;
                }

                if (notify) {
                    UserInfo user = message.getFromUser();
                    // The sender is refetched when the message carries a newer user modification
                    // time than the cached user.
                    if (user != null && message.getSenderUserInfoMTime() > user.getmTime()) {
                        Logger.debug(strings[1], strings[8]);
                        new GetUserInfoTask(user.getUserID(), null, true, false, false).execute();
                    }

                    // The last-message update happens before the event is posted, so listeners see
                    // the conversation already updated.
                    conv.updateLastMessage(message.getServerMessageId(), message.getCreateTime());
                    postMessageEvent(0, strings[9], message);
                }

                // Only messages with the receive direction that arrived through the receive path
                // reach showNotification; sent messages never show one.
                if (fromReceive && message.getDirect() == MessageDirect.receive) {
                    showNotification(message);
                }
            } else {
                Logger.debug(strings[1], strings[7]);
            }

        }
    }

    /**
     * Returns null without converting anything when the login check fails. processMessageAsync
     * passes notify false and fromReceive true, and these reach dispatchMessage as fromReceive
     * false and notify true, so that path posts the event but shows no system notification.
     */
    public ChatMessage receiveOfflineMessage(ConversationManagerHolder.ProtoPayload sync, boolean notify,
                                             boolean fromReceive, int unreadCount) {
        ChatMessage ret = null;

        if (!ApiHelper.checkLoggedIn(strings[0])) {
            Logger.notice(strings[1], strings[3]);
        } else {
            String tag = strings[1];
            String text = sync.getContent().toStringUtf8();
            Logger.debug(tag, new StringBuilder(strings[2]).append(text).toString());
            ret = (ChatMessage) MessageSync.fromSyncRecord(sync, unreadCount);
            if (!autoDownload(ret, notify, fromReceive, false)) {
                dispatchMessage(ret, notify, fromReceive);
            }

        }

        return ret;
    }

    public e<Collection<ChatMessage>> downloadMessages(
            long uid, List<MessageProto.MessageProtoItem> msgList,
            Map<Long, MessageRecordProto.GroupMemberEntry> gmemberMap,
            final Collection<Long> serverIds,
            Collection<Long> userIds) {
        if (!ApiHelper.checkLoggedIn(strings[4])) {
            Logger.notice(strings[1], strings[5]);
            // A failed login check yields an already completed task whose result is null.
            return e.a((Object) null);
        } else {
            return MessageSync.loadMessages(uid, msgList,
                    gmemberMap, serverIds, userIds).a(new d() {
                @Override
                public final Object then(e task) throws Exception {
                    List<ChatMessage> messages = (List) task.c();
                    ChatMessage notifyMessage = null;

                    if (messages == null) {
                        return null;
                    } else {
                        Object[] items = messages.toArray();
                        // Notification dispatch happens only when serverIds is non-empty, and then
                        // only for the last item in the batch.
                        boolean isNotify = !serverIds.isEmpty();
                        int count = items.length;

                        for (int i = 0; i < count; ++i) {
                            ChatMessage message = (ChatMessage) items[i];
                            // notifyMessage tracks the latest message whose options allow
                            // notifications, so it may be earlier than the last item, or null.
                            if (message.getMessageSendingOptions() == null || message.getMessageSendingOptions().isShowNotification()) {
                                notifyMessage = message;
                            }

                            // Only the last 20 messages are downloaded automatically
                            boolean needAutoDownload = (count <= 20 || count - 20 <= i) && message.getContent().needAutoDownloadWhenRecv();
                            boolean last = count - 1 == i;
                            if (needAutoDownload) {
                                // For items other than the last, fromReceive is false, so their
                                // DownloadCallback dispatch posts no event and shows no
                                // notification. When the last item downloads, its callback
                                // dispatches the last message itself rather than notifyMessage.
                                autoDownload(message, isNotify && last, false, true);
                            } else if (isNotify && last) {
                                // A null notifyMessage reaches handleMessage, which only logs it.
                                dispatchMessage(notifyMessage, true, false);
                            }
                        }

                        return (Collection) task.c();
                    }
                }
            });
        }
    }

    /**
     * Runs receiveOfflineMessage off the calling thread through e.a; the returned message is left
     * in the task and not read here.
     */
    public void processMessageAsync(final ConversationManagerHolder.ProtoPayload message) {
        e.a(new Callable() {
            @Override
            public final Object call() {
                return receiveOfflineMessage(message, false, true, 0);
            }
        });
    }

    /**
     * Runs loadMessage in the background with isOffline true, so received messages go through the
     * full path, including showNotification.
     */
    public void processReceivedAsync(final MessageProto.MessageProtoItem message, final int unreadCount) {
        e.a(new Callable() {
            @Override
            public final Object call() {
                return loadMessage(message, true, unreadCount);
            }
        });
    }

    /**
     * Goes straight to showNotification, ignoring the started flag and the queue; null is ignored.
     */
    public void handleNotification(ChatMessage msg) {
        if (msg != null) {
            showNotification(msg);
        }
    }

    /**
     * Uses the same target id plus app key hash as showNotification, so it removes that
     * conversation's notification; a null argument does nothing.
     */
    public void cancelNotification(String targetId, String targetAppKey) {
        if (targetId != null && targetAppKey != null) {
            notificationManager.cancel((targetId + targetAppKey).hashCode());
        }
    }

    /**
     * After this, messages queue again until the next start(), and tasks queued earlier are
     * dropped.
     */
    public void clear() {
        notificationManager.cancelAll();
        this.started.set(false);
        this.taskQueue.clear();
    }

    /**
     * Setting started first makes new dispatches run directly, while the new thread drains the
     * tasks queued before this call and runs handleMessage for each one off the caller thread.
     */
    public void start() {
        this.started.set(true);
        if (this.started.get()) {
            Logger.debug(strings[1], new StringBuilder(strings[17]).append(this.taskQueue.size).toString());
            (new Thread(new Runnable() {
                // The runnable's own table shadows the outer strings and supplies the tag and text
                // for its log line.
                private final String[] strings = decode(new String[]{"", ""}, new char[]{17, 27, 39, 26, 38});

                @Override
                public final void run() {
                    while (taskQueue.hasNext()) {
                        Logger.debug(strings[0], new StringBuilder(strings[1]).append(taskQueue.size).toString());
                        NotifyTask task = (NotifyTask) taskQueue.poll();
                        handleMessage(task.message, task.fromReceive, task.notify);
                    }

                }
            })).start();
        }

    }

    /**
     * Holds the arguments of a dispatchMessage call made before start(), so handleMessage can run
     * later with the same values.
     */
    private final class NotifyTask {
        public ChatMessage message;
        boolean fromReceive;
        boolean notify;

        public NotifyTask(ChatMessage message, boolean fromReceive, boolean notify) {
            this.message = message;
            this.fromReceive = fromReceive;
            this.notify = notify;
        }
    }

    private final class DownloadCallback extends DownloadCompletionCallback {
        /**
         * This table shadows the outer strings and supplies the tag and text for the
         * missing-conversation warning.
         */
        private final String[] strings = decode(new String[]{"", ""}, new char[]{79, 41, 12, 92, 125});
        private ChatMessage message;
        /**
         * Receives the fromReceive value given to autoDownload and passes it back to
         * dispatchMessage as fromReceive.
         */
        private boolean autoDownloadEnabled;
        private boolean notifyEnabled;

        DownloadCallback(ChatMessage msgItem, boolean autoDownload, boolean notify) {
            super(false);
            this.autoDownloadEnabled = true;
            this.notifyEnabled = true;
            this.message = msgItem;
            this.autoDownloadEnabled = autoDownload;
            this.notifyEnabled = notify;
        }

        @Override
        public void onComplete(int state, String alert, File file) {
            String targetId = this.message.getTargetID();
            ConversationType type = this.message.getTargetType();
            Conversation2 conv = ConversationCache.getInstance().findOrCreateConversation(type, targetId, this.message.getTargetAppKey());
            if (conv == null) {
                Logger.warn(strings[0], strings[1]);
            } else {
                if (!(this.message.getContent() instanceof CompoundContent)) {
                    MessageStatus msgStatus = MessageStatus.receive_success;
                    if (state == 0) {
                        switch (this.message.getContentType()) {
                            case voice:
                                VoiceContent voice = (VoiceContent) this.message.getContent();
                                voice.setLocalPath(file.getAbsolutePath());
                                break;
                            case image:
                                ImageContent image = (ImageContent) this.message.getContent();
                                image.setLocalThumbnailPath(file.getAbsolutePath());
                                break;
                        }

                        conv.updateMessageContent(this.message, this.message.getContent());
                    } else {
                        msgStatus = MessageStatus.receive_fail;
                    }

                    if (MessageDirect.receive == this.message.getDirect()) {
                        conv.updateMessageStatus(this.message, msgStatus);
                    }
                }

                MessageNotifier.this.dispatchMessage(this.message, autoDownloadEnabled, notifyEnabled);
            }
        }
    }
}
