/*
 * Turns a batch of sync items into last-message-date updates on local conversations.
 * collectUpdates parses each item's UTF-8 JSON content into a ReadCntUpdateEntity, skips items
 * carrying the current user's uid, and keeps the newest entry per target in pendingUpdates.
 * dispatchUpdates reads that map, so it must run after collectUpdates. Type 3 entries resolve a
 * username asynchronously before touching a single conversation, type 4 entries update a group
 * conversation directly, and each of them reports once to the callback.
 */
package cn.zensaro.biz.readstate;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.api.AsyncHelper;
import cn.zensaro.biz.cache.ConversationCache;
import cn.zensaro.biz.dispatch.proto.MessageProto;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.common.log.Logger;
import cn.zensaro.storage.JsonUtils;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.api.BasicCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadCntUpdateTask extends SyncHandler {
    private final static String[] strings;
    private final static String TAG;

    static {
        // strings[k] is filled from encoded[k], so the indexes used below depend on this order.
        String[] encoded = {"", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
        TAG = ReadCntUpdateTask.class.getSimpleName();
    }

    // 解码混淆的字符串常量：逐字符与循环密钥异或
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * 阅读数更新请求，按target（用户id/群组id）去重
     */
    private Map<Long, JsonModels.ReadCntUpdateEntity> pendingUpdates = new HashMap<>();

    public ReadCntUpdateTask(List<MessageProto.SyncItem> items) {
        super(items);
    }

    @Override
    public final void collectUpdates() {
        for (MessageProto.SyncItem item : items) {
            // Items from the current user, matched by the uid JCoreInterface reports, are skipped
            // before any parsing.
            if (JCoreInterface.getUid() == item.getUid()) {
                Logger.w(TAG, strings[0]);
                continue;
            }
            JsonModels.ReadCntUpdateEntity itemEntity = JsonUtils
                    .fromJson3(item.getContent().toStringUtf8(), JsonModels.ReadCntUpdateEntity.class);
            itemEntity.mTime = item.getTime(); //使用同步项的时间
            // Example: target 42 with times 100 then 90 keeps the 100 entry, since 100 < 90 is
            // false; equal times also keep the first entry seen.
            JsonModels.ReadCntUpdateEntity existed = pendingUpdates.get(itemEntity.target);
            Logger.d(TAG, strings[2] + itemEntity);
            //筛除重复或旧的条目
            if (existed == null || existed.mTime < itemEntity.mTime) {
                pendingUpdates.put(itemEntity.target, itemEntity);
            }
        }
        Logger.d(TAG, strings[1] + pendingUpdates);
    }

    @Override
    public final void dispatchUpdates(final BasicCallback callback) {
        // With nothing collected, the callback gets status 0 once.
        if (pendingUpdates.isEmpty()) {
            reportResult(callback, 0, strings[4]);
            return;
        }
        for (final JsonModels.ReadCntUpdateEntity entity : pendingUpdates.values()) {
            Logger.d(TAG, strings[3] + entity);
            switch (entity.type) {
                case 3:
                    // The username arrives asynchronously, so this entry reports only when
                    // gotResult runs, possibly after the loop has ended.
                    AsyncHelper.fetchUsername(entity.target, new AsyncHelper.ResultCallback(false) {
                        @Override
                        public void gotResult(int status, String desc, List<String> usernames) {
                            // A null or empty list skips the conversation update, but the fetch
                            // status and description still go to the callback.
                            if (usernames != null && !usernames.isEmpty()) {
                                String fetchedUsername = usernames.get(0);
                                String appKey = AsyncHelper.getAppKey(entity.target);
                                // The date is updated only when createConversation returns a
                                // conversation, and it is the sync item time copied in
                                // collectUpdates.
                                if (ConversationCache.getInstance()
                                        .createConversation(ConversationType.single, fetchedUsername, appKey) != null) {
                                    ConversationCache.getInstance()
                                            .updateLastMsgDate(ConversationType.single, fetchedUsername, appKey, entity.mTime);
                                }
                            }
                            ReadCntUpdateTask.this.reportResult(callback, status, desc);
                        }
                    });
                    break;
                case 4:
                    // The target number, as a string, is the group id, so no lookup is needed and
                    // status 0 is reported at once.
                    String entityGroupId = String.valueOf(entity.target); //群id
                    if (ConversationCache.getInstance().createConversation(ConversationType.group, entityGroupId, "") != null) {
                        ConversationCache.getInstance().updateLastMsgDate(ConversationType.group, entityGroupId, "", entity.mTime);
                    }
                    reportResult(callback, 0, strings[4]);
                    break;
                // Other types are skipped without reporting.
                default:
                    break;
            }
        }
    }

}
