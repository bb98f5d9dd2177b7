/*
 * Represents a group announcement that carries its own publisher user object and resolves that
 * publisher lazily. The setters write straight into fields inherited from GroupAnnouncement.
 * getPublisher prefers the UserInfoManager entry. Failing that, it returns the publisherInfo
 * placeholder, which holds only the user id. When online, it also starts one asynchronous
 * GetUserInfoTask. That task's callback later replaces publisherInfo, so callers that ask again
 * pick up the fetched user.
 */
package cn.zensaro.biz.group;

import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.AppInfo;
import cn.zensaro.biz.api.ApiHelper;
import cn.zensaro.biz.cache.UserInfoManager;
import cn.zensaro.biz.httptask.task.GetUserInfoTask;
import cn.zensaro.support.google.gson.annotations.Expose;
import cn.zensaro.support.google.gson.annotations.SerializedName;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.UserInfo;

public class AnnouncementInfo extends GroupAnnouncement {
    private static final int[] STRING_KEY = {56, 29, 53, 110, 19};
    private static final int[] CALLBACK_STRING_KEY = {16, 54, 81, 5, 37};
    private static final String featureKey = decode("", STRING_KEY);
    private static final String TAG = AnnouncementInfo.class.getSimpleName();
    private static final String EMPTY_USER_INFO_LOG = decode("", CALLBACK_STRING_KEY);

    /**
     * Serialized under "user_info". getPublisher also uses it as the placeholder slot, and the
     * fetch callback writes it from another call path.
     */
    @Expose
    @SerializedName("user_info")
    protected ChatUser publisherInfo;

    public AnnouncementInfo() {
    }

    public AnnouncementInfo(long groupID, int announceID, String text, long publisher, long ctime) {
        this.groupID = groupID;
        this.announceID = announceID;
        this.text = text;
        this.publisher = publisher;
        this.ctime = ctime;
    }

    /** String literals are stored obfuscated; each char is XOR-ed with a rotating key. */
    private static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            // The key wraps every five characters: index 7 uses key[7 % 5], which is key[2].
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public final long getPublisherId() {
        return publisher;
    }
    public final void setAnnounceId(int announceId) {
        this.announceID = announceId;
    }
    public final void setPublisherId(long publisherId) {
        this.publisher = publisherId;
    }
    public final void setText(String text) {
        this.text = text;
    }
    public final void setTop(boolean top) {
        isTop = top;
    }
    /**
     * Returns the field as it stands, possibly null, with none of the lookup or fetching that
     * getPublisher does.
     */
    public final UserInfo getUserInfo() {
        return publisherInfo;
    }
    public final void setCtime(long ctime) {
        this.ctime = ctime;
    }
    public final void setTopTime(long topTime) {
        this.topTime = topTime;
    }
    public final void setGroupId(long groupId) {
        this.groupID = groupId;
    }

    @Override
    public UserInfo getPublisher() {
        // When the SDK check fails, the method returns null before touching any state.
        if(!ApiHelper.checkSdkReadyOrFail(featureKey, null)){
            return null;
        }
        // A publisher id of 0 gets a single id-0 placeholder that is created once, reused, and
        // never fetched.
        if (publisher == 0L) {
            if (publisherInfo == null) {
                publisherInfo = new ChatUser();
                publisherInfo.setUserId(0L);
            }
            return publisherInfo;
        }

        // The manager's entry wins on every call, even when publisherInfo is already set.
        ChatUser info = UserInfoManager.getInstance().getUser(publisher);
        if (info != null) {
            return info;
        } else {
            // A fetch starts only while publisherInfo is null. Repeated calls during a pending
            // fetch return the same placeholder and start no second task.
            if (publisherInfo == null) {
                ChatUser newInfo = new ChatUser();
                newInfo.setUserId(publisher);
                // without server access, hand out a placeholder that is not cached
                if(!AppInfo.isOnline()){
                    return newInfo;
                }
                // Storing the placeholder before execute() is what blocks a duplicate fetch.
                publisherInfo = newInfo;
                GetUserInfoTask getUserInfoTask = new GetUserInfoTask(publisher, new GetUserInfoCallback() {
                    @Override
                    public final void gotResult(int status, String desc, UserInfo userInfo) {
                        if (status == 0 && userInfo != null) {
                            // Reads the user back from UserInfoManager rather than using the
                            // userInfo argument directly.
                            publisherInfo = UserInfoManager.getInstance().getUser(publisher);
                        } else {
                            Logger.debug(TAG, EMPTY_USER_INFO_LOG);
                        }
                    }
                }, true, false, true);
                getUserInfoTask.execute();
            }
            // Until the callback runs, the caller gets a placeholder with only the user id set.
            return publisherInfo;
        }
    }
}
