package com.rentelin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rentelin.dao.table.TASK_RECEIVERS;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "TASK_RECEIVERS".
 */
public class TASK_RECEIVERSDao extends AbstractDao<TASK_RECEIVERS, Long> {

    public static final String TABLENAME = "TASK_RECEIVERS";

    /** Properties of entity TASK_RECEIVERS; ordinal = column index. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property Realname = new Property(2, String.class, "realname", false, "REALNAME");
        public final static Property ReceiveSipId = new Property(3, String.class, "receiveSipId", false, "RECEIVE_SIP_ID");
        public final static Property ReceiveUid = new Property(4, String.class, "receiveUid", false, "RECEIVE_UID");
    }

    public TASK_RECEIVERSDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'TASK_RECEIVERS' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'TASK_ID' TEXT," + // 1: taskId
                "'REALNAME' TEXT," + // 2: realname
                "'RECEIVE_SIP_ID' TEXT," + // 3: receiveSipId
                "'RECEIVE_UID' TEXT);"); // 4: receiveUid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TASK_RECEIVERS'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TASK_RECEIVERS entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }

        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(3, realname);
        }

        String receiveSipId = entity.getReceiveSipId();
        if (receiveSipId != null) {
            stmt.bindString(4, receiveSipId);
        }

        String receiveUid = entity.getReceiveUid();
        if (receiveUid != null) {
            stmt.bindString(5, receiveUid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TASK_RECEIVERS readEntity(Cursor cursor, int offset) {
        TASK_RECEIVERS entity = new TASK_RECEIVERS( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TASK_RECEIVERS entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRealname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReceiveSipId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReceiveUid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(TASK_RECEIVERS entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TASK_RECEIVERS entity) {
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

    public List<TASK_RECEIVERS> getTaskReciverById(String taskId) {
        return queryBuilder().where(Properties.TaskId.eq(taskId)).list();
    }
}
