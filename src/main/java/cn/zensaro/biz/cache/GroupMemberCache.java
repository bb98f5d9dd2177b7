/*
 * Caches, per group id, a set of uids that ConversationRemover loads and saves under a string key
 * built from the group id. Each set is loaded from that key the first time the group is used and
 * then kept in memberMap. addMember updates the set and writes new ids back through the same key.
 * cacheMember changes memory only. clearAll drops every set, so the next access reloads from
 * storage.
 */
package cn.zensaro.biz.cache;

import cn.zensaro.common.task.Task;
import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.api.ApiHelper;
import cn.zensaro.biz.conversation.ConversationManager;
import cn.zensaro.biz.conversation.ConversationRemover;
import cn.zensaro.biz.dispatch.proto.MessageProto;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class GroupMemberCache {

    // Rolling XOR key for the encoded strings below
    private static final int[] KEY = {72, 42, 16, 51, 85};
    private static final String[] strings = {decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")};
    private static GroupMemberCache instance = null;
    private Map<Long, Set<Long>> memberMap = new HashMap();

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ KEY[i % 5]);
        }
        return new String(chars).intern();
    }

    /**
     * Lazy load: the first access for a group stores the result of loadIdSet in the map, and later
     * calls reuse that same set object, so changes to it persist in memory.
     */
    private Set<Long> getMembers(long groupId) {
        Set<Long> members = (Set) this.memberMap.get(Long.valueOf(groupId));
        if (members == null) {
            members = ConversationRemover.loadIdSet(groupKey(groupId));
            this.memberMap.put(Long.valueOf(groupId), members);
        }
        return members;
    }

    /**
     * Group id 0 maps to the fixed key strings[0]; any other id maps to strings[1] followed by the
     * conversation id built from the group id and an empty second argument.
     */
    private static String groupKey(long groupId) {
        return 0 != groupId ? new StringBuilder(strings[1]).append(ConversationManager.buildConversationId(String.valueOf(groupId), "")).toString() : strings[0];
    }

    private GroupMemberCache() {
    }

    public static synchronized GroupMemberCache getInstance() {
        if (instance == null) {
            instance = new GroupMemberCache();
        }
        return instance;
    }

    /**
     * The set is trimmed before the add. A uid already in the set yields null rather than a Task,
     * so callers must handle null.
     */
    public final Task<Long> addMember(long groupId, long uid, long msgSeq) {
        String key = groupKey(groupId);
        Set<Long> members = getMembers(groupId);
        ApiHelper.trimOversizedSet(members, key);
        return members.add(Long.valueOf(uid)) ? ConversationRemover.saveId(uid, msgSeq, key) : null;
    }

    /**
     * A null or empty collection returns an already completed task whose result is null.
     */
    public final Task<Void> saveAnnouncements(long groupId, Collection<MessageProto.SyncItem> groupMsgs) {
        if ((groupMsgs != null)&&(!groupMsgs.isEmpty())) {
            String str = groupKey(groupId);
            ApiHelper.trimOversizedSet(getMembers(groupId), str);
            return ConversationRemover.saveItems(groupMsgs, str, groupId);
        }
        return Task.forResult(null);
    }

    public final boolean containsMember(long groupId, long uid) {
        Set<Long> members = getMembers(groupId);
        return (members != null) && (members.contains(Long.valueOf(uid)));
    }

    /**
     * Mutates restrictedIds in place, removing every id already in the group's set, and returns
     * that same instance; an empty input is logged and returned as it is.
     */
    public final Collection<Long> removeMembers(long groupId, Collection<Long> restrictedIds) {
        if (restrictedIds.isEmpty()) {
            Logger.info(strings[4], strings[2]);
            return restrictedIds;
        }
        Set<Long> members = getMembers(groupId);
        Logger.info(strings[4], new StringBuilder(strings[3]).append(groupId).append(strings[5]).append(members).toString());
        restrictedIds.removeAll(members);
        return restrictedIds;
    }

    public final void clearAll() {
        this.memberMap.clear();
    }

    /**
     * Adds to the in-memory set only, with no trim and no save, unlike addMember.
     */
    public final void cacheMember(long groupId, long uid) {
        getMembers(groupId).add(Long.valueOf(uid));
    }
}
