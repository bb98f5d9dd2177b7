package com.rentelin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rentelin.dao.table.TASK_RESULT;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "TASK_RESULT".
 */
public class TASK_RESULTDao extends AbstractDao<TASK_RESULT, Long> {

    public static final String TABLENAME = "TASK_RESULT";

    /** Properties of entity TASK_RESULT; ordinal = column index. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property Review = new Property(2, String.class, "review", false, "REVIEW");
        public final static Property Appraisaldate = new Property(3, String.class, "appraisaldate", false, "APPRAISALDATE");
        public final static Property Realname = new Property(4, String.class, "realname", false, "REALNAME");
        public final static Property Uid = new Property(5, String.class, "uid", false, "UID");
    }

    public TASK_RESULTDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'TASK_RESULT' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'TASK_ID' TEXT," + // 1: taskId
                "'REVIEW' TEXT," + // 2: review
                "'APPRAISALDATE' TEXT," + // 3: appraisaldate
                "'REALNAME' TEXT," + // 4: realname
                "'UID' TEXT);"); // 5: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TASK_RESULT'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TASK_RESULT entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }

        String review = entity.getReview();
        if (review != null) {
            stmt.bindString(3, review);
        }

        String appraisaldate = entity.getAppraisaldate();
        if (appraisaldate != null) {
            stmt.bindString(4, appraisaldate);
        }

        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(5, realname);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(6, uid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TASK_RESULT readEntity(Cursor cursor, int offset) {
        TASK_RESULT entity = new TASK_RESULT( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TASK_RESULT entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReview(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppraisaldate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRealname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(TASK_RESULT entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TASK_RESULT entity) {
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

    public List<TASK_RESULT> getResultTaskById(String taskId) {
        return queryBuilder().where(Properties.TaskId.eq(taskId)).list();
    }
}
