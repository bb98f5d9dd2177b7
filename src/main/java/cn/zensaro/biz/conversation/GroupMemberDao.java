/*
 * Stores each group's members in a per-group table named by a prefix plus the group id. Every
 * public read, update or delete first calls hasTable, and returns false, 0 or null when the table
 * does not exist. Reads build queries through ConversationDao and hand the cursor to a parse
 * helper that closes it on every path. Multi-row writes, the owner swap and the member save, run
 * inside ConversationDao.runInTransaction. All methods share the STRINGS table, which is decoded
 * once when the class loads.
 */
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.zensaro.common.log.Logger;
import cn.zensaro.data.db.DbSession;
import cn.zensaro.biz.api.ApiHelper;
import cn.zensaro.biz.api.StringUtils2;
import cn.zensaro.biz.db.sql.CreateTableSql;
import cn.zensaro.biz.group.GroupMemberImpl;
import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.jpush.im.android.api.model.GroupMemberInfo;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class GroupMemberDao {
	
	/**
	 * Looks only at the first row, because the while loop returns on its first pass. It returns
	 * true when that row's flag column is above zero, and false when the table is missing or no
	 * row comes back.
	 */
	public static boolean isFlagged(final long groupId) {
		final String tableName = getTableName(groupId);
		if (hasTable(tableName)) {
			final String sql = STRINGS[17] + tableName;
			final Cursor c = ConversationDao.rawQuery(sql, null);
			if (null == c || c.getCount() <= 0) {
				if (null != c) c.close();
				return false;
			}
			try {
				while (c.moveToNext()) {
					int flag = c.getInt(c.getColumnIndex(STRINGS[18]));
					return flag > 0;
				}
			} finally {
				c.close();
			}
		}
		return false;
	}
	
	/**
	 * Adds a suffix to the same query and is true only when the first row's flag is exactly 0. A
	 * missing table makes both this and isFlagged return false, so neither method is the negation
	 * of the other.
	 */
	public static boolean isNotFlagged(final long groupId) {
		final String tableName = getTableName(groupId);
		if (hasTable(tableName)) {
			String sql = STRINGS[17] + tableName + STRINGS[22];
			final Cursor c = ConversationDao.rawQuery(sql, null);
			if (null == c || c.getCount() <= 0) {
				if (null != c) c.close();
				return false;
			}
			try {
				while (c.moveToNext()) {
					int flag = c.getInt(c.getColumnIndex(STRINGS[18]));
					return flag == 0;
				}
			} finally {
				c.close();
			}
		}
		return false;
	}
	
	/**
	 * Returns null when the SDK is not ready, when the table is missing or when no row matches.
	 * The member id is bound as a selection argument rather than concatenated into the query.
	 */
	public static GroupMemberImpl getMember(final long groupId, final long memberId) {
		if (! ApiHelper.checkSdkReady(STRINGS[29])) return null;
		final String tableName = getTableName(groupId);
		if (!hasTable(tableName)) {
			Logger.warn(STRINGS[0], STRINGS[26]);
			return null;
		}
		final String sql = STRINGS[28] + tableName + STRINGS[27];
		final String[] selectionArgs = new String[] {String.valueOf(memberId)};
		final Cursor cursor = ConversationDao.rawQuery(sql, selectionArgs);
		return parseFirstMember(groupId, cursor);
	}
	
	/**
	 * Every method finds its table through this, so group 42 always maps to the prefix followed by
	 * "42". Changing the prefix would stop existing tables from being found.
	 */
	public static String getTableName(final long groupId) {
		return STRINGS[24] + groupId;
	}
	
	/**
	 * The null where clause deletes every row but keeps the table; dropTable is what removes the
	 * table itself.
	 */
	public static boolean clearMembers(final long groupId) {
		final String tableName = getTableName(groupId);
		if (hasTable(tableName)) {
			return ConversationDao.delete(tableName, null, null);
		}
		Logger.debug(STRINGS[0], STRINGS[1]);
		return false;
	}
	
	public static boolean updateOwner(final long groupId, 
			final long oldOwnerId, final long newOwnerId) {
		Boolean b = ConversationDao.runInTransaction(new ConversationDao.Transaction() {
			// The transaction keeps its own decoded strings, built from a separate key.
			private final String[] strings = decode(new String[] {"", "", "", ""}, 28, 82, 23, 68, 32);

			@Override
			public Object execInTransaction(DbSession dbSession) throws JMessageException {
				final String tableName = getTableName(groupId);
				boolean successful = false;
				if (hasTable(tableName)) {
					ContentValues values = new ContentValues();
					// The new owner is promoted first. The old owner is demoted only if that
					// promotion succeeded and oldOwnerId is positive, so passing 0 skips the
					// demotion.
					values.put(strings[3], GroupMemberInfo.Type.group_owner.getValue());
					successful = ConversationDao.update(tableName, values, strings[1], 
							new String[] {String.valueOf(newOwnerId)});
					if (successful && oldOwnerId > 0) {
						values.clear();
						values.put(strings[3], GroupMemberInfo.Type.group_member.getValue());
						successful = ConversationDao.update(tableName, values, strings[1], 
								new String[] {String.valueOf(oldOwnerId)});
					}
				} else {
					Logger.debug(strings[2], strings[0]);
				}
				return successful;
			}
		});
		// runInTransaction may yield null, which is reported as false.
		return null == b ? false : b.booleanValue();
	}
	
	public static boolean updateMembers(final long groupId, 
			final Collection<Long> uids, ContentValues values) {
		// A null or empty id collection is rejected before any database work.
		if (null == uids || uids.isEmpty()) {
			Logger.error(STRINGS[0], STRINGS[21]);
			return false;
		}
		if (! ApiHelper.checkSdkReady(STRINGS[20])) return false;
		final String tableName = getTableName(groupId);
		if (!hasTable(tableName)) {
			Logger.warn(STRINGS[0], STRINGS[19]);
			return false;
		}
		// The ids are inlined into the where clause by joinLongs, so no selection arguments are
		// passed.
		final String sWhere = StringUtils2.joinLongs(STRINGS[6], uids);
		return ConversationDao.update(tableName, values, sWhere, null);
	}
	
	/**
	 * Changes only the nickname column of one row. Unlike the read methods, it does not call
	 * checkSdkReady.
	 */
	public static boolean updateNickName(final long groupId, 
			final long memberId, final String nickName) {
		final String tableName = getTableName(groupId);
		if (! hasTable(tableName)) {
			Logger.warn(STRINGS[0], STRINGS[30]);
			return false;
		}
		ContentValues values = new ContentValues();
		values.put(STRINGS[9], nickName);
		String sWhere = StringUtils2.joinStrings(new String[] {STRINGS[6]});
		return ConversationDao.update(tableName, values, sWhere, 
				new String[] {String.valueOf(memberId)});
	}

	/**
	 * Returns 0 when the SDK is not ready, when the table is missing or when no row has the owner
	 * type. If several rows match, only the first is used.
	 */
	public static long getOwnerUid(final long groupId) {
		if (!ApiHelper.checkSdkReady(STRINGS[5])) return 0;
		final String tableName = getTableName(groupId);
		if (!hasTable(tableName)) {
			Logger.warn(STRINGS[0], STRINGS[2]);
			return 0;
		}
		final String sql = STRINGS[4] + tableName + STRINGS[3];
		final String[] selectionArgs = new String[] {String.valueOf(GroupMemberInfo.Type.group_owner.getValue())};
		final Cursor c = ConversationDao.rawQuery(sql, selectionArgs);
		return parseFirstUid(c);
	}
	
	/**
	 * Performs no SDK check, and the ids are joined into the where clause in the same way as
	 * updateMembers.
	 */
	public static boolean deleteMembers(final long groupId, final Collection<Long> gMemberIDs) {
		final String tableName = getTableName(groupId);
		if (hasTable(tableName)) {
			final String sWhere = StringUtils2.joinLongs(STRINGS[6], gMemberIDs);
			return ConversationDao.delete(tableName, sWhere, null);
		}
		Logger.debug(STRINGS[0], STRINGS[14]);
		return false;
	}
	
	/**
	 * Returns null when the SDK is not ready or the table is missing, but an empty map when the
	 * table exists and has no rows. Callers can therefore tell those cases apart.
	 */
	public static Map<Long, GroupMemberImpl> getMembers(final long groupId) {
		if (! ApiHelper.checkSdkReady(STRINGS[15])) return null;
		final String tableName = getTableName(groupId);
		if (!hasTable(tableName)) {
			Logger.warn(STRINGS[0], STRINGS[16]);
			return null;
		}
		final Cursor c = ConversationDao.query(tableName, null, null, null, null, null);
		return parseMembers(groupId, c);
	}
	
	/**
	 * The set keeps the cursor's row order and drops repeated uids.
	 */
	public static Set<Long> getUids(final long groupId) {
		if (! ApiHelper.checkSdkReady(STRINGS[7])) return null;
		final String tableName = getTableName(groupId);
		if (!hasTable(tableName)) {
			Logger.warn(STRINGS[0], STRINGS[8]);
			return null;
		}
		final String sql = STRINGS[4] + tableName;
		final Cursor c = ConversationDao.rawQuery(sql, null);
		return parseUids(c);
	}
	
	public static boolean saveMembers(final long groupId, 
			final Collection<GroupMemberImpl> members) {
		Boolean b = ConversationDao.runInTransaction(new ConversationDao.Transaction() {
			// Holds the strings this transaction uses for its update clause and its error message.
			private final String[] strings = decode(new String[] {"", ""}, 98, 39, 92, 106, 17);

			private Boolean saveMembersInTransaction() throws JMessageException {
				// A null collection makes the transaction yield null, which saveMembers turns into
				// false.
				if (null == members) return null;
				final String tableName = getTableName(groupId);
				// The table is created only when there is something to insert. An empty collection
				// with no table therefore loops zero times and still returns true.
				if (!hasTable(tableName) && !members.isEmpty()) {
					ConversationDao.execSql(CreateTableSql.build(tableName));
				}
				String[] columns;
				Cursor c;
				ContentValues values;
				String sWhere;
				for (GroupMemberImpl m : members) {
					values = getContentValues(m);
					columns = new String[] {STRINGS[13]};
					sWhere = StringUtils2.joinStrings(new String[] {STRINGS[6]});
					// Checks whether a row for this uid exists, so that each member is either
					// inserted or updated.
					c = ConversationDao.query(tableName, columns, sWhere, 
							new String[] {String.valueOf(m.getUid())}, null, null);
					boolean hasContain = null != c && c.getCount() > 0;
					if (null != c) c.close();
					if (! hasContain) {
						long id = ConversationDao.insert(tableName, values, 4);
						// A non-positive row id throws, which ends the loop inside the
						// transaction.
						if (id <= 0) throw new JMessageException(strings[1]);
					} else {
						sWhere = StringUtils2.joinStrings(new String[] {strings[0]});
						boolean update = ConversationDao.update(tableName, values, sWhere, 
								new String[] {String.valueOf(m.getUid())});
						// A failed update throws in the same way as a failed insert.
						if (! update) throw new JMessageException(strings[1]);
					}
				}
				return true;
			}
			@Override
			public Object execInTransaction(DbSession dbSession) throws JMessageException {
				return saveMembersInTransaction();
			}
		});
		return null == b ? false : b.booleanValue();
	}
	
	/**
	 * Writes uid, flag, keepSilence, nickname and ctime. These keys must stay aligned with the
	 * columns that parseMember reads back.
	 */
	public static ContentValues getContentValues(final GroupMemberImpl member) {
		ContentValues values = new ContentValues();
		values.put(STRINGS[6], member.getUid());
		values.put(STRINGS[11], member.getFlag());
		values.put(STRINGS[10], member.isKeepSilence());
		values.put(STRINGS[9], member.getNickName());
		values.put(STRINGS[12], member.getCTime());
		return values;
	}
	
	/**
	 * An empty name returns false without running a query. Otherwise the table counts as present
	 * when the built query returns at least one row.
	 */
	private static boolean hasTable(final String tableName) {
		if (TextUtils.isEmpty(tableName)) return false;
		String sql = STRINGS[25] + tableName + "";
		Cursor c = ConversationDao.rawQuery(sql, null);
		boolean hasContain = null != c && c.getCount() > 0;
		if (null != c) c.close();
		return hasContain;
	}
	
	/**
	 * Reads the cursor's current row without moving or closing the cursor. keepSilence comes back
	 * as an integer and only 1 means true, so a stored 2 reads as false.
	 */
	private static GroupMemberImpl parseMember(final long groupId, final Cursor cursor) {
		if (null == cursor) return null;
		long uid = cursor.getLong(cursor.getColumnIndex(STRINGS[6]));
		long ctime = cursor.getLong(cursor.getColumnIndex(STRINGS[12]));
		GroupMemberImpl member = new GroupMemberImpl(uid, ctime);
		int flag = cursor.getInt(cursor.getColumnIndex(STRINGS[11]));
		int keepS = cursor.getInt(cursor.getColumnIndex(STRINGS[10]));
		boolean keepSilence = keepS == 1;
		String nickName = cursor.getString(cursor.getColumnIndex(STRINGS[9]));
		member.setFlag(flag);
		member.setKeepSilence(keepSilence);
		member.setNickname(nickName);
		member.setGroupId(groupId);
		return member;
	}
	
	/**
	 * The cursor is closed on the empty path and in the finally block, so every path releases it.
	 */
	private static GroupMemberImpl parseFirstMember(final long groupId, final Cursor c) {
		if (null == c || c.getCount() <= 0) {
			if (null != c) c.close();
			return null;
		}
		try {
			while (c.moveToNext()) {
				return parseMember(groupId, c);
			}
		} finally {
			c.close();
		}
		return null;
	}
	
	/**
	 * Returns 0 for a null or empty cursor, and otherwise the uid column of the first row.
	 */
	private static long parseFirstUid(final Cursor c) {
		if (null == c || c.getCount() <= 0) {
			if (null != c) c.close();
			return 0;
		}
		try {
			while (c.moveToNext()) {
				return c.getLong(c.getColumnIndex(STRINGS[6]));
			}
		} finally {
			c.close();
		}
		return 0;
	}
	
	/**
	 * An empty set, not null, is returned for a null or empty cursor.
	 */
	private static Set<Long> parseUids(final Cursor c) {
		Set<Long> uids = new LinkedHashSet<Long>();
		if (null == c || c.getCount() <= 0) {
			if (null != c) c.close();
			return uids;
		}
		try {
			long uid;
			while (c.moveToNext()) {
				uid = c.getLong(c.getColumnIndex(STRINGS[6]));
				uids.add(uid);
			}
		} finally {
			c.close();
		}
		return uids;
	}
	
	/**
	 * Keyed by uid. If a uid appears twice, the later row replaces the value but the entry keeps
	 * its first position.
	 */
	private static Map<Long, GroupMemberImpl> parseMembers(final long groupId, final Cursor c) {
		Map<Long, GroupMemberImpl> members = new LinkedHashMap<Long, GroupMemberImpl>();
		if (null == c || c.getCount() <= 0) {
			if (null != c) c.close();
			return members;
		}
		try {
			GroupMemberImpl member;
			while (c.moveToNext()) {
				member = parseMember(groupId, c);
				members.put(member.getUid(), member);
			}
		} finally {
			c.close();
		}
		return members;
	}
	
	/**
	 * Does nothing when the table is absent, so calling it twice is harmless.
	 */
	public static void dropTable(final long groupId) {
		String tName = getTableName(groupId);
		if (hasTable(tName)) {
			ConversationDao.execSql(STRINGS[23] + tName);
		}
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String[] decode(final String[] encoded, final int k0, final int k1, 
			final int k2, final int k3, final int k4) {
		// Each character is XORed with the key at position modulo 5, so position 7 uses k2 and
		// position 10 uses k0. XORing again with the same key restores the input.
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mod = pos % 5;
				chars[pos] = (char) (chars[pos] ^ (mod == 0 ? k0 : mod == 1 ? k1 : mod == 2 ? k2 : mod == 3 ? k3 : k4));
			}
			// Interning lets equal decoded strings share a single instance.
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * Indexed by position from every method in the class, so reordering the entries changes every
	 * query and column name.
	 */
	private static final String[] STRINGS;

	static {
		// Runs once when the class loads, before any method can read STRINGS.
		STRINGS = decode(new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				""
		}, 9, 121, 6, 103, 32);
	}
}
