package com.rentelin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rentelin.dao.table.TASK_SCHEDULE_ACCESSORY;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "TASK_SCHEDULE_ACCESSORY".
 */
public class TASK_SCHEDULE_ACCESSORYDao extends AbstractDao<TASK_SCHEDULE_ACCESSORY, Long> {

    public static final String TABLENAME = "TASK_SCHEDULE_ACCESSORY";

    /** Properties of entity TASK_SCHEDULE_ACCESSORY; ordinal = column index. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property AccessoryUrl = new Property(2, String.class, "accessoryUrl", false, "ACCESSORY_URL");
        public final static Property AccessoryLocal = new Property(3, String.class, "accessoryLocal", false, "ACCESSORY_LOCAL");
    }

    public TASK_SCHEDULE_ACCESSORYDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'TASK_SCHEDULE_ACCESSORY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'TASK_ID' TEXT," + // 1: taskId
                "'ACCESSORY_URL' TEXT," + // 2: accessoryUrl
                "'ACCESSORY_LOCAL' TEXT);"); // 3: accessoryLocal
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TASK_SCHEDULE_ACCESSORY'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TASK_SCHEDULE_ACCESSORY entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }

        String accessoryUrl = entity.getAccessoryUrl();
        if (accessoryUrl != null) {
            stmt.bindString(3, accessoryUrl);
        }

        String accessoryLocal = entity.getAccessoryLocal();
        if (accessoryLocal != null) {
            stmt.bindString(4, accessoryLocal);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TASK_SCHEDULE_ACCESSORY readEntity(Cursor cursor, int offset) {
        TASK_SCHEDULE_ACCESSORY entity = new TASK_SCHEDULE_ACCESSORY( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TASK_SCHEDULE_ACCESSORY entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccessoryUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccessoryLocal(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(TASK_SCHEDULE_ACCESSORY entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TASK_SCHEDULE_ACCESSORY entity) {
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

    public List<TASK_SCHEDULE_ACCESSORY> getAccessoryByTaskId(String taskId) {
        return queryBuilder().where(Properties.TaskId.eq(taskId)).list();
    }

    public List<TASK_SCHEDULE_ACCESSORY> getAccessoryByTaskId(String taskId, String url) {
        return queryBuilder().where(Properties.TaskId.eq(taskId), Properties.AccessoryUrl.eq(url)).list();
    }
}
