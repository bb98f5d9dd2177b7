// Stand-in for the messaging SDK's ConversationDao: no IM server here; plain defaults.
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import android.database.Cursor;
import cn.jpush.im.android.api.exceptions.JMessageException;
import cn.zensaro.common.task.Task;
import cn.zensaro.data.db.DbSession;

public class ConversationDao {
    public static class Transaction {
        public Object execInTransaction(DbSession s) throws JMessageException { return null; }
        public Object execInTransaction(cn.zensaro.common.db.DbSession s) throws JMessageException { return null; }
        public Object execInTransaction(cn.zensaro.storage.db.DbSession s) throws JMessageException { return null; }
    }
    public static <T> T runInTransaction(Transaction t) { return null; }
    public static Cursor rawQuery(String sql, String[] args) { return null; }
    public static Cursor query(String table, String[] cols, String sel, String[] args, String groupBy, String orderBy) { return null; }
    public static boolean update(String table, ContentValues cv, String where, String[] args) { return false; }
    public static boolean delete(String table, String where, String[] args) { return false; }
    public static long insert(String table, ContentValues cv, int conflict) { return 0; }
    public static void execSql(String sql) { }
    public static Task<Boolean> updateAsync(String table, ContentValues cv, String where, String[] args) { return null; }
    public static Task<Cursor> rawQueryAsync(String sql, String[] args) { return null; }
    public static Task<Long> insertAsync(String table, ContentValues cv) { return null; }
}
