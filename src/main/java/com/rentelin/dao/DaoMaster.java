/*
 * Creates and drops the schema's ten tables by calling each DAO's static createTable or dropTable.
 * It also registers the same DAO classes, so their configs land in the daoConfigMap that
 * newSession hands to each DaoSession. Its SQLiteOpenHelper subclasses build the schema on first
 * open, and DevOpenHelper rebuilds it when the version changes.
 */
package com.rentelin.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; raising it makes an existing database file run onUpgrade the
     * next time it is opened.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each table is created independently. The same ten DAOs appear in dropAllTables and in
        // the constructor, so a new DAO must be added to all three lists.
        FileTableDao.createTable(db, ifNotExists);
        MsgTableDao.createTable(db, ifNotExists);
        CommonMsgTableDao.createTable(db, ifNotExists);
        
        TASK_RECEIVERSDao.createTable(db, ifNotExists);
        TASK_SCHEDULEASSIGNDao.createTable(db, ifNotExists);
        TASK_SCHEDULE_ACCESSORYDao.createTable(db, ifNotExists);
        TASK_RECEIVEDao.createTable(db, ifNotExists);
        TASK_FEEDBACKDao.createTable(db, ifNotExists);
        TASK_COMPLETE_ACCESSORYDao.createTable(db, ifNotExists);
        TASK_RESULTDao.createTable(db, ifNotExists);
        
   }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
    	FileTableDao.dropTable(db, ifExists);
        MsgTableDao.dropTable(db, ifExists);
        CommonMsgTableDao.dropTable(db, ifExists);
        
        TASK_RECEIVERSDao.dropTable(db, ifExists);
        TASK_SCHEDULEASSIGNDao.dropTable(db, ifExists);
        TASK_SCHEDULE_ACCESSORYDao.dropTable(db, ifExists);
        TASK_RECEIVEDao.dropTable(db, ifExists);
        TASK_FEEDBACKDao.dropTable(db, ifExists);
        TASK_COMPLETE_ACCESSORYDao.dropTable(db, ifExists);
        TASK_RESULTDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because it implements onCreate but not onUpgrade, which SQLiteOpenHelper
     * requires.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String filePath, CursorFactory factory) {
            super(context, filePath, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs on a database that has no tables yet.
            createAllTables(db, false);
        }
    }
    

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String filePath,CursorFactory factory) {
            super(context, filePath, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so a table absent from the old file does not stop the upgrade,
            // then recreates every table; all stored rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Registering a DAO class puts its DaoConfig into daoConfigMap. The DaoSession constructor
     * looks up each DAO class there, so a class not registered here makes that lookup return null.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FileTableDao.class);
        registerDaoClass(MsgTableDao.class);
        registerDaoClass(CommonMsgTableDao.class);
        
        registerDaoClass(TASK_RECEIVERSDao.class);
        registerDaoClass(TASK_SCHEDULEASSIGNDao.class);
        registerDaoClass(TASK_SCHEDULE_ACCESSORYDao.class);
        registerDaoClass(TASK_RECEIVEDao.class);
        registerDaoClass(TASK_FEEDBACKDao.class);
        registerDaoClass(TASK_COMPLETE_ACCESSORYDao.class);
        registerDaoClass(TASK_RESULTDao.class);
    }

    /**
     * Uses IdentityScopeType.Session, so the session caches loaded entities by key.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
