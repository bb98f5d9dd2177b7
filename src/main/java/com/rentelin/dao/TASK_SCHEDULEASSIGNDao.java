package com.rentelin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rentelin.dao.table.TASK_SCHEDULEASSIGN;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * DAO for table "TASK_SCHEDULEASSIGN".
 */
public class TASK_SCHEDULEASSIGNDao extends AbstractDao<TASK_SCHEDULEASSIGN, Long> {

    public static final String TABLENAME = "TASK_SCHEDULEASSIGN";

    /** Properties of entity TASK_SCHEDULEASSIGN; ordinal = column index. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        public final static Property Hash = new Property(2, String.class, "hash", false, "HASH");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Sendids = new Property(4, String.class, "sendids", false, "SENDIDS");
        public final static Property Sendname = new Property(5, String.class, "sendname", false, "SENDNAME");
        public final static Property Senddate = new Property(6, String.class, "senddate", false, "SENDDATE");
        public final static Property Completedate = new Property(7, String.class, "completedate", false, "COMPLETEDATE");
        public final static Property Status = new Property(8, String.class, "status", false, "STATUS");
        public final static Property ProjectId = new Property(9, String.class, "projectId", false, "PROJECT_ID");
        public final static Property ProjectName = new Property(10, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property TaskType = new Property(11, String.class, "taskType", false, "TASK_TYPE");
        public final static Property Createtime = new Property(12, String.class, "createtime", false, "CREATETIME");
    }

    public TASK_SCHEDULEASSIGNDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'TASK_SCHEDULEASSIGN' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'TASK_ID' TEXT," + // 1: taskId
                "'HASH' TEXT," + // 2: hash
                "'CONTENT' TEXT," + // 3: content
                "'SENDIDS' TEXT," + // 4: sendids
                "'SENDNAME' TEXT," + // 5: sendname
                "'SENDDATE' TEXT," + // 6: senddate
                "'COMPLETEDATE' TEXT," + // 7: completedate
                "'STATUS' TEXT," + // 8: status
                "'PROJECT_ID' TEXT," + // 9: projectId
                "'PROJECT_NAME' TEXT," + // 10: projectName
                "'TASK_TYPE' TEXT," + // 11: taskType
                "'CREATETIME' TEXT);"); // 12: createtime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TASK_SCHEDULEASSIGN'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TASK_SCHEDULEASSIGN entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }

        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(3, hash);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String sendids = entity.getSendids();
        if (sendids != null) {
            stmt.bindString(5, sendids);
        }

        String sendname = entity.getSendname();
        if (sendname != null) {
            stmt.bindString(6, sendname);
        }

        String senddate = entity.getSenddate();
        if (senddate != null) {
            stmt.bindString(7, senddate);
        }

        String completedate = entity.getCompletedate();
        if (completedate != null) {
            stmt.bindString(8, completedate);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(10, projectId);
        }

        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(11, projectName);
        }

        String taskType = entity.getTaskType();
        if (taskType != null) {
            stmt.bindString(12, taskType);
        }

        String createtime = entity.getCreatetime();
        if (createtime != null) {
            stmt.bindString(13, createtime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TASK_SCHEDULEASSIGN readEntity(Cursor cursor, int offset) {
        TASK_SCHEDULEASSIGN entity = new TASK_SCHEDULEASSIGN( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TASK_SCHEDULEASSIGN entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHash(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSendids(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSenddate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCompletedate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProjectId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProjectName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTaskType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreatetime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected Long updateKeyAfterInsert(TASK_SCHEDULEASSIGN entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TASK_SCHEDULEASSIGN entity) {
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

    public List<TASK_SCHEDULEASSIGN> getAssignTaskById(String taskId) {
        return queryBuilder().where(Properties.TaskId.eq(taskId)).list();
    }

    public List<TASK_SCHEDULEASSIGN> getAssignTaskByStatus(String projectId) {
        return queryBuilder().where(Properties.ProjectId.eq(projectId)).list();
    }

    public List<TASK_SCHEDULEASSIGN> getAssignTaskByStatus(String status, String projectId) {
        return queryBuilder().where(Properties.Status.eq(status), Properties.ProjectId.eq(projectId)).orderDesc(Properties.Createtime).list();
    }
}
