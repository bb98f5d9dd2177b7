package com.rentelin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rentelin.dao.table.TASK_RECEIVE;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "TASK_RECEIVE".
 */
public class TASK_RECEIVEDao extends AbstractDao<TASK_RECEIVE, Long> {

    public static final String TABLENAME = "TASK_RECEIVE";

    /** Properties of entity TASK_RECEIVE; ordinal = column index. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property PlanDate = new Property(2, String.class, "planDate", false, "PLAN_DATE");
        public final static Property Rcomment = new Property(3, String.class, "rcomment", false, "RCOMMENT");
        public final static Property Realname = new Property(4, String.class, "realname", false, "REALNAME");
        public final static Property ReceiveSipId = new Property(5, String.class, "receiveSipId", false, "RECEIVE_SIP_ID");
        public final static Property ReceiveUid = new Property(6, String.class, "receiveUid", false, "RECEIVE_UID");
        public final static Property RecvDate = new Property(7, String.class, "recvDate", false, "RECV_DATE");
    }

    public TASK_RECEIVEDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'TASK_RECEIVE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'TASK_ID' TEXT," + // 1: taskId
                "'PLAN_DATE' TEXT," + // 2: planDate
                "'RCOMMENT' TEXT," + // 3: rcomment
                "'REALNAME' TEXT," + // 4: realname
                "'RECEIVE_SIP_ID' TEXT," + // 5: receiveSipId
                "'RECEIVE_UID' TEXT," + // 6: receiveUid
                "'RECV_DATE' TEXT);"); // 7: recvDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TASK_RECEIVE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TASK_RECEIVE entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }

        String planDate = entity.getPlanDate();
        if (planDate != null) {
            stmt.bindString(3, planDate);
        }

        String rcomment = entity.getRcomment();
        if (rcomment != null) {
            stmt.bindString(4, rcomment);
        }

        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(5, realname);
        }

        String receiveSipId = entity.getReceiveSipId();
        if (receiveSipId != null) {
            stmt.bindString(6, receiveSipId);
        }

        String receiveUid = entity.getReceiveUid();
        if (receiveUid != null) {
            stmt.bindString(7, receiveUid);
        }

        String recvDate = entity.getRecvDate();
        if (recvDate != null) {
            stmt.bindString(8, recvDate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TASK_RECEIVE readEntity(Cursor cursor, int offset) {
        TASK_RECEIVE entity = new TASK_RECEIVE( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TASK_RECEIVE entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPlanDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRcomment(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRealname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReceiveSipId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReceiveUid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRecvDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(TASK_RECEIVE entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TASK_RECEIVE entity) {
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

    public List<TASK_RECEIVE> getReceiveById(String taskId) {
        return queryBuilder().where(Properties.TaskId.eq(taskId)).list();
    }
}
