/*
 * Keeps one shared in-memory cache of ChatUser objects keyed by user id in front of the user table
 * that UserDao and ConversationDao access. Reads check the cache first, fall back to the database
 * and cache what they find. Each update writes the database first and then changes the cached
 * object in place if one is present. Users that are not cached are left alone, so a later read
 * loads the stored values. Column and log strings come from two static tables that are filled once
 * when the class loads, before any method can use them.
 */
package cn.zensaro.biz.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.zensaro.base.log.Logger;
import cn.zensaro.base.util.DataConverter;
import cn.zensaro.biz.conversation.ConversationDao;
import cn.zensaro.biz.conversation.UserDao;
import cn.zensaro.biz.group.ChatUser;
import cn.zensaro.biz.httptask.task.JsonModels;
import cn.zensaro.common.cache.Cache;
import cn.zensaro.common.cache.impl.MemoryCache;
import cn.zensaro.common.db.DbSession;
import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UserInfoManager {
	/**
	 * Column names passed to ContentValues and update selections, filled by the static
	 * initializer; each method picks its column by a fixed index into this array.
	 */
	private static final String[] columnNames;

	/**
	 * Log tag, two ContentValues keys and log message fragments that only updateContactInfo uses,
	 * filled by the static initializer.
	 */
	private static final String[] contactInfoStrings;

	/**
	 * Every instance method reads and updates users through this cache; clearCache empties it, and
	 * the update methods change the cached objects in place rather than replacing them.
	 */
	private Cache<Long, ChatUser> userCache;


	private UserInfoManager() {
		this.userCache = new MemoryCache<Long, ChatUser>();
	}

	private static UserInfoManager instance;

	/**
	 * 获取UserInfoManager单例
	 */
	public static synchronized UserInfoManager getInstance() {
		// Created lazily on the first call; the method is synchronized, so concurrent first calls
		// still create only one instance.
		if (instance == null) {
			instance = new UserInfoManager();
		}
		return instance;
	}

	public static long getUserIdFromDb(SQLiteDatabase db, String userName) {
		return UserDao.queryUserId(db, userName);
	}

	private ChatUser getCachedUser(long userId) {
		return userCache.get(userId);
	}

	/**
	 * Returns the cached object when present; otherwise it loads the user by id and caches it only
	 * if found, so a miss returns null and the next call queries again.
	 */
	public final ChatUser getUser(long userId) {
		ChatUser user = getCachedUser(userId);
		if (user == null) {
			// 读取数据库
			user = UserDao.getUserById(userId);
			if (user != null) {
				cacheUser(user);
			}
		}
		return user;
	}

	/**
	 * Resolves the id through AsyncHelper and then takes the same cache-then-database path as
	 * getUser.
	 */
	public final ChatUser getUserByAppKey(String userName, String appKey) {
		long userId = cn.zensaro.biz.api.AsyncHelper.resolveUserId(userName, appKey);

		ChatUser user = getCachedUser(userId);
		if (user == null) {
			// 读取数据库
			user = UserDao.getUserById(userId);
			if (user != null) {
				cacheUser(user);
			}
		}
		return user;
	}

	public static int getUserStatus(long userId) {
		return UserDao.getBlacklist(userId);
	}

	/**
	 * Returns null for a null argument and an empty list for an empty one; elements are unboxed to
	 * long, so a null id throws. The LinkedHashMap keeps input order and keeps one entry per id,
	 * so duplicates appear once.
	 */
	public final List<ChatUser> getUsers(Collection<Long> userIdSet) {
		if (userIdSet == null) {
			return null;
		}
		LinkedHashMap<Long, ChatUser> users = new LinkedHashMap<Long, ChatUser>();
		Map<Long, ChatUser> missingUsers = new HashMap<Long, ChatUser>();
		List<ChatUser> result = new ArrayList<ChatUser>();

		for (long userId : userIdSet) {
			ChatUser user = getCachedUser(userId);
			users.put(userId, user);
			if (user == null) {
				// Cache misses become null placeholders in the map that is handed to fetchUsers.
				missingUsers.put(userId, null);
			}
		}

		if (missingUsers.size() > 0) {
			UserDao.fetchUsers(missingUsers);
			// Only entries that hold a non-null user after fetchUsers are cached.
			cacheAllUsers(missingUsers);

			// Re-putting an existing key keeps its position in a LinkedHashMap, so fetched users
			// fill their original slots. For ids [5, 7, 5] with only 5 cached, users is {5: u5, 7:
			// null}; if 7 stays null, the result is [u5].
			users.putAll(missingUsers);
		}
		result.addAll(users.values());
		// Drops ids that neither the cache nor the database could supply.
		result.removeAll(Collections.singleton(null));
		return result;
	}

	/**
	 * Skips entries with a null key or value, so placeholders are never cached.
	 */
	private boolean cacheAllUsers(Map<Long, ChatUser> users) {
		for (Map.Entry<Long, ChatUser> entry : users.entrySet()) {
			if (entry.getKey() != null && entry.getValue() != null) {
				userCache.put(entry.getKey(), entry.getValue());
			}
		}
		return true;
	}

	/**
	 * Writes every map entry to the database, but the cache copy only picks up address, birthday,
	 * gender, region, nickname, signature and extras. Cached fields change only for keys present
	 * in the map.
	 */
	public final void updateUserInfo(long userId, final Map<String, Object> result) {
		// 更新数据库
		ContentValues values = new ContentValues();
		for (Map.Entry<String, Object> entry : result.entrySet()) {
			String key;
			String value;
			if (UserInfo.Field.extras.toString().equals(entry.getKey())) {
				key = entry.getKey();
				// Extras are stored as a single string built by DataConverter.stringify. All other
				// values go through String.valueOf, which turns a null value into the text "null".
				value = DataConverter.stringify(entry.getValue());
			} else {
				key = entry.getKey();
				value = String.valueOf(entry.getValue());
			}
			values.put(key, value);
		}
		UserDao.updateUser(values, userId);

		// 如果userCache中有缓存, 更新
		ChatUser user = getCachedUser(userId);
		// Only the fields in the map change.
		if (user != null) {
			if (result.containsKey(UserInfo.Field.address.toString())) {
				user.setAddress((String) result.get(UserInfo.Field.address.toString()));
			}
			if (result.containsKey(UserInfo.Field.birthday.toString())) {
				user.setBirthday((String) result.get(UserInfo.Field.birthday.toString()));
			}
			if (result.containsKey(UserInfo.Field.gender.toString())) {
				// The gender value must be an Integer and the other fields Strings; any other type
				// throws ClassCastException after the database has already been updated.
				user.setGender(UserInfo.Gender.get((Integer) result.get(UserInfo.Field.gender.toString())));
			}
			if (result.containsKey(UserInfo.Field.region.toString())) {
				user.setRegion((String) result.get(UserInfo.Field.region.toString()));
			}
			if (result.containsKey(UserInfo.Field.nickname.toString())) {
				user.setNickname((String) result.get(UserInfo.Field.nickname.toString()));
			}
			if (result.containsKey(UserInfo.Field.signature.toString())) {
				user.setSignature((String) result.get(UserInfo.Field.signature.toString()));
			}

			@SuppressWarnings("unchecked")
			Map<String, String> extras = (Map<String, String>) result.get(UserInfo.Field.extras.toString());
			if (result.containsKey(UserInfo.Field.extras.toString())) {
				user.setUserExtras(extras);
			}
		}
	}

	/**
	 * Sets the status column to the given value, then mirrors it on the cached user; returns true
	 * unconditionally.
	 */
	public final boolean updateUserStatus(long userId, int status) {
		// 更新数据库
		ContentValues values = new ContentValues();
		values.put(columnNames[0], status);
		UserDao.updateUser(values, userId);

		// 如果userCache中有缓存, 更新
		ChatUser user = getCachedUser(userId);
		if (user != null) {
			user.setStatus(status);
		}
		return true;
	}

	public final boolean updateBlacklistFlag(Collection<Long> userIdSet, boolean blacklist) {
		for (Long userId : userIdSet) {
			// Maps true to status 1 and false to 0, issuing one database update per id.
			updateUserStatus(userId, blacklist ? 1 : 0);
		}
		return true;
	}

	public final boolean updateGender(long userId, UserInfo.Gender gender) {
		// 更新数据库
		String genderStr = String.valueOf(gender.ordinal());
		ContentValues values = new ContentValues();
		values.put(columnNames[13], genderStr);
		UserDao.updateUser(values, userId);

		// 如果userCache中有缓存, 更新
		ChatUser user = getCachedUser(userId);
		if (user != null) {
			user.setGender(gender);
		}
		return true;
	}

	public final boolean updateNickname(long userId, String nickname) {
		// 更新数据库
		ContentValues values = new ContentValues();
		values.put(columnNames[17], nickname);
		UserDao.updateUser(values, userId);

		// 如果userCache中有缓存, 更新
		ChatUser user = getCachedUser(userId);
		if (user != null) {
			user.setNickname(nickname);
		}
		return true;
	}

	public final boolean updateFlag(long userId, boolean flag) {
		ContentValues values = new ContentValues();
		values.put(columnNames[9], flag ? 1 : 0);
		UserDao.updateUser(values, userId);

		ChatUser user = getCachedUser(userId);
		if (user != null) {
			user.setFlag(flag ? 1 : 0);
		}
		return true;
	}

	public final boolean updateFlagForUsers(Collection<Long> userIdSet, boolean flag) {
		ContentValues values = new ContentValues();
		values.put(columnNames[9], flag ? 1 : 0);
		// One batched database update for all ids, then each cached user is updated separately.
		UserDao.updateUsers(userIdSet, values);

		for (Long userId : userIdSet) {
			ChatUser user = getCachedUser(userId);
			if (user != null) {
				user.setFlag(flag ? 1 : 0);
			}
		}
		return true;
	}

	/**
	 * Saves the whole user, then merges it into the cached copy with all three merge flags false.
	 * Returns false only for a null user.
	 */
	public final boolean updateUser(ChatUser user) {
		if (user != null) {
			UserDao.saveUser(user);

			// 如果userCache中有缓存, 更新
			ChatUser userInCache = getCachedUser(user.getUserID());
			if (userInCache != null) {
				userInCache.mergeFrom(user, false, false, false);
			}
			return true;
		}

		return false;
	}

	/**
	 * The overwrite flags go both to saveUsers and to mergeFrom, so the database and the cache
	 * apply the same rules. overwriteNull goes only to saveUsers.
	 */
	public final boolean updateUsers(List<ChatUser> users, boolean overwriteNull, boolean overwriteStarredFlag,
			boolean overwriteNoDisturb, boolean overwriteVersion) {
		if (users != null) {
			UserDao.saveUsers(users, overwriteNull, overwriteStarredFlag, overwriteNoDisturb, overwriteVersion);

			for (ChatUser user : users) {
				// 如果userCache中有缓存, 更新
				ChatUser userInCache = getCachedUser(user.getUserID());
				if (userInCache != null) {
					userInCache.mergeFrom(user, overwriteStarredFlag, overwriteNoDisturb, overwriteVersion);
				}
			}

			return true;
		}
		return false;
	}

	/**
	 * Runs every row update inside one ConversationDao transaction; returns false only when the
	 * map is null.
	 */
	public final boolean updateContactInfo(final Map<Long, JsonModels.ContactInfoEntity> contactInfoMap) {
		if (null == contactInfoMap) {
			return false;
		}

		ConversationDao.runInTransaction(new ConversationDao.Transaction() {
			@Override
			public final Object execInTransaction(DbSession session) throws JMessageException {
				
				for (Map.Entry<Long, JsonModels.ContactInfoEntity> entity : contactInfoMap.entrySet()) {
					long userId = entity.getKey();
					JsonModels.ContactInfoEntity contactInfo = entity.getValue();
					ContentValues values = new ContentValues();
					// Every entry is marked with 1 in this column even when its ContactInfoEntity
					// is null; memo fields are added only when they are non-null.
					values.put(columnNames[3], 1);

					if (null != contactInfo && null != contactInfo.memo_name) {
						values.put(contactInfoStrings[1], contactInfo.memo_name);
					}
					if (null != contactInfo && null != contactInfo.memo_others) {
						values.put(contactInfoStrings[2], contactInfo.memo_others);
					}
					UserDao.updateUser(values, userId);

					// 如果userCache中有缓存, 更新
					ChatUser user = getCachedUser(userId);
					if (user != null) {
						user.setVisible(true);
						if (null != contactInfo && null != contactInfo.memo_name) {
							user.setNotename(contactInfo.memo_name);
						}
						if (null != contactInfo && null != contactInfo.memo_others) {
							user.setNoteText(contactInfo.memo_others);
						}
					}
					// Logs the user id together with the ContentValues that were written.
					Logger.log(contactInfoStrings[0], contactInfoStrings[3] + userId + contactInfoStrings[4] + values);
				}
				return null;
			}
		});
		return true;
	}

	public final boolean updateNoteName(long userId, String remarkName) {
	    ContentValues values = new ContentValues();
	    values.put(columnNames[6], remarkName);
	    UserDao.updateUser(values, userId);

	    ChatUser user = getCachedUser(userId);
	    if (user != null) {
	    	user.setNotename(remarkName);
	    }
	    return true;
	}

	public final boolean updateStarred(long userId, boolean starred) {
	    ContentValues values = new ContentValues();
	    values.put(columnNames[2], (starred) ? 1 : 0);
	    UserDao.updateUser(values, userId);

	    ChatUser user = getCachedUser(userId);
	    if (user != null) {
	    	user.setStarred((starred) ? 1 : 0);
	    }
	    return true;
	}

	/**
	 * Writes through upsertUser and merges into the cache only when that call reports success;
	 * returns false for a null user.
	 */
	public final boolean deleteUser(ChatUser user) {
		boolean result = false;
		if (user != null) {
			result = UserDao.upsertUser(user, true, false, false, false);
			if (result) {
				ChatUser userInCache = getCachedUser(user.getUserID());
				if (userInCache != null) {
					userInCache.mergeFrom(user, false, false, false);
				}
			}
		}
		return result;
	}

	/**
	 * Writes the same values as resetNotes, but only for the given ids. The cached users become
	 * invisible and get empty note name and note text.
	 */
	public final boolean clearNotes(Collection<Long> userIdSet) {
		ContentValues values = new ContentValues();
		values.put(columnNames[3], 0);
		values.put(columnNames[6], "");
		values.put(columnNames[1], "");
		UserDao.updateUsers(userIdSet, values);

		for (Long userId : userIdSet) {
		    ChatUser user = getCachedUser(userId);
		    if (user != null) {
		    	user.setVisible(false);
		    	user.setNotename("");
		    	user.setNoteText("");
		    }
		}
		return true;
	}

	public final boolean updateStarredForUsers(Collection<Long> userIds, boolean starred) {
	    ContentValues values = new ContentValues();
	    values.put(columnNames[2], (starred) ? 1 : 0);
	    UserDao.updateUsers(userIds, values);

	    for (Long userId : userIds) {
		    ChatUser user = getCachedUser(userId);
		    if (user != null) {
		    	user.setStarred((starred) ? 1 : 0);
		    }
	    }
	    return true;
	}

	public final boolean updateNoteText(long userId, String noteText) {
	    ContentValues values = new ContentValues();
	    values.put(columnNames[1], noteText);
	    UserDao.updateUser(values, userId);

	    ChatUser user = getCachedUser(userId);
	    if (user != null) {
		    user.setNoteText(noteText);
	    }
	    return true;
	}

	public final boolean updateVisible(long userId, boolean visible) {
	    ContentValues values = new ContentValues();
	    values.put(columnNames[3], (visible) ? 1 : 0);
	    UserDao.updateUser(values, userId);

	    ChatUser user = getCachedUser(userId);
	    if (user != null) {
	    	user.setVisible(visible);
	    }
	    return true;
	}

	/**
	 * Updates every row matching the fixed selection with no arguments, then clears the flag on
	 * every cached user, not only on the matching rows.
	 */
	public final boolean resetFlag() {
		ContentValues values = new ContentValues();
		values.put(columnNames[9], 0);
		String selection = columnNames[15];
		String[] selectionArgs = null;
		ConversationDao.update(columnNames[5], values, selection, selectionArgs);
		for (ChatUser user : userCache.values()) {
			if (user != null) {
				user.setFlag(0);
			}
		}
		return true;
	}

	/**
	 * Same pattern as resetFlag, applied to the starred column.
	 */
	public final boolean resetStarred() {
		ContentValues values = new ContentValues();
		values.put(columnNames[2], 0);
		String selection = columnNames[8];
		String[] selectionArgs = null;
		ConversationDao.update(columnNames[5], values, selection, selectionArgs);
		for (ChatUser user : userCache.values()) {
			if (user != null) {
				user.setStarred(0);
			}
		}
		return true;
	}

	public final boolean updateSignature(long userId, String signature) {
		ContentValues values = new ContentValues();
		values.put(columnNames[7], signature);
		UserDao.updateUser(values, userId);

		ChatUser user = getCachedUser(userId);
		if (user != null) {
			user.setSignature(signature);
		}
		return true;
	}

	/**
	 * Same pattern as resetFlag, clearing visibility, note name and note text.
	 */
	public final boolean resetNotes() {
		ContentValues values = new ContentValues();
		values.put(columnNames[3], 0);
		values.put(columnNames[6], "");
		values.put(columnNames[1], "");
		String selection = columnNames[4];
		String[] selectionArgs = null;
		ConversationDao.update(columnNames[5], values, selection, selectionArgs);
		for (ChatUser user : userCache.values()) {
			if (user != null) {
			    user.setVisible(false);
			    user.setNotename("");
			    user.setNoteText("");
			}
		}
		return true;
	}

	public final boolean updateAvatarUrl(long userId, String avatarUrl) {
		ContentValues values = new ContentValues();
		values.put(columnNames[10], avatarUrl);
		UserDao.updateUser(values, userId);

		ChatUser user = getCachedUser(userId);
		if (user != null) {
			user.setAvatar(avatarUrl);
		}
		return true;
	}

	/**
	 * Only drops cached objects; the database is untouched and later reads reload from it.
	 */
	public final void clearCache() {
		userCache.clear();
	}

	public final boolean updateRegion(long userId, String region) {
		ContentValues values = new ContentValues();
		values.put(columnNames[11], region);
		UserDao.updateUser(values, userId);

		ChatUser user = getCachedUser(userId);
		if (user != null) {
			user.setRegion(region);
		}
		return true;
	}

	public static List<UserInfo> getAllUsers() {
		return UserDao.getAllUsers();
	}

	public static String getUserDisplayName(long userId) {
		return UserDao.getNoteText(userId);
	}

	public static String getUserAvatar(long userId) {
		// Goes through getUser, so a miss can load the user into the cache; returns null when the
		// user is unknown.
		ChatUser user = getInstance().getUser(userId);
		return user == null ? null : user.getAvatar();
	}

	public static String[] getUserTags(long userId) {
		return UserDao.getUserKeyById(userId);
	}

	public static int getUserVersion(long userId) {
		return UserDao.getFriendFlag(userId);
	}

	public static int getUserType(long userId) {
		return UserDao.getNoDisturb(userId);
	}

	public static long getUserIdByAppKey(String appKey, String userName) {
		return UserDao.getUserIdByNameAndAppKey(appKey, userName);
	}

	/**
	 * Keys the entry by the user's own id and returns false for null.
	 */
	private boolean cacheUser(ChatUser user) {
		if (user != null) {
			userCache.put(user.getUserID(), user);
			return true;
		} else {
			return false;
		}
	}

	public final boolean updateAddress(long userId, String address) {
	    ContentValues values = new ContentValues();
	    values.put(columnNames[14], address);
	    UserDao.updateUser(values, userId);

	    ChatUser user = getCachedUser(userId);
	    if (user != null) {
	    	user.setAddress(address);
	    }
	    return true;
	}

	public final boolean updateMark(long userId, String mark) {
		ContentValues values = new ContentValues();
		values.put(columnNames[16], mark);
		UserDao.updateUser(values, userId);

		ChatUser user = getCachedUser(userId);
		if (user != null) {
			user.setMark(mark);
		}
		return true;
	}
	public final boolean updateExtraInfo(long userId, String extraInfo) {
	    ContentValues values = new ContentValues();
	    values.put(columnNames[12], extraInfo);
	    UserDao.updateUser(values, userId);

	    ChatUser user = getCachedUser(userId);
	    if (user != null) {
	    	user.setExtraInfo(extraInfo);
	    }
	    return true;
	}

	/**
	 * 还原混淆字符串: 每个字符按下标循环与五个掩码之一异或
	 */
	private static String decode(String encoded, int mask0, int mask1, int mask2, int mask3, int mask4) {
		// Each character is XORed with one of five masks chosen by its index modulo 5. For
		// example, index 7 gives 7 % 5 = 2 and uses mask2. XOR is its own inverse, so applying the
		// same masks twice gives back the input.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = mask0;
					break;
				case 1:
					mask = mask1;
					break;
				case 2:
					mask = mask2;
					break;
				case 3:
					mask = mask3;
					break;
				default:
					mask = mask4;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		// intern returns the JVM's canonical instance for this text.
		return new String(chars).intern();
	}

	static {
		String[] encodedColumns = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"" };
		columnNames = new String[encodedColumns.length];
		for (int index = 0; index < encodedColumns.length; index++) {
			// Both tables run through decode with their own five masks, one call per entry, and
			// the results keep the same indices.
			columnNames[index] = decode(encodedColumns[index], 127, 45, 11, 109, 100);
		}

		String[] encodedContactInfo = new String[] { "", "", "", "", "" };
		contactInfoStrings = new String[encodedContactInfo.length];
		for (int index = 0; index < encodedContactInfo.length; index++) {
			contactInfoStrings[index] = decode(encodedContactInfo[index], 122, 65, 39, 121, 45);
		}
	}
}
