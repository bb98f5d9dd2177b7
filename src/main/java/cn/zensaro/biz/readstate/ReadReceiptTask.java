/*
 * Applies read receipts from a batch of sync items to local conversations. collectUpdates parses
 * each item's UTF-8 JSON content into a ReadReceiptEntity, attaches the item's message ids, skips
 * items carrying the current user's uid, and merges entries for the same target in
 * pendingReceipts. dispatchUpdates reads that map, so it needs collectUpdates first. Type 3
 * entries fetch a username asynchronously to find or create the single conversation, type 4
 * entries use the target as the group, and the conversation found marks the ids read.
 */
package cn.zensaro.biz.readstate;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.biz.api.AsyncHelper;
import cn.zensaro.biz.cache.ConversationCache;
import cn.zensaro.biz.dispatch.proto.MessageProto;
import cn.zensaro.biz.group.Conversation2;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.common.log.Logger;
import cn.zensaro.storage.JsonUtils;
import cn.jpush.im.api.BasicCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadReceiptTask extends SyncHandler {
    private final static String[] strings;
    private final static String TAG;

    static {
        // strings[k] is filled from encoded[k], so the indexes used below depend on this order.
        String[] encoded = {"", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
        TAG = ReadReceiptTask.class.getSimpleName();
    }

    // 解码混淆的字符串常量：逐字符与循环密钥异或
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * 已读回执，按target（用户id/群组id）合并
     */
    private Map<Long, JsonModels.ReadReceiptEntity> pendingReceipts = new HashMap<>();

    public ReadReceiptTask(List<MessageProto.SyncItem> items) {
        super(items);
    }

    @Override
    public final void collectUpdates() {
        for (MessageProto.SyncItem item : items) {
            if (JCoreInterface.getUid() == item.getUid()) {
                Logger.w(TAG, strings[3]);
                continue;
            }
            JsonModels.ReadReceiptEntity itemEntity = JsonUtils
                    .fromJson3(item.getContent().toStringUtf8(), JsonModels.ReadReceiptEntity.class);
            // The ids come from the sync item rather than the JSON, and must be set before the
            // merge below reads them.
            itemEntity.setMsgIds(item.getMsgIdsList());
            // Example: target 7 with ids [1,2] then [3] leaves one entity for 7 that received [3]
            // through addToMsgIdList; the second entity is dropped.
            JsonModels.ReadReceiptEntity existed = pendingReceipts.get(itemEntity.target);
            Logger.d(TAG, strings[2] + itemEntity);
            //同一target的条目合并消息id
            if (existed == null) {
                pendingReceipts.put(itemEntity.target, itemEntity);
            } else {
                existed.addToMsgIdList(itemEntity.getMsgIds());
            }
        }
        Logger.d(TAG, strings[1] + pendingReceipts);
    }

    @Override
    public final void dispatchUpdates(final BasicCallback callback) {
        // An empty map reports status 0 once and returns.
        if (pendingReceipts.isEmpty()) {
            reportResult(callback, 0, strings[0]);
            return;
        }

        for (final JsonModels.ReadReceiptEntity entity : pendingReceipts.values()) {
            // Kept as a final local so the async callback can look up the app key.
            final Long targetId = entity.target;
            if (3 == entity.type) {
                AsyncHelper.fetchUsername(entity.target, new AsyncHelper.ResultCallback() {
                    @Override
                    public void gotResult(int status, String desc, List<String> usernames) {
                        // Conversations change only on status 0 with at least one username; the
                        // status is passed to the callback either way.
                        if (status == 0 && !usernames.isEmpty()) {
                            String fetchedUsername = usernames.get(0);
                            String appKey = AsyncHelper.getAppKey(targetId);
                            Conversation2 conv = ConversationCache.getInstance()
                                    .findOrCreateSingleConversation(fetchedUsername, appKey);
                            if (conv != null) {
                                conv.markMsgIdsRead(entity.getMsgIds());
                            }
                        }
                        ReadReceiptTask.this.reportResult(callback, status, desc);
                    }
                });
            } else if (4 == entity.type) {
                // Group receipts need no lookup, so they are applied and reported with status 0 at
                // once; other types are skipped without a callback.
                Conversation2 conv = ConversationCache.getInstance().findOrCreateGroupConversation(entity.target);
                if (conv != null) {
                    conv.markMsgIdsRead(entity.getMsgIds());
                }
                reportResult(callback, 0, strings[0]);
            }
        }
    }
}
