package com.rentelin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rentelin.dao.table.FileTable;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FILE_TABLE".
 */
public class FileTableDao extends AbstractDao<FileTable, String> {

    public static final String TABLENAME = "FILE_TABLE";

    /** Properties of entity FileTable; ordinal = column index. */
    public static class Properties {
        public final static Property Fileid = new Property(0, String.class, "fileid", false, "FILEID");
        public final static Property Devid = new Property(1, String.class, "devid", false, "DEVID");
        public final static Property Uploadtime = new Property(2, String.class, "uploadtime", false, "UPLOADTIME");
        public final static Property FileUrl = new Property(3, String.class, "fileUrl", false, "FILE_URL");
        public final static Property Describe = new Property(4, String.class, "describe", false, "DESCRIBE");
        public final static Property Uuid = new Property(5, String.class, "uuid", true, "UUID");
        public final static Property Md5 = new Property(6, String.class, "md5", false, "MD5");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
        public final static Property FileName = new Property(8, String.class, "fileName", false, "FILE_NAME");
        public final static Property Path = new Property(9, String.class, "path", false, "PATH");
        public final static Property RecordCover = new Property(10, String.class, "recordCover", false, "RECORD_COVER");
        public final static Property Tags = new Property(11, String.class, "tags", false, "TAGS");
        public final static Property StartTime = new Property(12, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(13, String.class, "endTime", false, "END_TIME");
        public final static Property DeviceId = new Property(14, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property SynType = new Property(15, int.class, "synType", false, "SYN_TYPE");
        public final static Property SourceType = new Property(16, int.class, "sourceType", false, "SOURCE_TYPE");
        public final static Property FileType = new Property(17, int.class, "fileType", false, "FILE_TYPE");
        public final static Property Filesize = new Property(18, long.class, "filesize", false, "FILESIZE");
        public final static Property StartIndex = new Property(19, long.class, "startIndex", false, "START_INDEX");
    }

    public FileTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'FILE_TABLE' (" + //
                "'FILEID' TEXT," + // 0: fileid
                "'DEVID' TEXT," + // 1: devid
                "'UPLOADTIME' TEXT," + // 2: uploadtime
                "'FILE_URL' TEXT," + // 3: fileUrl
                "'DESCRIBE' TEXT," + // 4: describe
                "'UUID' TEXT PRIMARY KEY NOT NULL," + // 5: uuid
                "'MD5' TEXT," + // 6: md5
                "'URL' TEXT," + // 7: url
                "'FILE_NAME' TEXT," + // 8: fileName
                "'PATH' TEXT," + // 9: path
                "'RECORD_COVER' TEXT," + // 10: recordCover
                "'TAGS' TEXT," + // 11: tags
                "'START_TIME' TEXT," + // 12: startTime
                "'END_TIME' TEXT," + // 13: endTime
                "'DEVICE_ID' TEXT," + // 14: deviceId
                "'SYN_TYPE' INTEGER NOT NULL," + // 15: synType
                "'SOURCE_TYPE' INTEGER NOT NULL," + // 16: sourceType
                "'FILE_TYPE' INTEGER NOT NULL," + // 17: fileType
                "'FILESIZE' INTEGER NOT NULL," + // 18: filesize
                "'START_INDEX' INTEGER NOT NULL);"); // 19: startIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FILE_TABLE'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, FileTable entity) {
        stmt.clearBindings();

        String fileid = entity.getFileid();
        if (fileid != null) {
            stmt.bindString(1, fileid);
        }

        String devid = entity.getDevid();
        if (devid != null) {
            stmt.bindString(2, devid);
        }

        String uploadtime = entity.getUploadtime();
        if (uploadtime != null) {
            stmt.bindString(3, uploadtime);
        }

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(4, fileUrl);
        }

        String describe = entity.getDescribe();
        if (describe != null) {
            stmt.bindString(5, describe);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(6, uuid);
        }

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(7, md5);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }

        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(9, fileName);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(10, path);
        }

        String recordCover = entity.getRecordCover();
        if (recordCover != null) {
            stmt.bindString(11, recordCover);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(12, tags);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(13, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(14, endTime);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(15, deviceId);
        }
        stmt.bindLong(16, entity.getSynType());
        stmt.bindLong(17, entity.getSourceType());
        stmt.bindLong(18, entity.getFileType());
        stmt.bindLong(19, entity.getFilesize());
        stmt.bindLong(20, entity.getStartIndex());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
    }

    @Override
    public FileTable readEntity(Cursor cursor, int offset) {
        FileTable entity = new FileTable( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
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
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.getInt(offset + 15),
            cursor.getInt(offset + 16),
            cursor.getInt(offset + 17),
            cursor.getLong(offset + 18),
            cursor.getLong(offset + 19)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FileTable entity, int offset) {
        entity.setFileid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDevid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUploadtime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescribe(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUuid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMd5(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRecordCover(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTags(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStartTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEndTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDeviceId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSynType(cursor.getInt(offset + 15));
        entity.setSourceType(cursor.getInt(offset + 16));
        entity.setFileType(cursor.getInt(offset + 17));
        entity.setFilesize(cursor.getLong(offset + 18));
        entity.setStartIndex(cursor.getLong(offset + 19));
    }

    @Override
    protected String updateKeyAfterInsert(FileTable entity, long rowId) {
        return entity.getUuid();
    }

    @Override
    public String getKey(FileTable entity) {
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
