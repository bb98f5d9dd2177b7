/*
 * Stores chat user rows in a local SQLite table through ConversationDao and keeps the in-memory
 * caches in step after each successful write. Writes from saveUser, saveUsers and upsertUser first
 * count rows with the same user name and app key, then insert a full row or update chosen column
 * groups. updateUser and updateUsers update rows by user ID instead. Each successful write ends in
 * applyUserChanges, which recomputes the conversation title, pushes avatar and column values into
 * ConversationCache, and notifies listeners. Reads turn cursors into ChatUser objects through
 * cursorToUser, and each reader closes its cursor on every branch.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.zensaro.common.task.Continuation;
import cn.zensaro.common.task.Task;
import cn.zensaro.common.log.Logger;
import cn.zensaro.biz.SdkState;
import cn.zensaro.biz.api.ApiHelper;
import cn.zensaro.biz.api.AsyncHelper;
import cn.zensaro.biz.api.StringUtils2;
import cn.zensaro.biz.cache.ConversationCache;
import cn.zensaro.biz.cache.UserInfoManager;
import cn.zensaro.biz.group.ChatUser;
import cn.zensaro.storage.db.DbSession;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UserDao {

    /**
     * Table of 43 strings looked up by index throughout the class: the table name, column names,
     * selection clauses, SQL prefixes and log text. The static block below fills it once, so every
     * index used here must stay within that block's 43 slots.
     */
    static final String[] strings;

    // 解码字符串表
    static {
        // Each outer pass turns one source string into an interned value and stores it at slot i.
        // The state switch then moves to the next slot: state -1 fills slot 0, state k fills slot
        // k+1, and state 41 fills slot 42 and publishes the array.
        String[] result = new String[43];
        String encValue = "";
        int state = -1;
        int i = 0;
        decode:
        for (;;) {
            char[] chars = encValue.toCharArray();
            int chLen = chars.length;
            int i2 = 0;
            boolean needSkip = chLen <= 1;
            for (;;) {
                if (needSkip) {
                    int pos = i2;
                    for (;;) {
                        char ch = chars[i2];
                        char c2;
                        // The key value applied to a character depends only on its position modulo
                        // 5, so the same five values repeat along the string.
                        switch (pos % 5) {
                            case 0:
                                c2 = 51;
                                break;
                            case 1:
                                c2 = 30;
                                break;
                            case 2:
                                c2 = 7;
                                break;
                            case 3:
                                c2 = 29;
                                break;
                            default:
                                c2 = 102;
                        }
                        chars[i2] = (char) (ch ^ c2);
                        pos++;
                        if (chLen != 0) {
                            break;
                        }
                        i2 = chLen;
                    }
                    i2 = pos;
                    needSkip = false;
                    continue;
                }
                if (chLen <= i2) {
                    // This branch runs only when every character has been processed. Interning
                    // makes equal table entries share one instance.
                    String ref = new String(chars).intern();
                    switch (state) {
                        case 0:
                            result[i] = ref;
                            encValue = "";
                            state = 1;
                            i = 2;
                            continue decode;
                        case 1:
                            result[i] = ref;
                            encValue = "";
                            state = 2;
                            i = 3;
                            continue decode;
                        case 2:
                            result[i] = ref;
                            encValue = "";
                            state = 3;
                            i = 4;
                            continue decode;
                        case 3:
                            result[i] = ref;
                            encValue = "";
                            state = 4;
                            i = 5;
                            continue decode;
                        case 4:
                            result[i] = ref;
                            encValue = "";
                            state = 5;
                            i = 6;
                            continue decode;
                        case 5:
                            result[i] = ref;
                            encValue = "";
                            state = 6;
                            i = 7;
                            continue decode;
                        case 6:
                            result[i] = ref;
                            encValue = "";
                            state = 7;
                            i = 8;
                            continue decode;
                        case 7:
                            result[i] = ref;
                            encValue = "";
                            state = 8;
                            i = 9;
                            continue decode;
                        case 8:
                            result[i] = ref;
                            encValue = "";
                            state = 9;
                            i = 10;
                            continue decode;
                        case 9:
                            result[i] = ref;
                            encValue = "";
                            state = 10;
                            i = 11;
                            continue decode;
                        case 10:
                            result[i] = ref;
                            encValue = "";
                            state = 11;
                            i = 12;
                            continue decode;
                        case 11:
                            result[i] = ref;
                            encValue = "";
                            state = 12;
                            i = 13;
                            continue decode;
                        case 12:
                            result[i] = ref;
                            encValue = "";
                            state = 13;
                            i = 14;
                            continue decode;
                        case 13:
                            result[i] = ref;
                            encValue = "";
                            state = 14;
                            i = 15;
                            continue decode;
                        case 14:
                            result[i] = ref;
                            encValue = "";
                            state = 15;
                            i = 16;
                            continue decode;
                        case 15:
                            result[i] = ref;
                            encValue = "";
                            state = 16;
                            i = 17;
                            continue decode;
                        case 16:
                            result[i] = ref;
                            encValue = "";
                            state = 17;
                            i = 18;
                            continue decode;
                        case 17:
                            result[i] = ref;
                            encValue = "";
                            state = 18;
                            i = 19;
                            continue decode;
                        case 18:
                            result[i] = ref;
                            encValue = "";
                            state = 19;
                            i = 20;
                            continue decode;
                        case 19:
                            result[i] = ref;
                            encValue = "";
                            state = 20;
                            i = 21;
                            continue decode;
                        case 20:
                            result[i] = ref;
                            encValue = "";
                            state = 21;
                            i = 22;
                            continue decode;
                        case 21:
                            result[i] = ref;
                            encValue = "";
                            state = 22;
                            i = 23;
                            continue decode;
                        case 22:
                            result[i] = ref;
                            encValue = "";
                            state = 23;
                            i = 24;
                            continue decode;
                        case 23:
                            result[i] = ref;
                            encValue = "";
                            state = 24;
                            i = 25;
                            continue decode;
                        case 24:
                            result[i] = ref;
                            encValue = "";
                            state = 25;
                            i = 26;
                            continue decode;
                        case 25:
                            result[i] = ref;
                            encValue = "";
                            state = 26;
                            i = 27;
                            continue decode;
                        case 26:
                            result[i] = ref;
                            encValue = "";
                            state = 27;
                            i = 28;
                            continue decode;
                        case 27:
                            result[i] = ref;
                            encValue = "";
                            state = 28;
                            i = 29;
                            continue decode;
                        case 28:
                            result[i] = ref;
                            encValue = "";
                            state = 29;
                            i = 30;
                            continue decode;
                        case 29:
                            result[i] = ref;
                            encValue = "";
                            state = 30;
                            i = 31;
                            continue decode;
                        case 30:
                            result[i] = ref;
                            encValue = "";
                            state = 31;
                            i = 32;
                            continue decode;
                        case 31:
                            result[i] = ref;
                            encValue = "";
                            state = 32;
                            i = 33;
                            continue decode;
                        case 32:
                            result[i] = ref;
                            encValue = "";
                            state = 33;
                            i = 34;
                            continue decode;
                        case 33:
                            result[i] = ref;
                            encValue = "";
                            state = 34;
                            i = 35;
                            continue decode;
                        case 34:
                            result[i] = ref;
                            encValue = "";
                            state = 35;
                            i = 36;
                            continue decode;
                        case 35:
                            result[i] = ref;
                            encValue = "";
                            state = 36;
                            i = 37;
                            continue decode;
                        case 36:
                            result[i] = ref;
                            encValue = "";
                            state = 37;
                            i = 38;
                            continue decode;
                        case 37:
                            result[i] = ref;
                            encValue = "";
                            state = 38;
                            i = 39;
                            continue decode;
                        case 38:
                            result[i] = ref;
                            encValue = "";
                            state = 39;
                            i = 40;
                            continue decode;
                        case 39:
                            result[i] = ref;
                            encValue = "";
                            state = 40;
                            i = 41;
                            continue decode;
                        case 40:
                            result[i] = ref;
                            encValue = "";
                            state = 41;
                            i = 42;
                            continue decode;
                        case 41:
                            result[i] = ref;
                            strings = result;
                            break decode;
                        default:
                            result[i] = ref;
                            encValue = "";
                            state = 0;
                            i = 1;
                            continue decode;
                    }
                }
                needSkip = true;
            }
        }
    }

    /**
     * 更新用户信息
     *
     * @param values ContentValues
     * @param userId
     * @return 更新失败返回false
     */
    public static Task<Boolean> updateUser(final ContentValues values,
                                           final long userId) {
        if (!ApiHelper.checkSdkReady(strings[22])) {
            return Task.forResult(false);
        }
        // The selection comes from strings[7], the same entry that cursorToUser reads the user ID
        // from, and it is bound to the single userId argument.
        String userSelection = StringUtils2.joinStrings(new String[]{strings[7]});
        String[] userSelectionArgs = new String[]{String.valueOf(userId)};
        return ConversationDao.updateAsync(strings[12], values, userSelection,
                userSelectionArgs).continueWith(new Continuation<Boolean, Boolean>() {
            @Override
            public Boolean then(Task<Boolean> task) throws Exception {
                boolean result = task.getResult();

                // The cache is refreshed only after the row update succeeded. The ChatUser from
                // UserInfoManager may be null, in which case applyUserChanges returns without
                // doing anything.
                if (result) {
                    ChatUser userInfo = UserInfoManager.getInstance().getUser(userId);
                    applyUserChanges(userInfo, values);
                }

                return result;
            }
        });
    }

    /**
     * Applies the same ContentValues to several users in one UPDATE statement. A null or empty ID
     * collection resolves false without touching the database.
     */
    public static Task<Boolean> updateUsers(final Collection<Long> userIds,
                                            final ContentValues values) {
        if (!ApiHelper.checkSdkReady(strings[22])) {
            return Task.forResult(false);
        }

        if (userIds != null && !userIds.isEmpty()) {
            // joinLongs puts the IDs into the selection itself, which is why no selection args are
            // passed below.
            String userSelection = StringUtils2.joinLongs(strings[7], userIds);

            return ConversationDao.updateAsync(strings[12], values, userSelection, null)
                    .continueWith(new Continuation<Boolean, Boolean>() {
                        @Override
                        public Boolean then(Task<Boolean> task) throws Exception {
                            // After a successful update, the cached user for each ID gets the same
                            // values. IDs with no cached user are skipped inside applyUserChanges.
                            if (task.getResult()) {
                                for (Long userId : userIds) {
                                    ChatUser userInfo = UserInfoManager.getInstance().getUser(userId);
                                    applyUserChanges(userInfo, values);
                                }
                            }
                            return task.getResult();
                        }
                    });
        } else {
            return Task.forResult(false);
        }

    }

    /**
     * Asynchronous upsert keyed on user name plus app key. A null user logs a warning and resolves
     * false.
     */
    public static Task<Boolean> saveUser(final ChatUser user) {
        if (user == null) {
            Logger.warning(strings[13], strings[29]);
            return Task.forResult(false);
        }
        // The gender enum is derived from the gender string before writing, so the stored string
        // and the in-memory enum agree.
        applyGender(user);
        final String userName = user.getUserName();
        final String appKey = user.getAppKey();

        // checkUser resolves true only when the counting query reports at least one row with this
        // user name and app key. When the SDK check fails it is false, so the chain below falls
        // through to insertUserAsync.
        Task<Boolean> checkUser;
        if (!ApiHelper.checkSdkReady(strings[28])) {
            checkUser = Task.forResult(false);
        } else {
            checkUser = ConversationDao.rawQueryAsync(new StringBuilder(strings[30])
                    .append(StringUtils2.joinStrings(new String[]{strings[3], strings[15]})).toString(),
                    new String[]{userName, appKey})
                    .continueWith(new Continuation<Cursor, Boolean>() {
                        @Override
                        public Boolean then(Task<Cursor> task) throws Exception {
                            return hasUser(task.getResult());
                        }
                    });
        }

        // 已存在则更新，否则插入
        return checkUser.onSuccess(new Continuation() {
            @Override
            public Object then(Task task) throws Exception {
                boolean isAdded = (Boolean) task.getResult();
                if (isAdded) {
                    // An existing row is updated with all three optional column groups (blacklist,
                    // no-disturb, friend fields). The cache refresh is enabled because isAdded is
                    // true.
                    return updateUserAsync(user, true, true, true, true);
                }
                return insertUserAsync(user);
            }
        });
    }

    /**
     * Upserts every user synchronously inside one ConversationDao transaction. The four flags pass
     * unchanged to upsertUser for each user. isAddedFlag only decides the cache refresh on the
     * update path, since inserts always refresh.
     */
    public static Task<Void> saveUsers(final List<ChatUser> users, final boolean isAddedFlag, final boolean isBlacklist,
                                       final boolean isNoDisturb, final boolean isFriend) {
        return ConversationDao.runInTransaction(new ConversationDao.Transaction() {
            // A separate three-entry table used only by the two debug log calls in
            // execInTransaction.
            private static final String[] strings;

            // 解码字符串表
            static {
                String[] result = new String[3];
                String encValue = "";
                int state = -1;
                int i = 0;
                decode:
                for (;;) {
                    char[] chars = encValue.toCharArray();
                    int chLen = chars.length;
                    int i2 = 0;
                    boolean needSkip = chLen <= 1;
                    for (;;) {
                        if (needSkip) {
                            int pos = i2;
                            for (;;) {
                                char ch = chars[i2];
                                char c2;
                                switch (pos % 5) {
                                    case 0:
                                        c2 = 35;
                                        break;
                                    case 1:
                                        c2 = 38;
                                        break;
                                    case 2:
                                        c2 = 24;
                                        break;
                                    case 3:
                                        c2 = 30;
                                        break;
                                    default:
                                        c2 = 121;
                                }
                                chars[i2] = (char) (ch ^ c2);
                                pos++;
                                if (chLen != 0) {
                                    break;
                                }
                                i2 = chLen;
                            }
                            i2 = pos;
                            needSkip = false;
                            continue;
                        }
                        if (chLen <= i2) {
                            String ref = new String(chars).intern();
                            switch (state) {
                                case 0:
                                    result[i] = ref;
                                    encValue = "";
                                    state = 1;
                                    i = 2;
                                    continue decode;
                                case 1:
                                    result[i] = ref;
                                    strings = result;
                                    break decode;
                                default:
                                    result[i] = ref;
                                    encValue = "";
                                    state = 0;
                                    i = 1;
                                    continue decode;
                            }
                        }
                        needSkip = true;
                    }
                }
            }

            @Override
            public Object execInTransaction(DbSession db) throws JMessageException {
                Logger.debug(strings[2], strings[0]);
                for (ChatUser user : users) {
                    // upsertUser's boolean result is ignored, so a user that fails to write does
                    // not stop the remaining users.
                    upsertUser(user, isAddedFlag, isBlacklist, isNoDisturb, isFriend);
                }
                Logger.debug(strings[2], strings[1]);
                return null;
            }
        });
    }


    /**
     * Returns the last row matching the ID. It returns null when the SDK check fails or no row
     * matches.
     */
    public static ChatUser getUserById(long userID) {
        String whereClause = StringUtils2.joinStrings(new String[]{strings[7]});
        String[] strs = new String[]{String.valueOf(userID)};
        if (!ApiHelper.checkSdkReady(strings[28])) {
            return null;
        } else {
            Cursor cursor = ConversationDao.query(strings[12], null, whereClause, strs, null, null);
            ChatUser user = findLastUser(cursor);
            return user;
        }
    }

    public static List<UserInfo> getAllUsers() {
        // When the SDK is not ready this returns null, but a query with no rows returns an empty
        // list, so callers must handle both.
        if (!ApiHelper.checkSdkReady(strings[41])) {
            return null;
        }

        // strings[42] is used as the whole selection with no arguments, so the rows returned
        // depend only on that clause.
        Cursor cursor = ConversationDao.query(strings[12], null,
                strings[42], null, null, null);
        return readUsers(cursor);
    }

    /**
     * Converts every row into a ChatUser and closes the cursor on both branches. The result is
     * never null, only possibly empty.
     */
    private static List<UserInfo> readUsers(Cursor cursor) {
        List<UserInfo> users = new ArrayList<UserInfo>();
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    ChatUser userInfo = cursorToUser(cursor);
                    users.add(userInfo);
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }

        return users;
    }

    /**
     * Walks every row and keeps the last one. If several rows share an ID, the final row in cursor
     * order wins; a null or empty cursor gives null.
     */
    private static ChatUser findLastUser(Cursor cursor) {
        ChatUser userInfo = null;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    userInfo = cursorToUser(cursor);
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return userInfo;
    }

    /**
     * Reads the row the cursor is already positioned on; callers move the cursor first. Column
     * lookups use the same table entries that toContentValues writes.
     */
    private static ChatUser cursorToUser(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ChatUser user = new ChatUser();

        user.setUserID(cursor.getLong(cursor
                .getColumnIndex(strings[7])));
        user.setUserName(cursor.getString(cursor
                .getColumnIndex(strings[3])));
        user.setNickname(cursor.getString(cursor.getColumnIndex(strings[17])));
        user.setNotename(cursor.getString(cursor.getColumnIndex(strings[19])));
        user.setNoteText(cursor.getString(cursor.getColumnIndex(strings[8])));
        user.setSignature(cursor.getString((cursor.getColumnIndex(strings[9]))));
        user.setAvatarPath(cursor.getString(cursor.getColumnIndex(strings[1])));
        user.setRegion(cursor.getString(cursor.getColumnIndex(strings[20])));
        user.setAddress(cursor.getString(cursor.getColumnIndex(strings[2])));
        user.setStar(cursor.getInt(cursor.getColumnIndex(strings[21])));
        user.setBlacklist(cursor.getInt(
                cursor.getColumnIndex(strings[5])));
        user.setNoDisturb(cursor.getInt(
                cursor.getColumnIndex(strings[0])));
        final String gender = cursor.getString(cursor.getColumnIndex(strings[14]));
        // The friend flag is true only when the stored integer is exactly 1. For example, a stored
        // 2 reads as not a friend.
        final boolean flag = cursor.getInt(cursor.getColumnIndex(strings[4])) == 1;
        user.setFriend(flag);
        user.setExtra(cursor.getString(cursor.getColumnIndex(strings[16])));
        // The gender string is set before applyGender runs, so the enum is derived from the stored
        // text.
        user.setGenderString(gender);
        applyGender(user);

        user.setAvatar(cursor.getString(cursor.getColumnIndex(strings[10])));
        user.setMTime(cursor.getInt(cursor
                .getColumnIndex(strings[11])));
        // A row with an empty app key gets the app key from JCoreInterface.getAppKey() in memory.
        // It is also written back to the rows matching the user name; that update is asynchronous
        // and is not awaited.
        String appkey = cursor.getString(cursor.getColumnIndex(strings[15]));
        if (TextUtils.isEmpty(appkey)) {
            //不能为空
            user.setAppKey(JCoreInterface.getAppKey());
            // 更新数据库
            final String userFullName = user.getUserName();
            // The write-back needs both a ready SDK and a user name. Without a name, an error is
            // logged and only the in-memory user carries the app key.
            if (ApiHelper.checkSdkReady(strings[6])) {
                if (userFullName != null) {
                    ContentValues values = new ContentValues();
                    values.put(strings[15], JCoreInterface.getAppKey());

                    ConversationDao.updateAsync(strings[12], values,
                            StringUtils2.joinStrings(new String[]{strings[3]}), new String[]{userFullName});
                    return user;
                }
                Logger.error(strings[13], strings[18]);
            }
            Task.forResult(false);
        } else {
            user.setAppKey(appkey);
        }
        return user;
    }

    /**
     * Builds the column values for insert or update. Core profile columns are always included.
     * Blacklist, no-disturb and the friend group (friend as 1 or 0, note name, note text) are
     * included only when their flag is set, so an update leaves unflagged columns as stored. For
     * example, flags false, false, true write the friend fields but keep blacklist and no-disturb.
     */
    static ContentValues toContentValues(ChatUser user, boolean isBlacklistFlag, boolean isNoDisturbFlag, boolean flagIsFriend) {
        ContentValues values = new ContentValues();
        values.put(strings[7], user.getUserID());
        values.put(strings[3], user.getUserName());
        values.put(strings[17], user.getNickname());
        values.put(strings[9], user.getSignature());
        values.put(strings[14], user.getGenderString());
        values.put(strings[1], user.getAvatarPath());
        values.put(strings[20], user.getRegion());
        values.put(strings[10], user.getAvatar());
        values.put(strings[15], user.getAppKey());
        values.put(strings[21], user.getStar());
        values.put(strings[2], user.getAddress());
        // mTime is stored as a boxed Integer, matching the getInt read in cursorToUser.
        values.put(strings[11], Integer.valueOf(user.getmTime()));

        values.put(strings[16], user.getExtra());
        if (isBlacklistFlag) {
            values.put(strings[5], user.getBlacklist());
        }
        if (isNoDisturbFlag) {
            values.put(strings[0], user.getNoDisturb());
        }
        if (flagIsFriend) {

            values.put(strings[4], user.isFriend() ? 1 : 0);
            values.put(strings[19], user.getNotename());
            values.put(strings[8], user.getNoteText());

        }
        return values;
    }

    // 返回是否写入成功
    static public boolean upsertUser(ChatUser user, boolean isAdded, boolean isBlacklistFlag, boolean isNoDisturbFlag, boolean flagIsFriend) {
        if (user == null) {
            Logger.warning(strings[13], strings[40]);
            return false;
        }
        applyGender(user);

        final String userName = user.getUserName();
        final String appKey = user.getAppKey();

        boolean isAdded2 = false;
        if (!ApiHelper.checkSdkReady(strings[28])) {
            isAdded2 = false;
        } else {
            // The counting query is strings[30] followed by the name and app key clause. hasUser
            // reads the count and closes the cursor.
            Cursor countCursor = ConversationDao.rawQuery(new StringBuilder(strings[30])
                    .append(StringUtils2.joinStrings(new String[]{strings[3], strings[15]})).
                            toString(), new String[]{userName, appKey});
            isAdded2 = hasUser(countCursor);
        }

        if (!isAdded2) {
            // A new row always gets every column group, whatever flags the caller passed.
            ContentValues values = UserDao.toContentValues(user, true, true, true);
            long result = ConversationDao.insert(strings[12], values, SQLiteDatabase.CONFLICT_IGNORE);
            // Only a positive row ID counts as success, and only then is the cache refreshed.
            if (result > 0) {
                applyUserChanges(user, values);

            }
            return result > 0 ? true : false;
        } else {
            // The existing-row path writes only the flagged column groups and matches on user name
            // plus app key. The cache is refreshed only when the update succeeded and isAdded is
            // set.
            boolean result = false;
            if (ApiHelper.checkSdkReady(strings[22])) {
                if (user != null) {
                    ContentValues values = UserDao.toContentValues(user, isBlacklistFlag, isNoDisturbFlag, flagIsFriend);
                    String selection = StringUtils2.joinStrings(new String[]{strings[3], strings[15]});
                    String[] selectionArgs = new String[]{user.getUserName(), user.getAppKey()};
                    result = ConversationDao.update(strings[12], values, selection, selectionArgs);

                    if (result && isAdded) {
                        applyUserChanges(user, values);
                    }
                }
            }
            return result;
        }
    }

    /**
     * Inserts a full row without an SDK readiness check of its own. It resolves true only for a
     * positive row ID, which is also the only case that refreshes the cache.
     */
    static Task insertUserAsync(final ChatUser user) {
        final ContentValues values = UserDao.toContentValues(user, true, true, true);
        return ConversationDao.insertAsync(strings[12], values).onSuccess(new Continuation<Long, Object>() {
            @Override
            public Object then(Task<Long> task) throws Exception {

                long result = task.getResult();
                if (result > 0) {
                    applyUserChanges(user, values);

                }
                return result > 0;

            }
        });
    }

    /**
     * Resolves false at once when the SDK check fails or the user is null. Otherwise it updates
     * the flagged column groups on the row matching user name plus app key, not user ID.
     */
    static Task updateUserAsync(final ChatUser user, final boolean isAdded, boolean isBlacklistFlag,
                                boolean isNoDisturbFlag, boolean flagIsFriend) {
        if (ApiHelper.checkSdkReady(strings[22]) && user != null) {
            final ContentValues values = UserDao.toContentValues(user, isBlacklistFlag, isNoDisturbFlag, flagIsFriend);
            String selection = StringUtils2.joinStrings(new String[]{strings[3], strings[15]});
            String[] selectionArgs = new String[]{user.getUserName(), user.getAppKey()};
            return ConversationDao.updateAsync(strings[12], values, selection, selectionArgs)
                    .continueWith(new Continuation<Boolean, Boolean>() {
                        @Override
                        public Boolean then(Task<Boolean> task) throws Exception {
                            boolean result = task.getResult();
                            if (result && isAdded) {
                                applyUserChanges(user, values);
                            }
                            return result;
                        }
                    });
        }
        return Task.forResult(false);
    }

    /**
     * Pushes a written user's changes into ConversationCache and notifies listeners. The title
     * prefers the note name and falls back to the nickname, reading the stored column by user ID
     * when the values lack it. Example: values with no note name but a nickname N, and an empty
     * stored note name, give title N. If a note name is already stored, the title is left
     * untouched.
     */
    private static void applyUserChanges(ChatUser user, ContentValues values) {
        if (user == null) {
            return;
        }
        boolean needUpdate = true;
        String targetName = user.getUserName();
        String targetAppKey = user.getAppKey();
        long userId = user.getUserID();
        String realTitle = values.getAsString(strings[17]);
        String title = values.getAsString(strings[19]);
        // Only an empty note name in the values needs a fallback. A non-empty one becomes the
        // title directly.
        if (TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(realTitle)) {
                String noName = queryString(strings[7],
                        new String[]{String.valueOf(userId)},
                        strings[19]);
                if (TextUtils.isEmpty(noName)) {
                    title = realTitle;
                    Logger.debug(strings[13], strings[27]);
                } else {
                    title = null;
                    needUpdate = false;
                }
            } else if (title != null) {
                String nickname = queryString(strings[7],
                        new String[]{String.valueOf(userId)},
                        strings[17]);
                if (!TextUtils.isEmpty(nickname)) {
                    title = nickname;
                    Logger.debug(strings[13], strings[24]);
                } else {
                    title = null;
                    needUpdate = false;
                }
            } else {
                // Neither field was supplied, so the current conversation title is kept.
                needUpdate = false;
            }
        } else {
            Logger.debug(strings[13], strings[26]);
        }
        if (needUpdate) {
            Logger.debug(strings[13], strings[25] + title);
            ConversationCache.getInstance().updateTitle(ConversationType.single, targetName, targetAppKey, title);
        }
        // The avatar path is pushed only when the user object holds an avatar file.
        if (user.getAvatarFile() != null) {
            Logger.debug(strings[13], strings[23] + user.getAvatarFile());
            ConversationCache.getInstance().updateAvatar(ConversationType.single, targetName, targetAppKey,
                    user.getAvatarFile().getAbsolutePath());
        }
        // Every written column is forwarded, not only the title and avatar fields handled above.
        ConversationCache.getInstance().updateTargetInfo(targetName, targetAppKey, values);
        // Writing the strings[0] column, which cursorToUser reads as no-disturb, also triggers
        // SdkState.refresh.
        if (values.containsKey(strings[0])) {
            SdkState.refresh();
        }
        // Listeners are notified on every call with a non-null user, even when neither title nor
        // avatar changed.
        AsyncHelper.notifyUserChanged(targetName, targetAppKey, userId);
    }

    /**
     * Returns the user name and app key of the first row matching the ID, in slots 0 and 1. It
     * returns null when the SDK check fails; both slots stay null when no row matches.
     */
    public static String[] getUserKeyById(long userId) {
        boolean ret = ApiHelper.checkSdkReady(strings[39]);

        if (!ret) {
            return null;
        }

        Cursor cursor = ConversationDao.query(strings[12], new String[]{strings[3], strings[15]},
                StringUtils2.joinStrings(new String[]{strings[7]}),
                new String[]{String.valueOf(userId)}, null, null);
        return readNameAndKey(cursor);
    }

    /**
     * Only the first row is read. The two-element array is always returned, and the cursor is
     * closed on both branches.
     */
    private static String[] readNameAndKey(Cursor cursor) {
        String dataResult[] = new String[2];
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToNext()) {
                    dataResult[0] = cursor.getString(cursor.getColumnIndex(strings[3]));
                    dataResult[1] = cursor.getString(cursor.getColumnIndex(strings[15]));
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }

        return dataResult;
    }

    /**
     * Returns 0 both when the SDK is not ready and when no row matches, so 0 means no user found.
     */
    public static long getUserIdByNameAndAppKey(String name, String appKey) {
        boolean isDbReady = ApiHelper.checkSdkReady(strings[37]);
        if (!isDbReady) {
            return 0;
        }

        String userSelection = StringUtils2.joinStrings(new String[]{strings[3], strings[15]});
        String[] userSelectionArgs = new String[]{name, appKey};

        Cursor cursor = ConversationDao.query(strings[12], new String[]{strings[7]}, userSelection, userSelectionArgs, null, null);
        return readUserId(cursor);
    }

    /**
     * Queries through the caller's SQLiteDatabase instead of ConversationDao. The appKey argument
     * is bound to the selection built from strings[3], the entry cursorToUser reads the user name
     * from.
     */
    public static long queryUserId(SQLiteDatabase db, String appKey) {
        boolean isDbReady = ApiHelper.checkSdkReady(strings[38]);
        if (!isDbReady) {
            return 0;
        }
        Cursor cursor = db.query(strings[12], new String[]{strings[7]},
                StringUtils2.joinStrings(new String[]{strings[3]}),
                new String[]{appKey}, null, null, null);
        return readUserId(cursor);
    }

    /**
     * Takes the ID from the first row only and defaults to 0 for a null or empty cursor.
     */
    private static long readUserId(Cursor cursor) {
        long dataResult = 0;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToNext()) {
                    dataResult = cursor.getLong(cursor.getColumnIndex(strings[7]));
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }

        return dataResult;
    }

    // 查询结果中计数大于0即表示用户已存在
    private static boolean hasUser(Cursor cursor) {
        int count = 0;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    count = cursor.getInt(cursor.getColumnIndex(strings[31]));
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return count > 0;
    }

    /**
     * Unlike most readers, these getters run without the SDK readiness check. The int getters
     * return 0 when no row matches.
     */
    public static int getFriendFlag(long userId) {
        String where = strings[7];
        String[] selectionArgs = {String.valueOf(userId)};
        return queryInt(where, selectionArgs, strings[4]);
    }

    public static int getNoDisturb(long userId) {
        String where = strings[7];
        String[] selectionArgs = {String.valueOf(userId)};
        return queryInt(where, selectionArgs, strings[0]);
    }

    public static int getBlacklist(long userId) {
        String where = strings[7];
        String[] selectionArgs = {String.valueOf(userId)};
        return queryInt(where, selectionArgs, strings[5]);
    }

    /**
     * Returns an empty string when no row matches the ID.
     */
    public static String getNotename(long userId) {
        String where = strings[7];
        String[] selectionArgs = {String.valueOf(userId)};
        return queryString(where, selectionArgs, strings[19]);
    }

    public static String getNoteText(long userId) {
        String where = strings[7];
        String[] selectionArgs = {String.valueOf(userId)};
        return queryString(where, selectionArgs, strings[8]);
    }

    /**
     * strings[36] is appended to the caller's selection before querying the single requested
     * column.
     */
    private static int queryInt(String where, String[] args, String columnName) {
        where += strings[36];
        Cursor cursor = ConversationDao.query(strings[12],
                new String[]{columnName},
                where, args, null, null);
        return readInt(cursor, columnName);
    }

    /**
     * Same selection handling as queryInt, with strings[36] appended, but the first row's value is
     * read as a string.
     */
    private static String queryString(String where, String[] args,
                                      String columnName) {
        String column = readString(
                ConversationDao.query(strings[12], new String[]{columnName}, where + strings[36], args, null, null),
                columnName);
        return column;
    }

    /**
     * Reads the named column from the first row only and returns 0 for a null or empty cursor.
     */
    private static int readInt(Cursor cursor, String columnName) {
        int dataResult = 0;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToNext()) {
                    dataResult = cursor.getInt(cursor.getColumnIndex(columnName));
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }

        return dataResult;
    }

    /**
     * Reads the named column from the first row only and returns an empty string when there is no
     * row.
     */
    private static String readString(Cursor cursor, String str) {
        String dataResult = "";
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToNext()) {
                    dataResult = cursor.getString(cursor.getColumnIndex(str));
                }
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }

        return dataResult;
    }

    /**
     * Replaces entries in the caller's map with complete users keyed by ID. IDs with no row keep
     * their original entries. The cursor is closed on every path.
     */
    private static void fillUserMap(Cursor cursor,
                                    Map<Long, ChatUser> userMap) {
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            userMap.values();
            return;
        }

        try {
            while (cursor.moveToNext()) {
                ChatUser user = cursorToUser(cursor);
                userMap.put(user.getUserID(), user);
            }
        } finally {
            cursor.close();
        }

        userMap.values();
    }

    /**
     * Fills partialUsers in place with full rows from the database. The map itself carries the
     * result back, as the method returns nothing.
     */
    public static void fetchUsers(Map<Long, ChatUser> partialUsers) {
        if (!ApiHelper.checkSdkReady(strings[33])) {
            return;
        }

        Set<Long> userIds = partialUsers.keySet();
        // joinLongs reads the key set before any entry is replaced, so later map updates do not
        // change the query.
        String userIdSet = StringUtils2.joinLongs(strings[7], userIds);

        String sql = null;
        // An empty joined ID set builds no SQL, and the method logs and returns without querying.
        if (TextUtils.isEmpty(userIdSet)) {
            Logger.debug(strings[13], strings[34]);
        } else {
            sql = new StringBuilder(strings[35]).append(userIdSet).toString();
        }

        if (sql == null) {
            Logger.info(strings[13], strings[32]);
            return;
        }
        Cursor cursor = ConversationDao.rawQuery(sql, null);
        fillUserMap(cursor, partialUsers);
    }

    /**
     * Sets the enum gender from the gender string and leaves the enum unchanged when no branch
     * matches. The gender string must be non-null, since equals is called on it.
     */
    private static void applyGender(ChatUser user) {
        String genderStr = user.getGenderString();
        if (genderStr.equals("")) {
            user.setGender(UserInfo.Gender.unknown);
        } else if (genderStr.equals("")) {
            user.setGender(UserInfo.Gender.male);
        } else if (genderStr.equals("")) {
            user.setGender(UserInfo.Gender.female);
        }
    }
}
