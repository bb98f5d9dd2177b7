package com.rentelin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rentelin.dao.table.TASK_FEEDBACK;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "TASK_FEEDBACK".
 */
public class TASK_FEEDBACKDao extends AbstractDao<TASK_FEEDBACK, Long> {

    public static final String TABLENAME = "TASK_FEEDBACK";

    /** Properties of entity TASK_FEEDBACK; ordinal = column index. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property FeedBackId = new Property(2, String.class, "feedBackId", false, "FEED_BACK_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Completedate = new Property(4, String.class, "completedate", false, "COMPLETEDATE");
        public final static Property Feedbackdate = new Property(5, String.class, "feedbackdate", false, "FEEDBACKDATE");
        public final static Property Hash = new Property(6, String.class, "hash", false, "HASH");
        public final static Property Realname = new Property(7, String.class, "realname", false, "REALNAME");
        public final static Property Uid = new Property(8, String.class, "uid", false, "UID");
    }

    public TASK_FEEDBACKDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'TASK_FEEDBACK' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'TASK_ID' TEXT," + // 1: taskId
                "'FEED_BACK_ID' TEXT," + // 2: feedBackId
                "'CONTENT' TEXT," + // 3: content
                "'COMPLETEDATE' TEXT," + // 4: completedate
                "'FEEDBACKDATE' TEXT," + // 5: feedbackdate
                "'HASH' TEXT," + // 6: hash
                "'REALNAME' TEXT," + // 7: realname
                "'UID' TEXT);"); // 8: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TASK_FEEDBACK'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TASK_FEEDBACK entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }

        String feedBackId = entity.getFeedBackId();
        if (feedBackId != null) {
            stmt.bindString(3, feedBackId);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String completedate = entity.getCompletedate();
        if (completedate != null) {
            stmt.bindString(5, completedate);
        }

        String feedbackdate = entity.getFeedbackdate();
        if (feedbackdate != null) {
            stmt.bindString(6, feedbackdate);
        }

        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(7, hash);
        }

        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(8, realname);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(9, uid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TASK_FEEDBACK readEntity(Cursor cursor, int offset) {
        TASK_FEEDBACK entity = new TASK_FEEDBACK( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TASK_FEEDBACK entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFeedBackId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompletedate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFeedbackdate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHash(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRealname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(TASK_FEEDBACK entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TASK_FEEDBACK entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public List<TASK_FEEDBACK> getFeedbackTaskById(String taskId) {
        return queryBuilder().where(Properties.TaskId.eq(taskId)).list();
    }
}
