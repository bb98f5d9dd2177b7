/*
 * Static helpers shared by the SDK's API calls: a lazily built HTTP client, display-name lookups
 * for users and group members, result and progress delivery to callbacks, argument and state
 * checks, a server-clock estimate, and comparators for sorting SDK models. Results reach callbacks
 * through postResult, then dispatchResult, then invokeCallback, which runs the callback on the UI
 * or background executor that the callback itself asks for. The check methods report failure by
 * posting a numeric code and a message from the strings table to the callback and returning false.
 * The only mutable shared state is the HTTP client; the strings table is filled once when the
 * class loads.
 */
package cn.zensaro.biz.api;

import android.text.TextUtils;

import cn.zensaro.biz.AppInfo;
import cn.zensaro.biz.SdkState;
import cn.zensaro.biz.cache.GroupCache;
import cn.zensaro.biz.cache.UserInfoManager;
import cn.zensaro.biz.conversation.ConversationCleaner;
import cn.zensaro.biz.conversation.ConversationRemover;
import cn.zensaro.biz.store.ConversationStore;
import cn.zensaro.biz.group.ChatUser;
import cn.zensaro.biz.group.GroupInfo2;
import cn.zensaro.biz.group.GroupMemberImpl;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.core.concurrent.Task;
import cn.zensaro.core.log.Logger;
import cn.zensaro.network.nativehttp.client.NativeHttpClient;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class ApiHelper {
    /**
     * Created on the first getHttpClient call and reused afterwards; read it only through that
     * synchronized getter so that concurrent first calls share one instance.
     */
    private static NativeHttpClient httpClient;
    /**
     * Message table filled by the static initializer and read by index; every Logger call in the
     * outer class passes slot 1 as its first argument.
     */
    private static final String[] strings;

    /**
     * Delivers one progress value to one callback as a task on the executor picked by
     * notifyProgress, reporting result code 0 with the progress as the single extra object.
     */
    private static final class ProgressTask implements Callable<Void> {
        /**
         * Three-entry table private to this task: slot 0 is the message posted with each progress
         * value, and slots 1 and 2 are the first two arguments to Logger.logThrowable.
         */
        private static final String[] strings;
        final double progress;
        final ProgressUpdateCallback callback;

        static {
            // Fills slots 0, 1 and 2 in that order: state i starts at -1, so the default branch
            // writes slot 0, state 0 writes slot 1, and state 1 writes slot 2, publishes the array
            // and leaves the loop.
            String[] strArr = new String[3];
            String str = "";
            int i = -1;
            int i2 = 0;
            label_2:
            while (true) {
                char[] toCharArray = str.toCharArray();
                int length = toCharArray.length;
                int i3 = 0;
                boolean decode = length <= 1;
                while (true) {
                    if (decode) {
                        int i4 = i3;
                        while (true) {
                            char c = toCharArray[i3];
                            int key;
                            // The key for each character comes from a five-value cycle indexed by
                            // the character's position modulo 5, and the character is XORed with
                            // it.
                            switch (i4 % 5) {
                                case 0:
                                    key = 116;
                                    break;
                                case 1:
                                    key = 11;
                                    break;
                                case 2:
                                    key = 110;
                                    break;
                                case 3:
                                    key = 114;
                                    break;
                                default:
                                    key = 18;
                                    break;
                            }
                            toCharArray[i3] = (char) (c ^ key);
                            i4++;
                            if (length != 0) {
                                break;
                            }
                            i3 = length;
                        }
                        i3 = i4;
                        decode = false;
                        continue;
                    }
                    // Once every character has been processed, state i decides which slot receives
                    // the interned result and what comes next.
                    if (length <= i3) {
                        switch (i) {
                            case 0:
                                strArr[i2] = new String(toCharArray).intern();
                                str = "";
                                i = 1;
                                i2 = 2;
                                continue label_2;
                            case 1:
                                strArr[i2] = new String(toCharArray).intern();
                                strings = strArr;
                                break label_2;
                            default:
                                strArr[i2] = new String(toCharArray).intern();
                                str = "";
                                i = 0;
                                i2 = 1;
                                continue label_2;
                        }
                    }
                    decode = true;
                }
            }
        }

        ProgressTask(ProgressUpdateCallback progressUpdateCallback, double d) {
            this.callback = progressUpdateCallback;
            this.progress = d;
        }

        /**
         * Catches Throwable so that a failing delivery is logged and never escapes into the
         * executor; the task always completes with null.
         */
        private Void invoke() throws Exception {
            try {
                // postResult schedules gotResult again on the executor chosen by the callback's
                // own flag, so the callback runs one task hop after this one.
                ApiHelper.postResult(this.callback, 0, strings[0], Double.valueOf(this.progress));
            } catch (Throwable th) {
                Logger.logThrowable(strings[1], strings[2], th);
            }
            return null;
        }

        @Override
        public final Void call() throws Exception {
            return invoke();
        }
    }

    static {
        // Fills all 21 slots in index order: state i starts at -1, the default branch writes slot
        // 0, and state k writes slot k + 1 until state 19 writes slot 20.
        String[] strArr = new String[21];
        String str = "";
        int i = -1;
        int i2 = 0;
        label_2:
        while (true) {
            char[] toCharArray = str.toCharArray();
            int length = toCharArray.length;
            int i3 = 0;
            boolean decode = length <= 1;
            while (true) {
                if (decode) {
                    int i4 = i3;
                    while (true) {
                        char c = toCharArray[i3];
                        int key;
                        // Each character is XORed with a key drawn from a five-value cycle by its
                        // position modulo 5.
                        switch (i4 % 5) {
                            case 0:
                                key = 8;
                                break;
                            case 1:
                                key = 27;
                                break;
                            case 2:
                                key = 9;
                                break;
                            case 3:
                                key = 104;
                                break;
                            default:
                                key = 67;
                                break;
                        }
                        toCharArray[i3] = (char) (c ^ key);
                        i4++;
                        if (length != 0) {
                            break;
                        }
                        i3 = length;
                    }
                    i3 = i4;
                    decode = false;
                    continue;
                }
                if (length <= i3) {
                    switch (i) {
                        case 0:
                            strArr[i2] = new String(toCharArray).intern();
                            str = "";
                            i = 1;
                            i2 = 2;
                            continue label_2;
                        case 1:
                            strArr[i2] = new String(toCharArray).intern();
                            str = "";
                            i = 2;
                            i2 = 3;
                            continue label_2;
                        case 2:
                            strArr[i2] = new String(toCharArray).intern();
                            str = "";
                            i = 3;
                            i2 = 4;
                            continue label_2;
                        case 3:
                            strArr[i2] = new String(toCharArray).intern();
                            str = "";
                            i = 4;
                            i2 = 5;
                            continue label_2;
                        case 4:
                            strArr[i2] = new String(toCharArray).intern();
                            str = "";
                            i = 5;
                            i2 = 6;
                            continue label_2;
                        case 5:
                            strArr[i2] = new String(toCharArray).intern();
                            str = "";
                            i = 6;
                            i2 = 7;
                            continue label_2;
                        case 6:
                            strArr[i2] = new String(toCharArray).intern();
                            str = "";
                            i = 7;
                            i2 = 8;
                            continue label_2;
                        case 7:
                            strArr[i2] = new String(toCharArray).intern();
                            str = "";
                            i = 8;
                            i2 = 9;
                            continue label_2;
                        case 8:
                            strArr[i2] = new String(toCharArray).intern();
                            str = "";
                            i = 9;
                            i2 = 10;
                            continue label_2;
                        case 9:
                            strArr[i2] = new String(toCharArray).intern();
                            str = "";
                            i = 10;
                            i2 = 11;
                            continue label_2;
                        case 10:
                            strArr[i2] = new String(toCharArray).intern();
                            str = "";
                            i = 11;
                            i2 = 12;
                            continue label_2;
                        case 11:
                            strArr[i2] = new String(toCharArray).intern();
                            str = "";
                            i = 12;
                            i2 = 13;
                            continue label_2;
                        case 12:
                            strArr[i2] = new String(toCharArray).intern();
                            str = "";
                            i = 13;
                            i2 = 14;
                            continue label_2;
                        case 13:
                            strArr[i2] = new String(toCharArray).intern();
                            str = "";
                            i = 14;
                            i2 = 15;
                            continue label_2;
                        case 14:
                            strArr[i2] = new String(toCharArray).intern();
                            str = "";
                            i = 15;
                            i2 = 16;
                            continue label_2;
                        case 15:
                            strArr[i2] = new String(toCharArray).intern();
                            str = "";
                            i = 16;
                            i2 = 17;
                            continue label_2;
                        case 16:
                            strArr[i2] = new String(toCharArray).intern();
                            str = "";
                            i = 17;
                            i2 = 18;
                            continue label_2;
                        case 17:
                            strArr[i2] = new String(toCharArray).intern();
                            str = "";
                            i = 18;
                            i2 = 19;
                            continue label_2;
                        case 18:
                            strArr[i2] = new String(toCharArray).intern();
                            i2 = 20;
                            str = "";
                            i = 19;
                            continue label_2;
                        case 19:
                            strArr[i2] = new String(toCharArray).intern();
                            // The field is assigned only after the last slot is written, so
                            // readers never see a partly filled table through it.
                            strings = strArr;
                            break label_2;
                        default:
                            strArr[i2] = new String(toCharArray).intern();
                            str = "";
                            i = 0;
                            i2 = 1;
                            continue label_2;
                    }
                }
                decode = true;
            }
        }
    }

    /**
     * Synchronized on ApiHelper.class, the same lock getSessionId uses. The client is built from
     * the application context available at the first call.
     */
    public static synchronized NativeHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new NativeHttpClient(AppInfo.getContext());
        }
        return httpClient;
    }

    /**
     * For group j, each id is resolved to the member's group display name when the cached group
     * lists that member, and otherwise to the user's display name from UserInfoManager. Ids known
     * to neither are skipped, so the result can be shorter than the input and indices need not
     * line up. Example: ids [1, 2, 3], where 1 is a member, 2 is only a known user and 3 is
     * unknown, gives two names.
     */
    public static List<String> getDisplayNames(long j, List<Long> list) {
        GroupInfo2 groupInfo = GroupCache.getInstance().getGroupInfo(j);
        // A null list, or a group missing from the cache, falls back to user-level names; for a
        // null list that fallback returns an empty list.
        if (list == null || groupInfo == null) {
            return getUserDisplayNames(list);
        }
        List<String> arrayList = new ArrayList<>();
        for (Long longValue : list) {
            String displayName;
            long longValue2 = longValue.longValue();
            // The member is looked up first so that a group-specific display name wins over the
            // user-level one.
            GroupMemberInfo memberInfo = groupInfo.getMember(longValue2);
            if (memberInfo != null) {
                displayName = memberInfo.getDisplayName();
            } else {
                ChatUser user = UserInfoManager.getInstance().getUser(longValue2);
                if (user == null) {
                    continue;
                } else {
                    displayName = user.getDisplayName(true);
                }
            }
            arrayList.add(displayName);
        }
        return arrayList;
    }

    /**
     * Adds no members to AsyncHelper.ResultCallback; it exists as the parameter type fetchUserInfo
     * accepts.
     */
    public static abstract class ListCallback extends AsyncHelper.ResultCallback {
    }

    /**
     * Answers synchronously on the caller's thread with code 0 and a null message, bypassing
     * dispatchResult and its executors. A null list yields an empty name list.
     */
    public static void fetchUserInfo(List<Long> list, ListCallback listCallback) {
        listCallback.gotResult(0, null, getUserDisplayNames(list));
    }

    /**
     * Unlike getDisplayNames, this keeps no per-id lookup and relies on getUsers for the set of
     * users. The cast requires every returned UserInfo to be a ChatUser, or a ClassCastException
     * is thrown.
     */
    private static List<String> getUserDisplayNames(List<Long> list) {
        List<String> arrayList = new ArrayList<>();
        if (list != null) {
            for (UserInfo userInfo : UserInfoManager.getInstance().getUsers(list)) {
                arrayList.add(((ChatUser) userInfo).getDisplayName(true));
            }
        }
        return arrayList;
    }

    /**
     * Always asynchronous: it passes false, so the callback runs as a scheduled task and never
     * inside this call.
     */
    public static void postResult(BasicCallback basicCallback, int i, String str, Object... objArr) {
        dispatchResult(false, basicCallback, i, str, objArr);
    }

    /**
     * Callbacks registered under the key (str, str2, i) each get their own ProgressTask on the
     * executor their run-in-UI flag selects. The registrations are left in place, so later
     * progress values reach the same callbacks; a null collection means nothing is notified.
     */
    public static void notifyProgress(String str, String str2, int i, double d) {
        Collection<ProgressUpdateCallback> callbacks = ProgressCallbacks.getProgressCallbacks(str, str2, i);
        if (callbacks != null) {
            for (ProgressUpdateCallback progressUpdateCallback : callbacks) {
                Executor executor = progressUpdateCallback.isRunInUIThread() ? Task.UI_EXECUTOR : Task.BACKGROUND_EXECUTOR;
                Task.call(new ProgressTask(progressUpdateCallback, d), executor);
            }
        }
    }

    /**
     * The result callbacks are read before removeCallbacks drops every registration for the key,
     * so they can still be notified once. ConversationStore.update runs before any result is
     * posted, and because postResult only schedules, each callback runs after the store update,
     * receiving code i2 and message str3.
     */
    public static void notifyConversationCallbacks(String str, String str2, ConversationType conversationType, int i, int i2, String str3) {
        Collection<BasicCallback> callbacks = ProgressCallbacks.getResultCallbacks(str, str2, i);
        ProgressCallbacks.removeCallbacks(str, str2, i);
        ConversationStore.update(str, str2, conversationType, i);
        if (callbacks != null) {
            for (BasicCallback basicCallback : callbacks) {
                postResult(basicCallback, i2, str3);
            }
        }
    }

    // Once the set holds more than 500 entries, only those from index 300 on are kept.
    public static void trimOversizedSet(Set<Long> set, String str) {
        // The threshold is strict: a set of exactly 500 is left alone. Example: 620 entries give
        // subList(300, 620), so 320 entries remain, namely the ones the set's iteration order puts
        // last.
        if (500 < set.size()) {
            Logger.debug(strings[1], strings[13] + set.size());
            // Copying into a list gives the set's iteration order an index, which the set itself
            // lacks, so subList can cut it.
            List arrayList = new ArrayList<>(set);
            set.retainAll(arrayList.subList(300, arrayList.size()));
            // The prefix checks run only on the trimming path, and str must be non-null there. The
            // second prefix is tested only when the first does not match; when neither matches,
            // only the two log lines remain.
            if (str.startsWith(strings[11])) {
                ConversationCleaner.clean(str);
            } else if (str.startsWith(strings[14])) {
                ConversationRemover.remove(str);
            }
            Logger.debug(strings[1], strings[12] + set.size());
        }
    }

    /**
     * With z true the callback runs at once on the caller's thread; otherwise it is scheduled on
     * the UI or background executor according to the callback's isRunInUIThread. The arguments are
     * captured by the anonymous task and read when it runs.
     */
    public static void dispatchResult(boolean z, BasicCallback basicCallback, int i, String str, Object... objArr) {
        if (basicCallback != null) {
            if (z) {
                invokeCallback(basicCallback, i, str, objArr);
                return;
            }
            Executor executor = basicCallback.isRunInUIThread() ? Task.UI_EXECUTOR : Task.BACKGROUND_EXECUTOR;
            Task.call(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    ApiHelper.invokeCallback(basicCallback, i, str, objArr);
                    return null;
                }
            }, executor);
            return;
        }
        // With a null callback the result is dropped after a debug log; nothing is scheduled.
        Logger.debug(strings[1], strings[2]);
    }

    /**
     * A uid of 0 counts as logged out; this only logs a warning prefixed with the caller's name
     * and notifies no callback.
     */
    public static boolean checkLoggedIn(String str) {
        if (0 == AppInfo.getUid()) {
            Logger.warn(strings[1], "" + str + strings[10]);
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order (SDK context, then connectivity, then login), and the first
     * failure posts its own code: 871308, 871310 or 871300. Example: SDK ready but offline posts
     * 871310 and never checks login. Nothing is posted when all three pass.
     */
    public static boolean checkLoggedInOrFail(String str, BasicCallback basicCallback) {
        if (!checkSdkReady(str)) {
            postResult(basicCallback, 871308, strings[6]);
            return false;
        } else if (!AppInfo.isConnected()) {
            postResult(basicCallback, 871310, strings[5]);
            return false;
        } else if (checkLoggedIn(str)) {
            return true;
        } else {
            postResult(basicCallback, 871300, strings[7]);
            return false;
        }
    }

    /**
     * Stops at the first null argument or the first Collection argument that fails
     * checkCollectionValid. An empty argument list passes.
     */
    public static boolean checkArgsNotNull(String str, Object... objArr) {
        for (int i = 0; i < objArr.length; i++) {
            if (objArr[i] == null) {
                Logger.warn(strings[1], "" + str + strings[19]);
                return false;
            } else if ((objArr[i] instanceof Collection) && !checkCollectionValid(str, (Collection) objArr[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Passing no strings at all fails. Otherwise the first null, empty or whitespace-only string
     * fails, and its index is logged. Example: ("a", " ") fails at index 1 because " " trims to
     * empty.
     */
    public static boolean checkStringsNotBlank(String str, String... strArr) {
        if (strArr.length > 0) {
            for (int i = 0; i <= strArr.length - 1; i++) {
                // TextUtils.isEmpty also returns true for null, so trim is reached only for
                // non-null strings.
                if (TextUtils.isEmpty(strArr[i]) || TextUtils.isEmpty(strArr[i].trim())) {
                    Logger.warn(strings[1], "" + str + strings[16] + i + strings[18]);
                    return false;
                }
            }
            return true;
        }
        Logger.warn(strings[1], "" + str + strings[17]);
        return false;
    }

    // Only the first collection is checked.
    private static boolean checkCollectionValid(String str, Collection... collectionArr) {
        for (int i = 0; i <= 0; i++) {
            if (collectionArr[i].isEmpty()) {
                Logger.warn(strings[1], "" + str + strings[8]);
                return false;
            } else if (collectionArr[i].contains(null)) {
                return false;
            } else {
                if (500 < collectionArr[i].size()) {
                    Logger.warn(strings[1], "" + str + strings[9]);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Holds the same class lock as getHttpClient while it reads and logs the session id.
     */
    public static synchronized long getSessionId() {
        long n = AppInfo.getSessionId();
        Logger.debug(strings[1], strings[15] + n);
        return n;
    }

    /**
     * A null SdkState.context is taken as the SDK not being set up; the method only warns and
     * notifies no callback.
     */
    public static boolean checkSdkReady(String str) {
        if (SdkState.context == null) {
            Logger.warn(strings[1], "" + str + strings[0]);
            return false;
        }
        return true;
    }

    /**
     * Same as checkLoggedInOrFail without the connectivity step: 871308 when the SDK is not ready,
     * 871300 when logged out, and true otherwise.
     */
    public static boolean checkSdkReadyOrFail(String str, BasicCallback basicCallback) {
        if (!checkSdkReady(str)) {
            postResult(basicCallback, 871308, strings[6]);
            return false;
        } else if (checkLoggedIn(str)) {
            return true;
        } else {
            postResult(basicCallback, 871300, strings[7]);
            return false;
        }
    }

    /**
     * Adds the local time elapsed since the last sync to the server time base. Example: base
     * 1,000,000, synced at local 400,000 and now 400,250 gives 1,000,250. Because
     * System.currentTimeMillis is wall-clock time, changing the device clock shifts the result.
     */
    public static long getServerTime() {
        long serverTime = AppInfo.getServerTimeBase();
        long syncTime = AppInfo.getLocalSyncTime();
        Logger.debug(strings[1], strings[3] + serverTime + strings[4] + syncTime);
        return serverTime + (System.currentTimeMillis() - syncTime);
    }

    /**
     * Catches Exception but not Error from gotResult, logging its message and stack trace so that
     * one bad callback does not break the caller or the executor task.
     */
    private static void invokeCallback(BasicCallback basicCallback, int i, String str, Object... objArr) {
        try {
            basicCallback.gotResult(i, str, objArr);
        } catch (Exception e) {
            Logger.error(strings[1], strings[20] + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sorts by ascending user id. Explicit comparisons avoid the overflow that subtracting two
     * longs into an int result could cause.
     */
    public static final class UserIdComparator implements Comparator<UserInfo> {
        @Override
        public final int compare(UserInfo userInfo, UserInfo userInfo2) {
            if (userInfo.getUserID() > userInfo2.getUserID()) {
                return 1;
            }
            if (userInfo.getUserID() < userInfo2.getUserID()) {
                return -1;
            }
            return 0;
        }
    }

    // Newest entries first, then ascending user id.
    public static final class BlacklistComparator implements Comparator<JsonModels.BlacklistEntity> {
        /**
         * When the ctime values tie, entity.userInfo is dereferenced, so it must be non-null for
         * both entries.
         */
        @Override
        public final int compare(JsonModels.BlacklistEntity entity, JsonModels.BlacklistEntity entity2) {
            if (entity.ctime > entity2.ctime) {
                return -1;
            }
            if (entity.ctime < entity2.ctime) {
                return 1;
            }
            if (entity.userInfo.getUserID() > entity2.userInfo.getUserID()) {
                return 1;
            }
            if (entity.userInfo.getUserID() < entity2.userInfo.getUserID()) {
                return -1;
            }
            return 0;
        }
    }

    // Latest top time first, then latest creation time first.
    public static final class AnnouncementComparator implements Comparator<GroupAnnouncement> {
        /**
         * Example: an announcement with top time 5 and ctime 1 sorts ahead of one with top time 0
         * and ctime 9.
         */
        @Override
        public final int compare(GroupAnnouncement announcement, GroupAnnouncement announcement2) {
            if (announcement.getTopTime() > announcement2.getTopTime()) {
                return -1;
            }
            if (announcement.getTopTime() < announcement2.getTopTime()) {
                return 1;
            }
            if (announcement.getCtime() > announcement2.getCtime()) {
                return -1;
            }
            if (announcement.getCtime() < announcement2.getCtime()) {
                return 1;
            }
            return 0;
        }
    }

    // Earliest join time first, then ascending uid.
    public static final class GroupMemberComparator implements Comparator<GroupMemberInfo> {
        /**
         * Members are cast to GroupMemberImpl only when their join times tie, so ties need
         * GroupMemberImpl instances or the cast throws.
         */
        @Override
        public final int compare(GroupMemberInfo memberInfo, GroupMemberInfo memberInfo2) {
            if (memberInfo.getJoinGroupTime() > memberInfo2.getJoinGroupTime()) {
                return 1;
            }
            if (memberInfo.getJoinGroupTime() < memberInfo2.getJoinGroupTime()) {
                return -1;
            }
            GroupMemberImpl member = (GroupMemberImpl) memberInfo;
            long uid = member.getUid();
            GroupMemberImpl member2 = (GroupMemberImpl) memberInfo2;
            if (uid > member2.getUid()) {
                return 1;
            }
            if (member.getUid() < member2.getUid()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Sorts in ascending order. Both values are unboxed for the comparison, so a null element
     * throws NullPointerException.
     */
    public static final class LongComparator implements Comparator<Long> {
        @Override
        public final int compare(Long value, Long value2) {
            if (value > value2) {
                return 1;
            }
            if (value < value2) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Sorts oldest first by creation time; messages created at the same time compare as equal.
     */
    public static final class MessageTimeComparator implements Comparator<Message> {
        @Override
        public final int compare(Message message, Message message2) {
            if (message.getCreateTime() > message2.getCreateTime()) {
                return 1;
            }
            if (message.getCreateTime() < message2.getCreateTime()) {
                return -1;
            }
            return 0;
        }
    }
}
