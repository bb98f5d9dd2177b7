/*
 * Maps CommonMsgTable entities to rows of COMMON_MSG_TABLE for greenDAO, keyed by the text column
 * MESSAGEID. The same fourteen columns appear, in the same order, in four places: the Properties
 * ordinals, the column list in createTable, the bind indexes in bindValues and the cursor offsets
 * in both readEntity methods. A column that is added or moved must be changed in all four
 * together. The base AbstractDao calls bindValues when writing and readKey or readEntity when
 * loading, and uses getKey and updateKeyAfterInsert to track entities by their message id.
 */
package com.rentelin.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rentelin.dao.table.CommonMsgTable;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "COMMON_MSG_TABLE".
*/
public class CommonMsgTableDao extends AbstractDao<CommonMsgTable, String> {

    /**
     * Must stay equal to the quoted table name that createTable and dropTable repeat as a literal.
     */
    public static final String TABLENAME = "COMMON_MSG_TABLE";

    /**
     * Properties of entity CommonMsgTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
    	/**
    	 * Each Property's first argument is its column index relative to the offset given to
    	 * readEntity, and bindValues binds it at that index plus one. Only Messageid has the
    	 * primary-key flag set.
    	 */
    	public final static Property Messageid = new Property(0, String.class, "messageid", true, "MESSAGEID");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property Alerttype = new Property(2, Integer.class, "alerttype", false, "ALERTTYPE");
        public final static Property Grade = new Property(3, Integer.class, "grade", false, "GRADE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Contenttype = new Property(6, Integer.class, "contenttype", false, "CONTENTTYPE");
        public final static Property Senduserid = new Property(7, String.class, "senduserid", false, "SENDUSERID");
        public final static Property Sendusername = new Property(8, String.class, "sendusername", false, "SENDUSERNAME");
        public final static Property Sendtime = new Property(9, String.class, "sendtime", false, "SENDTIME");        
        public final static Property Projectid = new Property(10, Integer.class, "projectid", false, "PROJECTID");  
        public final static Property Projectname = new Property(11, String.class, "projectname", false, "PROJECTNAME");  
        public final static Property Fileurl= new Property(12, String.class, "fileurl", false, "FILEURL"); 
        /**
         * The Java name readStatus and the column name READ_STATUS differ; queries built from this
         * Property use the column name.
         */
        public final static Property ReadStatus= new Property(13, Integer.class, "readStatus", false, "READ_STATUS"); 
    };


    /**
     * Builds the DAO with no DaoSession; DaoSession itself uses the two-argument form below.
     */
    public CommonMsgTableDao(DaoConfig config) {
        super(config);
    }
    
    public CommonMsgTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, the plain CREATE TABLE raises an SQLException if the table
        // already exists. DaoMaster.OpenHelper.onCreate passes false because SQLiteOpenHelper
        // calls onCreate only for a newly created database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MESSAGEID is the only NOT NULL column, so inserting an entity whose messageid is null
        // fails. Every other column accepts NULL, which readEntity turns back into a Java null.
        db.execSQL("CREATE TABLE " + constraint + "'COMMON_MSG_TABLE' (" + //
                "'MESSAGEID' TEXT PRIMARY KEY NOT NULL ," + // 0: messageid
                "'TYPE' INTEGER," + // 1: type
                "'ALERTTYPE' INTEGER," + // 2: alerttype
                "'GRADE' INTEGER," + // 3: grade
                "'TITLE' TEXT," + // 4: title
                "'CONTENT' TEXT," + // 5: content
                "'CONTENTTYPE' INTEGER," + // 6: contenttype
                "'SENDUSERID' TEXT," + // 7: senduserid
                "'SENDUSERNAME' TEXT," + // 8: sendusername
                "'SENDTIME' TEXT," + // 9: sendtime
                "'PROJECTID' INTEGER," + // 10: Projectid
                "'PROJECTNAME' TEXT," + // 11: Projectname
                "'FILEURL' TEXT," + // 12: fileurl
                "'READ_STATUS' INTEGER);"); // 13: readStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLException; DevOpenHelper
        // passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMMON_MSG_TABLE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CommonMsgTable entity) {
        // Clearing first resets every parameter to NULL. A field skipped below because it is null
        // is then stored as SQL NULL, rather than keeping a value bound for an earlier entity on
        // this reused statement.
        stmt.clearBindings();
 
        String messageid = entity.getMessageid();
        if (messageid != null) {
            // SQLite parameter indexes start at 1, so property ordinal n binds at n + 1: messageid
            // (ordinal 0) is parameter 1 and readStatus (ordinal 13) is parameter 14.
            stmt.bindString(1, messageid);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Integer fields are widened to long for bindLong and read back with getInt, so they
            // round-trip within the int range.
            stmt.bindLong(2, type);
        }
 
        Integer alerttype = entity.getAlerttype();
        if (alerttype != null) {
            stmt.bindLong(3, alerttype);
        }
 
        Integer grade = entity.getGrade();
        if (grade != null) {
            stmt.bindLong(4, grade);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        Integer contenttype = entity.getContenttype();
        if (contenttype != null) {
            stmt.bindLong(7, contenttype);
        }
 
        String senduserid = entity.getSenduserid();
        if (senduserid != null) {
            stmt.bindString(8, senduserid);
        }
 
        String sendusername = entity.getSendusername();
        if (sendusername != null) {
            stmt.bindString(9, sendusername);
        }
 
        String sendtime = entity.getSendtime();
        if (sendtime != null) {
            stmt.bindString(10, sendtime);
        }
        
        /*projectid*/
        Integer projectid = entity.getProjectid();
        if (projectid != null) {
            stmt.bindLong(11, projectid);
        }  
        
        /*projectname*/
        String projectname = entity.getProjectname();
        if (projectname != null) {
            stmt.bindString(12, projectname);
        } 
        
        /*fileurl*/
        String fileurl = entity.getFileurl();
        if (fileurl != null) {
            stmt.bindString(13, fileurl);
        } 
        
        /*readStatus*/
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            // readStatus is the fourteenth and last parameter, matching its ordinal 13 in
            // Properties.
            stmt.bindLong(14, readStatus);
        } 
    }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is where this entity's columns begin in the cursor, 0
        // for a plain query on this table, and a NULL key yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public CommonMsgTable readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its Property ordinal. With offset 0, readStatus comes
        // from column 13; if this table's columns follow fourteen others (offset 14), messageid
        // comes from column 14. Each isNull check keeps SQL NULL as a Java null instead of a 0
        // from getInt.
        CommonMsgTable entity = new CommonMsgTable( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // messageid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // alerttype
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // grade
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // contenttype
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // senduserid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sendusername
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // sendtime
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // projectid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // projectname
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // fileurl 
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // readStatus 
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommonMsgTable entity, int offset) {
        // Fills an existing instance using the same column layout as the constructor-based
        // readEntity. Every field is overwritten, set to null where the column is NULL.
        entity.setMessageid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setAlerttype(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGrade(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContenttype(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSenduserid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSendusername(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSendtime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setProjectid(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setProjectname(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFileurl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReadStatus(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CommonMsgTable entity, long rowId) {
        // The key is the text messageid the entity already carries, so the SQLite rowId is not
        // used as the key.
        return entity.getMessageid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CommonMsgTable entity) {
        // A null entity has no key and yields null instead of throwing.
        if(entity != null) {
            return entity.getMessageid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
