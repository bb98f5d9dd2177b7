/*
 * Turns contact and group list changes into in-memory id sets and then writes them to local
 * storage. handleUpdate runs first. In HTTP mode it only records the list type taken from the url.
 * Otherwise it folds sync items, in sequence order, into friend/black and normal/no-disturb id
 * sets plus per-user contact info. syncList runs next. In HTTP mode it starts a full-list fetch
 * for the recorded type. Otherwise it fetches user and group details for the collected ids, and
 * once every started fetch succeeds it calls saveSyncResult, which writes the sets through
 * UserInfoManager and GroupInfoStore according to listType.
 */
package cn.zensaro.biz.contactsync;

import android.content.ContentValues;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.AppInfo;
import cn.zensaro.biz.api.ApiHelper;
import cn.zensaro.biz.api.AsyncHelper;
import cn.zensaro.biz.cache.GroupMemberCache;
import cn.zensaro.biz.cache.UserInfoManager;
import cn.zensaro.biz.conversation.GroupInfoStore;
import cn.zensaro.biz.protocol.dispatch.MessageProto;
import cn.zensaro.biz.httptask.task.GetBlackListTask;
import cn.zensaro.biz.httptask.task.GetBlockedGroupsTask;
import cn.zensaro.biz.httptask.task.GetFriendListTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoListTask;
import cn.zensaro.biz.httptask.task.GetGroupInfoListTaskMng;
import cn.zensaro.biz.httptask.task.GetNoDisturbListTask;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.storage.JsonUtils;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ContactListSync extends BaseSyncTask {
    /**
     * Holds the strings the static block produces, read by fixed index for log text and for the
     * ContentValues column keys in saveSyncResult.
     */
    private static final String[] TEXT;
    private static final String TAG;
    /**
     * Set by handleUpdate and read by saveSyncResult and syncList; the branches there act on 100
     * to 103 and ignore any other value.
     */
    private int listType;
    /**
     * User id pair: updateListState moves ids between friendIds and blackIds, so an id moved by it
     * sits in only one of them; LinkedHashSet drops duplicates and keeps first-insertion order.
     */
    private final Set<Long> friendIds = new LinkedHashSet<>();
    private final Set<Long> blackIds = new LinkedHashSet<>();
    /**
     * Keyed by user id; operation 7 adds or merges entries, operation 6 removes them, and
     * saveSyncResult writes them out only for list type 100.
     */
    private final Map<Long, JsonModels.ContactInfoEntity> contactInfos = new HashMap<>();
    /**
     * Group id pair, kept by updateListState the same way as the user pair.
     */
    private final Set<Long> normalIds = new LinkedHashSet<>();
    private final Set<Long> noDisturbIds = new LinkedHashSet<>();

    // Decodes the string table.
    static {
        // Each pass XORs the characters of one string with a key picked by position modulo 5,
        // interns the result and stores it at index. The switch then advances state and index to
        // the next slot; after slot 19 it assigns TEXT and TAG and leaves the loop.
        String[] strings = new String[20];
        String encoded = "";
        int state = -1;
        int index = 0;
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length;
            int count = length = chars.length;
            int pos = 0;
            int pending;
            if (count <= 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int keyIndex = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = keyIndex % 5;
                        int key = 44;
                        if (mod != 0) {
                            if (mod != 1) {
                                if (mod != 2) {
                                    if (mod == 3) {
                                        key = 42;
                                    }
                                } else {
                                    key = 4;
                                }
                            } else {
                                key = 96;
                            }
                        }
                        chars[pos] = (char) (ch ^ key);
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    // Interning makes equal decoded strings share one instance.
                    String decoded = new String(chars).intern();
                    switch (state) {
                        case 0:
                            strings[index] = decoded;
                            encoded = "";
                            state = 1;
                            index = 2;
                            continue outer;
                        case 1:
                            strings[index] = decoded;
                            encoded = "";
                            state = 2;
                            index = 3;
                            continue outer;
                        case 2:
                            strings[index] = decoded;
                            encoded = "";
                            state = 3;
                            index = 4;
                            continue outer;
                        case 3:
                            strings[index] = decoded;
                            encoded = "";
                            state = 4;
                            index = 5;
                            continue outer;
                        case 4:
                            strings[index] = decoded;
                            encoded = "";
                            state = 5;
                            index = 6;
                            continue outer;
                        case 5:
                            strings[index] = decoded;
                            encoded = "";
                            state = 6;
                            index = 7;
                            continue outer;
                        case 6:
                            strings[index] = decoded;
                            encoded = "";
                            state = 7;
                            index = 8;
                            continue outer;
                        case 7:
                            strings[index] = decoded;
                            encoded = "";
                            state = 8;
                            index = 9;
                            continue outer;
                        case 8:
                            strings[index] = decoded;
                            encoded = "";
                            state = 9;
                            index = 10;
                            continue outer;
                        case 9:
                            strings[index] = decoded;
                            encoded = "";
                            state = 10;
                            index = 11;
                            continue outer;
                        case 10:
                            strings[index] = decoded;
                            encoded = "";
                            state = 11;
                            index = 12;
                            continue outer;
                        case 11:
                            strings[index] = decoded;
                            encoded = "";
                            state = 12;
                            index = 13;
                            continue outer;
                        case 12:
                            strings[index] = decoded;
                            encoded = "";
                            state = 13;
                            index = 14;
                            continue outer;
                        case 13:
                            strings[index] = decoded;
                            encoded = "";
                            state = 14;
                            index = 15;
                            continue outer;
                        case 14:
                            strings[index] = decoded;
                            encoded = "";
                            state = 15;
                            index = 16;
                            continue outer;
                        case 15:
                            strings[index] = decoded;
                            encoded = "";
                            state = 16;
                            index = 17;
                            continue outer;
                        case 16:
                            strings[index] = decoded;
                            encoded = "";
                            state = 17;
                            index = 18;
                            continue outer;
                        case 17:
                            strings[index] = decoded;
                            index = 19;
                            encoded = "";
                            state = 18;
                            continue outer;
                        case 18:
                            strings[index] = decoded;
                            // TEXT and TAG are assigned only here, after the last slot is filled.
                            TEXT = strings;
                            TAG = ContactListSync.class.getSimpleName();
                            break outer;
                        default:
                            strings[index] = decoded;
                            encoded = "";
                            state = 0;
                            index = 1;
                            continue outer;
                    }
                }
                pending = 1;
            }
        }
    }

    // Persists the collected list changes for the current list type.
    private void saveSyncResult() {
        // One ContentValues is reused for two updates. A second put on the same key replaces the
        // value, so the second updateGroups call writes 0 into the same column that the first set
        // to 1.
        ContentValues values = new ContentValues();
        int type = this.listType;
        Integer disabled = 0;
        Integer enabled = 1;
        switch (type) {
            // Friend list: merges contact info and clears notes for the ids held in friendIds.
            case 100:
                UserInfoManager.getInstance().updateContactInfo(this.contactInfos);
                UserInfoManager.getInstance().clearNotes(this.friendIds);
                break;
            // Blacklist: ids in blackIds get the flag set, ids in friendIds get it cleared.
            case 101:
                UserInfoManager.getInstance().updateBlacklistFlag(this.blackIds, true);
                UserInfoManager.getInstance().updateBlacklistFlag(this.friendIds, false);
                return;
            // This type writes both the user flags and the group column named by TEXT[2], so it
            // uses both id pairs.
            case 102:
                UserInfoManager.getInstance().updateFlagForUsers(this.blackIds, true);
                UserInfoManager.getInstance().updateFlagForUsers(this.friendIds, false);
                values.put(TEXT[2], enabled);
                GroupInfoStore.updateGroups(this.noDisturbIds, values);
                values.put(TEXT[2], disabled);
                GroupInfoStore.updateGroups(this.normalIds, values);
                return;
            // Blocked groups: only the group column named by TEXT[3] is written.
            case 103:
                values.put(TEXT[3], enabled);
                GroupInfoStore.updateGroups(this.noDisturbIds, values);
                values.put(TEXT[3], disabled);
                GroupInfoStore.updateGroups(this.normalIds, values);
                break;
            // Any other list type persists nothing.
            default:
                break;
        }
    }

    @Override
    protected final void handleUpdate(String url, List<MessageProto.SyncItem> batch, int syncType) {
        // HTTP mode ignores the batch and only records the list type; syncList then fetches the
        // whole list instead of applying item deltas.
        if (this.useHttp) {
            Logger.debug(TAG, TEXT[11]);
            if (url != null) {
                try {
                    String[] result = url.split("");
                    // Element 1 of the split becomes the list type; on a parse failure the error
                    // is logged and listType keeps its previous value.
                    this.listType = Integer.parseInt(result[1]);
                    return;
                } catch (NumberFormatException e) {
                    Logger.error(TAG, TEXT[7]);
                    return;
                }
            }
            return;
        }
        // The TreeMap orders items by ascending sequence. When two items share a sequence, the one
        // later in the batch replaces the earlier one. For example, sequences 9, 3, 9 are applied
        // as 3 and then the second 9.
        Map<Long, MessageProto.SyncItem> descResult = new TreeMap<>();
        for (MessageProto.SyncItem item : batch) {
            descResult.put(item.getSequence(), item);
        }
        for (MessageProto.SyncItem item2 : descResult.values()) {
            // Items sent by the current uid are logged and skipped, so the device's own changes
            // are not applied a second time.
            if (JCoreInterface.getUid() == item2.getSenderUid()) {
                Logger.info(TAG, TEXT[19]);
            } else {
                Logger.debug(TAG, new StringBuilder(TEXT[15]).append(item2.getSyncId()).append(TEXT[18]).append(item2.getSequence()).append(TEXT[10]).append(item2.getListType()).append(TEXT[16]).append(item2.getOperation()).append(TEXT[4]).append(item2.getBody().toStringUtf8()).append(TEXT[6]).append(item2.getTargetIds()).toString());
                List<Long> userIds = item2.getTargetIds();
                // Overwritten for each item, so after the loop it holds the type of the last item
                // applied, and that type decides what saveSyncResult writes.
                this.listType = item2.getListType();
                switch (item2.getOperation()) {
                    // Operations 1 and 2 route by list type: type 103 goes to the group pair and
                    // every other type to the user pair. For example, operation 1 with type 101
                    // and ids [5] removes 5 from friendIds and adds it to blackIds.
                    case 1:
                        updateListState(isNotBlockedGroupType(this.listType), true, userIds);
                        break;
                    case 2:
                        updateListState(isNotBlockedGroupType(this.listType), false, userIds);
                        break;
                    // Always acts on the user pair, whatever the list type.
                    case 5:
                    case 31:
                        updateListState(true, true, userIds);
                        break;
                    // Besides moving the ids back to friendIds, it drops their cached contact
                    // info, so a removed user's pending memo is not written.
                    case 6:
                        updateListState(true, false, userIds);
                        for (Long userId : userIds) {
                            this.contactInfos.remove(userId);
                        }
                        break;
                    // Only the first target id is used. The body is parsed as a ContactInfoEntity;
                    // when an entry already exists, incoming null memo fields leave the stored
                    // values in place.
                    case 7:
                        updateListState(true, true, userIds);
                        long userId2 = userIds.get(0).longValue();
                        JsonModels.ContactInfoEntity contactInfo = JsonUtils.fromJsonExposed(item2.getBody().toStringUtf8(), JsonModels.ContactInfoEntity.class);
                        JsonModels.ContactInfoEntity localContact = this.contactInfos.get(Long.valueOf(userId2));
                        if (localContact == null) {
                            this.contactInfos.put(Long.valueOf(userId2), contactInfo);
                            break;
                        } else {
                            if (contactInfo.memo_name != null) {
                                localContact.memo_name = contactInfo.memo_name;
                            }
                            if (contactInfo.memo_others != null) {
                                localContact.memo_others = contactInfo.memo_others;
                                break;
                            } else {
                                break;
                            }
                        }
                    // 32 moves ids back in the user pair; 33 and 34 add to or remove from the
                    // no-disturb side of the group pair.
                    case 32:
                        updateListState(true, false, userIds);
                        break;
                    case 33:
                        updateListState(false, true, userIds);
                        break;
                    case 34:
                        updateListState(false, false, userIds);
                        break;
                    // These two operations only set the global sync flag and leave every id set
                    // unchanged.
                    case 35:
                        AppInfo.setSyncFlag(1);
                        break;
                    case 36:
                        AppInfo.setSyncFlag(0);
                        break;
                }
            }
        }
        // Logs the accumulated state after the batch, which is what syncList will fetch and save.
        Logger.debug(TAG, new StringBuilder(TEXT[12]).append(syncType).append(TEXT[17]).append(this.listType).append(TEXT[13]).append(this.blackIds).append(TEXT[9]).append(this.friendIds).append(TEXT[8]).append(this.noDisturbIds).append(TEXT[14]).append(this.normalIds).append(TEXT[5]).toString());
    }

    /**
     * The first flag picks the pair: true for the user sets, false for the group sets. An add
     * moves ids from the first set of the pair into the second, and a remove moves them back. The
     * four branches cover every flag combination.
     */
    private void updateListState(boolean isBlockedOperation, boolean isAddOperation, List<Long> ids) {
        if (isBlockedOperation && isAddOperation) {
            this.friendIds.removeAll(ids);
            this.blackIds.addAll(ids);
        } else if (isBlockedOperation && !isAddOperation) {
            this.friendIds.addAll(ids);
            this.blackIds.removeAll(ids);
        } else if (!isBlockedOperation && isAddOperation) {
            this.normalIds.removeAll(ids);
            this.noDisturbIds.addAll(ids);
        } else if (!isBlockedOperation && !isAddOperation) {
            this.normalIds.addAll(ids);
            this.noDisturbIds.removeAll(ids);
        }
    }

    /**
     * Inclusive range, so 100, 101, 102 and 103 all match.
     */
    static boolean isListType(int haveListType) {
        return haveListType >= 100 && haveListType <= 103;
    }

    /**
     * True for every type except 103, which routes operations 1 and 2 to the group pair.
     */
    private static boolean isNotBlockedGroupType(int groupType) {
        return 103 != groupType;
    }

    @Override
    protected final void syncList(List<MessageProto.SyncItem> batch, final BasicCallback callback) {
        // Success is reported as soon as the fetch task is started; the callback does not wait for
        // the task's outcome.
        if (this.useHttp) {
            Logger.debug(TAG, new StringBuilder(TEXT[0]).append(this.listType).toString());
            switch (this.listType) {
                case 100:
                    new GetFriendListTask(null, false).execute();
                    break;
                case 101:
                    new GetBlackListTask(null, false).execute();
                    break;
                case 102:
                    new GetNoDisturbListTask(false).execute();
                    break;
                case 103:
                    new GetBlockedGroupsTask(null, false).execute();
                    break;
                default:
                    break;
            }
            AsyncHelper.invokeCallback(callback, 0, TEXT[1]);
        } else {
            // The fetch lists combine both sides of each pair: black ids before friend ids, and
            // no-disturb groups before normal ones.
            List<Long> userIds = new ArrayList<>(this.blackIds);
            userIds.addAll(this.friendIds);
            List<Long> groupIds = new ArrayList<>(this.noDisturbIds);
            groupIds.addAll(this.normalIds);
            // With nothing to fetch, success is reported without calling saveSyncResult, and this
            // return also skips saveAnnouncements at the end.
            if (userIds.isEmpty() && groupIds.isEmpty()) {
                AsyncHelper.invokeCallback(callback, 0, TEXT[1]);
                return;
            }
            // Reported once: at the first failure, or when the last fetch has succeeded.
            final AtomicInteger pending = new AtomicInteger((userIds.isEmpty() ? 0 : 1) + (groupIds.isEmpty() ? 0 : 1));
            if (!userIds.isEmpty()) {
                ApiHelper.fetchUserInfo(userIds, new ApiHelper.ListCallback() {
                    @Override
                    public final void gotResult(int responseCode, String responseMessage, List<String> result) {
                        // A success decrements the counter; a failure swaps it to -1 and reports
                        // only if the counter was still positive. Example with both fetches
                        // started: pending is 2, the user fetch succeeds and leaves 1 with no
                        // report, then the group fetch fails, getAndSet returns 1, and the failure
                        // is reported with nothing saved. Any later callback sees -1 or less and
                        // stays silent.
                        if (responseCode != 0 ? pending.getAndSet(-1) > 0 : pending.decrementAndGet() == 0) {
                            if (responseCode == 0) {
                                saveSyncResult();
                            }
                            AsyncHelper.invokeCallback(callback, responseCode, responseMessage);
                        }
                    }
                });
            }
            if (!groupIds.isEmpty()) {
                // LinkedHashMap keeps the group order built above; each entity starts with only
                // its id.
                Map<Long, GetGroupInfoListTaskMng.GroupEntity> groups = new LinkedHashMap<>();
                for (Long id : groupIds) {
                    long groupId = id;
                    GetGroupInfoListTaskMng.GroupEntity entity = new GetGroupInfoListTaskMng.GroupEntity(groupId,
                            null);
                    groups.put(groupId, entity);
                }
                new GetGroupInfoListTask(AppInfo.getContext(), groups,
                        new GetGroupInfoListTask.GetGroupInfoInBatchCallback() {
                    @Override
                    public final void gotResult(int responseCode, String responseMessage, Map<Long, GetGroupInfoListTaskMng.GroupEntity> result) {
                        // Uses the same shared counter as the user callback, so whichever fetch
                        // succeeds last triggers saveSyncResult and the single report.
                        if (responseCode != 0 ? pending.getAndSet(-1) > 0 : pending.decrementAndGet() == 0) {
                            if (responseCode == 0) {
                                saveSyncResult();
                            }
                            AsyncHelper.invokeCallback(callback, responseCode, responseMessage);
                        }
                    }
                }, false).execute();
            }
        }
        // Runs right after the fetches are started, not after they finish, in both HTTP and fetch
        // modes; only the empty early return skips it.
        GroupMemberCache.getInstance().saveAnnouncements(0L, batch);
    }
}
