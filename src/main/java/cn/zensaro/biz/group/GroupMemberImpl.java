/*
 * Represents one member of a chat group on top of the messaging library's GroupMemberInfo. It
 * exposes setters for the inherited group id, nickname, flag and silence fields, and has a
 * constructor that fills the uid and creation time. The member's user profile is resolved lazily:
 * getUserInfo reads the local user cache, and on a miss it starts a background fetch and returns a
 * placeholder that carries only the uid. getDisplayName and getType build on that profile and on
 * the stored flag. toString formats the fields using labels from a static string table that is
 * filled when the class loads.
 */
package cn.zensaro.biz.group;

import android.text.TextUtils;

import cn.zensaro.biz.cache.UserInfoManager;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;

public class GroupMemberImpl extends GroupMemberInfo {

    /**
     * Holds the cached profile and stays null until getUserInfo finds the user in UserInfoManager.
     * The placeholder returned on a miss is not stored here, so each later call tries the cache
     * again.
     */
    protected ChatUser userInfo;

    private static final String[] strings;

    public GroupMemberImpl() {
    }

    /**
     * Used when only the member's uid and creation time are known; the other fields keep the
     * defaults inherited from GroupMemberInfo.
     */
    public GroupMemberImpl(long uid, long cTime) {
        this.uid = uid;
        this.cTime = cTime;
    }

    public final void setFlag(int flag) {
        this.flag = flag;
    }

    public final int getFlag() {
        return flag;
    }

    /**
     * Writes the inherited groupID field, which toString prints first.
     */
    public final void setGroupId(long groupId) {
        this.groupID = groupId;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setKeepSilence(boolean keepSilence) {
        this.keepSilence = keepSilence;
    }

    public final long getCTime() {
        return this.cTime;
    }

    /**
     * Returns the group nickname when it is set. When the nickname is null or empty, it uses the
     * profile from getUserInfo, which may still be the uid-only placeholder if the user is not
     * cached.
     */
    @Override
    public String getDisplayName() {
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        } else {
            UserInfo userInfo = getUserInfo();
            return userInfo.getDisplayName();
        }
    }

    /**
     * Converts the raw flag through Type.getTypeFromValue, so setFlag directly changes what this
     * returns.
     */
    @Override
    public Type getType() {
        return Type.getTypeFromValue(flag);
    }

    /**
     * On the first call it looks the uid up in UserInfoManager and keeps any hit. On a miss it
     * starts a profile fetch and returns a fresh ChatUser holding only the uid.
     */
    @Override
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = UserInfoManager.getInstance().getUser(uid);
            if (userInfo == null) {
                // Starts the fetch without waiting for it, so this caller still gets the
                // placeholder below.
                new GetUserInfoTask(uid, null, true, false, false).execute();
                ChatUser chatUser = new ChatUser();
                chatUser.setUserId(uid);
                return chatUser;
            }
        }
        return userInfo;
    }

    /**
     * Prints groupID, uid, flag, keepSilence and cTime in that order, each preceded by a label
     * from strings, and ends with a closing brace.
     */
    @Override
    public String toString() {
        return new StringBuilder(strings[1]).append(groupID).append(strings[3]).append(
                uid).append(strings[0]).append(flag).append(strings[4]).append(
                keepSilence).append(strings[2]).append(cTime).append('}').toString();
    }

    static {
        // decodes the string table
        String[] decoded = new String[5];
        // Each pass through the outer loop completes one entry. As state advances from -1 to 3,
        // slots 0, 1, 2, 3 and then 4 are filled in that order, and the array is assigned to
        // strings only after the last slot.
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
                        chars[pos] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 74 : 124 : 21 : 69 : 116));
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
                        if (state != 1) {
                            if (state != 2) {
                                if (state == 3) {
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
                                index = 4;
                                encoded = "";
                                state = 3;
                            }
                        } else {
                            decoded[index] = value;
                            encoded = "";
                            state = 2;
                            index = 3;
                        }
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
}
