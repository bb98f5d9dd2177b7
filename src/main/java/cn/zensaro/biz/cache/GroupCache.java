/*
 * Keeps one process-wide in-memory map from group id to GroupInfo2 and keeps it in step with the
 * group, group-info and member stores. Most mutators write to the store first and, only when that
 * write succeeds, apply the same change to the cached object if one is present. A group that is
 * not cached is left alone, so its next getGroupInfo call reads the updated row. The static
 * helpers go straight to the stores and never touch the map. After member changes, updateGroupName
 * may rebuild the conversation title from the member list.
 */
package cn.zensaro.biz.cache;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.zensaro.common.log.Logger;
import cn.zensaro.util.cache.Cache;
import cn.zensaro.util.cache.impl.CacheMapImpl;
import cn.zensaro.biz.AppInfo;
import cn.zensaro.biz.conversation.GroupInfoStore;
import cn.zensaro.biz.conversation.GroupMemberDao;
import cn.zensaro.biz.conversation.GroupStore;
import cn.zensaro.biz.group.AnnouncementInfo;
import cn.zensaro.biz.group.GroupInfo2;
import cn.zensaro.biz.group.GroupMemberImpl;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupAnnouncement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class GroupCache {

    // Rolling XOR key for the encoded strings below
    private static final int[] KEY = {60, 107, 51, 82, 62};
    private static final String[] strings = {decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")};
    private static final String TAG = GroupCache.class.getSimpleName();
    private static GroupCache instance = null;
    private Cache<Long, GroupInfo2> groupCache = new CacheMapImpl();

    /**
     * Each char is XORed with KEY[i % 5], so the key repeats every five chars; index 6, for
     * example, uses KEY[1] = 107. The result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ KEY[i % 5]);
        }
        return new String(chars).intern();
    }

    /**
     * Reads the map only; unlike getGroupInfo it never falls back to the store, so mutators use it
     * to change an object only if it is already loaded.
     */
    private GroupInfo2 getCached(long groupId) {
        return (GroupInfo2) this.groupCache.get(Long.valueOf(groupId));
    }

    /**
     * Calls getGroupInfo, which may load and cache the group. The title is rebuilt only for a
     * group with no name of its own, and only when the current title is empty, equals the target
     * id ignoring case, or the group has at most five members.
     */
    private void updateGroupName(long groupId) {
        GroupInfo2 groupInfo = getGroupInfo(groupId);
        Conversation conv = ConversationCache.getInstance().findOrCreateGroupConversation(groupId);
        if ((groupInfo != null) && (TextUtils.isEmpty(groupInfo.getGroupName())) && (conv != null) && (
                (TextUtils.isEmpty(conv.getTitle())) || (conv.getTitle().equalsIgnoreCase(conv.getTargetId())) ||
                        (groupInfo.getMembers().size() <= 5))) {
            Logger.info(TAG, strings[10]);
            ConversationCache.getInstance().updateTitle(ConversationType.group, String.valueOf(groupId), "",
                    groupInfo.buildTitle(conv.getTitle()));
        }
    }

    private GroupCache() {
    }

    /**
     * Lazy singleton; synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized GroupCache getInstance() {
        if (instance == null) {
            instance = new GroupCache();
        }
        return instance;
    }

    public static void setGroupFlag(long groupId, int groupFlag) {
        GroupStore.updateFlag(groupId, groupFlag);
    }

    /**
     * Stores the join status under the key strings[1] and the time under strings[2], together with
     * the flag, in one store update.
     */
    public static void updateGroupStatus(long groupId, int flag, boolean joinStatus, long sTime) {
        ContentValues cv = new ContentValues();
        cv.put(strings[1], Boolean.valueOf(joinStatus));
        cv.put(strings[2], Long.valueOf(sTime));
        GroupStore.update(groupId, flag, cv);
    }

    /**
     * An info whose group has no stored row is dropped without being saved.
     */
    public static void saveGroupInfo(AnnouncementInfo info) {
        if (GroupStore.exists(info.getGroupID())) {
            GroupStore.save(info);
        }
    }

    public static void deleteGroup(long groupId) {
        GroupStore.delete(groupId);
    }

    /**
     * Saves the messages when no row exists for sTime or when deleting that row succeeds; if the
     * delete fails, nothing is saved.
     */
    public static <T extends GroupAnnouncement> void saveAnnouncements(long sTime, Collection<T> messages) {
        if (!GroupStore.exists(sTime) || GroupStore.delete(sTime)) {
            GroupStore.saveAll(messages);
        }
    }

    public static List<AnnouncementInfo> listGroups(long groupOwner) {
        List<AnnouncementInfo> ret = new ArrayList();
        return GroupStore.queryInfos(ret, groupOwner);
    }

    public static List<GroupAnnouncement> getAnnouncements(long groupId) {
        List<GroupAnnouncement> ret = new ArrayList();
        return GroupStore.queryAnnouncements(ret, groupId);
    }

    /**
     * Returns false only when isFlagged and isNotFlagged both return true.
     */
    public static boolean isGroupValid(long groupId) {
        return (!GroupMemberDao.isFlagged(groupId)) || (!GroupMemberDao.isNotFlagged(groupId));
    }

    public static boolean isGroupMissing(long groudId) {
        return !GroupStore.exists(groudId);
    }

    /**
     * On a miss the group is loaded from GroupInfoStore and cached under the loaded object's own
     * group id. A null result is not cached, so each later call for that id queries the store
     * again.
     */
    public final synchronized GroupInfo2 getGroupInfo(long groupId) {
        GroupInfo2 groupInfo = getCached(groupId);
        if (groupInfo == null) {
            groupInfo = GroupInfoStore.query(groupId);
            if (groupInfo != null) {
                if (groupInfo != null) {
                    this.groupCache.put(Long.valueOf(groupInfo.getGroupID()), groupInfo);
                }
            }
        }
        return groupInfo;
    }

    /**
     * Nothing changes when the owner is the same or the store update fails; the cached object then
     * keeps its old owner.
     */
    public final void updateOwner(long groupId, long newOwner) {
        long oldOwner = GroupMemberDao.getOwnerUid(groupId);
        if ((oldOwner != newOwner) && (GroupMemberDao.updateOwner(groupId, oldOwner, newOwner))) {
            GroupInfo2 gi = getCached(groupId);
            if (gi != null) {
                gi.changeOwner(oldOwner, newOwner);
            }
        }
    }

    /**
     * A null name is ignored. The member's name changes in the cached object only after
     * updateNickName succeeds.
     */
    public final void setGroupName(long groupId, long uid, String name) {
        if ((name != null) && (GroupMemberDao.updateNickName(groupId, uid, name))) {
            GroupInfo2 gi = getCached(groupId);
            if (gi != null) {
                gi.updateMemberName(uid, name);
            }
        }
    }

    /**
     * When the uids include the current user's uid, the group's whole member table is dropped and
     * the cached member map set to null instead of removing single rows.
     */
    public final void updateMembers(long groupId, Collection<Long> uids) {
        if (uids == null) {
            return;
        }
        GroupInfo2 groupInfo = getCached(groupId);
        if (uids.contains(AppInfo.getMyUid())) {
            GroupMemberDao.dropTable(groupId);
            if (groupInfo != null) {
                groupInfo.setMembers(null);
            }
            return;
        }

        if ((GroupMemberDao.deleteMembers(groupId, uids)) && (groupInfo != null)) {
            groupInfo.removeMembers(uids);
        }
    }

    /**
     * A null or empty list does nothing. The role goes under the key strings[0] for every listed
     * member in one update.
     */
    public final void updateMemberLevel(long groupId, List<Long> members, int role) {
        if ((members != null) && (members.size() > 0)) {
            ContentValues values = new ContentValues();
            values.put(strings[0], Integer.valueOf(role));
            if (GroupMemberDao.updateMembers(groupId, members, values)) {
                GroupInfo2 gi = getCached(groupId);
                if (gi != null) {
                    gi.setMemberLevel(members, role);
                }
            }
        }
    }

    /**
     * Same flow as updateMemberLevel, with the muted flag under the key strings[11].
     */
    public final void setMembersMuted(long groupId, List<Long> members, boolean shutup) {
        if ((members == null) || (members.size() <= 0)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(strings[11], Boolean.valueOf(shutup));

        if (GroupMemberDao.updateMembers(groupId, members, values)) {
            GroupInfo2 gi = getCached(groupId);
            if (gi != null) {
                gi.setMembersMuted(members, shutup);
            }
        }
    }

    /**
     * A null map drops the table and clears the cached members. Otherwise the stored members are
     * cleared first when isFlagged is true. A failed clear or save returns before the cache or the
     * title is touched.
     */
    public final void replaceMembers(long groupId, Map<Long, GroupMemberImpl> members) {
        GroupInfo2 groupInfo = getCached(groupId);
        if (members == null) {
            GroupMemberDao.dropTable(groupId);
            if (groupInfo != null) {
                groupInfo.setMembers(null);
            }
            return;
        }

        if (((GroupMemberDao.isFlagged(groupId)) && (!GroupMemberDao.clearMembers(groupId))) || (
                (!GroupMemberDao.saveMembers(groupId, members.values())))) {
            return;
        }

        if (groupInfo != null) {
            groupInfo.setMembers(members);
            groupInfo.onMembersChanged();
        }
        // Runs even when the group was not cached, because getGroupInfo loads it from the store.
        updateGroupName(groupId);
    }

    /**
     * Only the keys present in cv are copied to the cached object, so absent fields keep their
     * values. If the store update fails, false is returned and the cache stays unchanged. Values
     * read with getAsInteger(...).intValue() must be present and non-null once their key is there.
     */
    public final boolean updateGroupValues(long groupId, ContentValues cv) {
        if (!GroupInfoStore.update(groupId, cv)) {
            return false;
        }

        GroupInfo2 groupInfo = getCached(groupId);
        if (groupInfo != null) {
            if (cv.containsKey(strings[7])) {
                groupInfo.setText(cv.getAsString(strings[7]));
            }
            if (cv.containsKey(strings[6])) {
                groupInfo.setNote(cv.getAsString(strings[6]));
            }
            if (cv.containsKey(strings[4])) {
                groupInfo.setNumber(cv.getAsInteger(strings[4]).intValue());
            }
            if (cv.containsKey(strings[3])) {
                groupInfo.setCount(cv.getAsInteger(strings[3]));
            }

            if (cv.containsKey(strings[9])) {
                groupInfo.setLabel(cv.getAsString(strings[9]));
            }
            if (cv.containsKey(strings[5])) {
                groupInfo.setKind(cv.getAsInteger(strings[5]).intValue());
            }
            if (cv.containsKey(strings[8])) {
                groupInfo.setState(cv.getAsInteger(strings[8]).intValue());
            }
        }
        return true;
    }

    /**
     * The cached object merges g through update with the same flags, so both copies are changed
     * the same way.
     */
    public final boolean updateGroup(GroupInfo2 g, boolean created, boolean filed) {
        if (g == null) {
            return false;
        }

        if (!GroupInfoStore.save(g, created, filed)) {
            return false;
        }

        GroupInfo2 tmp = getCached(g.getGroupID());
        if (tmp != null) {
            tmp.update(g, created, filed);
        }
        return true;
    }

    /**
     * Clears memory only; the stores keep their data and later getGroupInfo calls reload from
     * them.
     */
    public final void clearAll() {
        this.groupCache.clear();
    }

    public final void addMembers(long groupId, Map<Long, GroupMemberImpl> members) {
        // members must not be null because values() is called on it. Nothing is saved unless
        // isFlagged is true.
        if ((GroupMemberDao.isFlagged(groupId)) && (GroupMemberDao.saveMembers(groupId, members.values()))) {
            GroupInfo2 gi = getCached(groupId);
            if (gi != null) {
                gi.addMembers(members);
            }
            updateGroupName(groupId);
        }
    }

}
