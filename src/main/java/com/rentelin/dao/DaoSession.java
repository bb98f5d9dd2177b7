/*
 * Holds one DAO per table for a single greenDAO session, plus a process-wide shared instance of
 * that session. The constructor copies each DAO's config from the DaoMaster map, gives the copy
 * its own identity scope, builds the DAO on it and registers it under its entity class so the base
 * session's generic methods find it. getInstance lazily opens the database file for the current
 * uid and creates the shared session. closeSQL closes that database and clears the reference, so
 * the next getInstance opens it again.
 */
package com.rentelin.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.table.CommonMsgTable;
import com.rentelin.dao.table.FileTable;
import com.rentelin.dao.table.MsgTable;
import com.rentelin.dao.table.TASK_COMPLETE_ACCESSORY;
import com.rentelin.dao.table.TASK_FEEDBACK;
import com.rentelin.dao.table.TASK_RECEIVE;
import com.rentelin.dao.table.TASK_RECEIVERS;
import com.rentelin.dao.table.TASK_RESULT;
import com.rentelin.dao.table.TASK_SCHEDULEASSIGN;
import com.rentelin.dao.table.TASK_SCHEDULE_ACCESSORY;
import com.rentelin.db.DatabaseContext;
import com.rentelin.util.MyLogger;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DaoMaster configs; each holds the identity scope that clear()
     * empties.
     */
    private final DaoConfig fileTableDaoConfig;
    private final DaoConfig msgTableDaoConfig;
    private final DaoConfig commonMsgTableDaoConfig;
    
    private final DaoConfig tASK_RECEIVERSDaoConfig;
    private final DaoConfig tASK_SCHEDULEASSIGNDaoConfig;
    private final DaoConfig tASK_SCHEDULE_ACCESSORYDaoConfig;
    private final DaoConfig tASK_RECEIVEDaoConfig;
    private final DaoConfig tASK_FEEDBACKDaoConfig;
    private final DaoConfig tASK_COMPLETE_ACCESSORYDaoConfig;
    private final DaoConfig tASK_RESULTDaoConfig;

    private final FileTableDao fileTableDao;
    private final MsgTableDao msgTableDao;
    private final CommonMsgTableDao commonMsgTableDao;
    
    private final TASK_RECEIVERSDao tASK_RECEIVERSDao;
    private final TASK_SCHEDULEASSIGNDao tASK_SCHEDULEASSIGNDao;
    private final TASK_SCHEDULE_ACCESSORYDao tASK_SCHEDULE_ACCESSORYDao;
    private final TASK_RECEIVEDao tASK_RECEIVEDao;
    private final TASK_FEEDBACKDao tASK_FEEDBACKDao;
    private final TASK_COMPLETE_ACCESSORYDao tASK_COMPLETE_ACCESSORYDao;
    private final TASK_RESULTDao tASK_RESULTDao;

    /**
     * daoConfigMap must contain every DAO class used below, as DaoMaster's constructor provides. A
     * missing entry makes get return null and the clone call throw.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope created here private to this session instead of sharing
        // it through the master's map. With IdentityScopeType.Session, for example, loading the
        // same messageid twice in this session returns the same object.
        fileTableDaoConfig = daoConfigMap.get(FileTableDao.class).clone();
        fileTableDaoConfig.initIdentityScope(type);
        
        msgTableDaoConfig = daoConfigMap.get(MsgTableDao.class).clone();
        msgTableDaoConfig.initIdentityScope(type); 
        
        commonMsgTableDaoConfig = daoConfigMap.get(CommonMsgTableDao.class).clone();
        commonMsgTableDaoConfig.initIdentityScope(type);
        
        tASK_RECEIVERSDaoConfig = daoConfigMap.get(TASK_RECEIVERSDao.class).clone();
        tASK_RECEIVERSDaoConfig.initIdentityScope(type);
        
        tASK_SCHEDULEASSIGNDaoConfig = daoConfigMap.get(TASK_SCHEDULEASSIGNDao.class).clone();
        tASK_SCHEDULEASSIGNDaoConfig.initIdentityScope(type);
        
        tASK_SCHEDULE_ACCESSORYDaoConfig = daoConfigMap.get(TASK_SCHEDULE_ACCESSORYDao.class).clone();
        tASK_SCHEDULE_ACCESSORYDaoConfig.initIdentityScope(type);
        
        tASK_RECEIVEDaoConfig = daoConfigMap.get(TASK_RECEIVEDao.class).clone();
        tASK_RECEIVEDaoConfig.initIdentityScope(type);
        
        tASK_FEEDBACKDaoConfig = daoConfigMap.get(TASK_FEEDBACKDao.class).clone();
        tASK_FEEDBACKDaoConfig.initIdentityScope(type);
        
        tASK_COMPLETE_ACCESSORYDaoConfig = daoConfigMap.get(TASK_COMPLETE_ACCESSORYDao.class).clone();
        tASK_COMPLETE_ACCESSORYDaoConfig.initIdentityScope(type);
        
        tASK_RESULTDaoConfig = daoConfigMap.get(TASK_RESULTDao.class).clone();
        tASK_RESULTDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all configs are ready, and each receives this session;
        // registerDao below then maps each entity class to its DAO.
        fileTableDao = new FileTableDao(fileTableDaoConfig, this);
        msgTableDao = new MsgTableDao(msgTableDaoConfig, this);
        commonMsgTableDao = new CommonMsgTableDao(commonMsgTableDaoConfig, this);
        
        tASK_RECEIVERSDao = new TASK_RECEIVERSDao(tASK_RECEIVERSDaoConfig, this);
        tASK_SCHEDULEASSIGNDao = new TASK_SCHEDULEASSIGNDao(tASK_SCHEDULEASSIGNDaoConfig, this);
        tASK_SCHEDULE_ACCESSORYDao = new TASK_SCHEDULE_ACCESSORYDao(tASK_SCHEDULE_ACCESSORYDaoConfig, this);
        tASK_RECEIVEDao = new TASK_RECEIVEDao(tASK_RECEIVEDaoConfig, this);
        tASK_FEEDBACKDao = new TASK_FEEDBACKDao(tASK_FEEDBACKDaoConfig, this);
        tASK_COMPLETE_ACCESSORYDao = new TASK_COMPLETE_ACCESSORYDao(tASK_COMPLETE_ACCESSORYDaoConfig, this);
        tASK_RESULTDao = new TASK_RESULTDao(tASK_RESULTDaoConfig, this);

        // Lets the session's entity-level methods, such as insert or load, pick the DAO from the
        // entity's class.
        registerDao(FileTable.class, fileTableDao);
        registerDao(MsgTable.class, msgTableDao);
        registerDao(CommonMsgTable.class, commonMsgTableDao);
        
        registerDao(TASK_RECEIVERS.class, tASK_RECEIVERSDao);
        registerDao(TASK_SCHEDULEASSIGN.class, tASK_SCHEDULEASSIGNDao);
        registerDao(TASK_SCHEDULE_ACCESSORY.class, tASK_SCHEDULE_ACCESSORYDao);
        registerDao(TASK_RECEIVE.class, tASK_RECEIVEDao);
        registerDao(TASK_FEEDBACK.class, tASK_FEEDBACKDao);
        registerDao(TASK_COMPLETE_ACCESSORY.class, tASK_COMPLETE_ACCESSORYDao);
        registerDao(TASK_RESULT.class, tASK_RESULTDao);
     }
    
    /**
     * Shared across the process and public, so any code can read or replace it; getInstance and
     * closeSQL are the methods here that set it.
     */
    public static DaoSession session;
    
    public static synchronized DaoSession getInstance(Context context)
    {
    	// Synchronized so that concurrent first calls create only one session; later calls return
    	// the existing one whatever the context or uid.
    	if(session==null)
    	{
    		DatabaseContext databaseContext = new DatabaseContext(context);
    		// The file name is taken from the uid when the session is created; uid 42, for
    		// example, gives TJ42.db. A changed uid affects the file name only after closeSQL has
    		// reset session.
    		String dbName = "TJ" + ConstantsValues.uid + ".db";
    		DaoMaster.DevOpenHelper helper = 
    				new DaoMaster.DevOpenHelper(databaseContext, dbName, null);
    		// Opening for writing runs OpenHelper.onCreate on a new file. When the stored version
    		// differs from SCHEMA_VERSION, it runs DevOpenHelper.onUpgrade, which drops all
    		// tables.
    		SQLiteDatabase db = helper.getWritableDatabase();
    		
    		MyLogger.hLog().i("uid:" + ConstantsValues.uid);
    		DaoMaster mDaoMaster = new DaoMaster(db);
    		session=mDaoMaster.newSession();
    	}
    	return session;
    }
    
    /** 关闭数据库 */
	public static void closeSQL() {
		// Does nothing when no session exists.
		if (null != session) {
			SQLiteDatabase db = session.getDatabase();
			db.close();
			// Clearing the field makes the next getInstance call open a new database and session.
			session = null;
		}
	}

    
    /**
     * Empties each table's entity cache, so later loads build new objects from the database
     * instead of returning cached ones. getInstance creates the session with
     * IdentityScopeType.Session, so every config here has a cache to clear.
     */
    public void clear() {

        fileTableDaoConfig.getIdentityScope().clear();
        msgTableDaoConfig.getIdentityScope().clear();
        commonMsgTableDaoConfig.getIdentityScope().clear();
         tASK_RECEIVERSDaoConfig.getIdentityScope().clear();
         tASK_SCHEDULEASSIGNDaoConfig.getIdentityScope().clear();
         tASK_SCHEDULE_ACCESSORYDaoConfig.getIdentityScope().clear();
         tASK_RECEIVEDaoConfig.getIdentityScope().clear();
         tASK_FEEDBACKDaoConfig.getIdentityScope().clear();
         tASK_COMPLETE_ACCESSORYDaoConfig.getIdentityScope().clear();
         tASK_RESULTDaoConfig.getIdentityScope().clear();
    }

    /**
     * These getters return the DAOs built in the constructor, all bound to this session's
     * database.
     */
    public FileTableDao getFileTableDao() {
        return fileTableDao;
    }
    
    public MsgTableDao getMsgTableDao() {
        return msgTableDao;
    }
    
    public CommonMsgTableDao getCommonMsgTableDao() {
        return commonMsgTableDao;
    }
    
	public TASK_RECEIVERSDao getTASK_RECEIVERSDao() {
		return tASK_RECEIVERSDao;
	}

	public TASK_SCHEDULEASSIGNDao getTASK_SCHEDULEASSIGNDao() {
		return tASK_SCHEDULEASSIGNDao;
	}

	public TASK_SCHEDULE_ACCESSORYDao getTASK_SCHEDULE_ACCESSORYDao() {
		return tASK_SCHEDULE_ACCESSORYDao;
	}

	public TASK_RECEIVEDao getTASK_RECEIVEDao() {
		return tASK_RECEIVEDao;
	}

	public TASK_FEEDBACKDao getTASK_FEEDBACKDao() {
		return tASK_FEEDBACKDao;
	}

	public TASK_COMPLETE_ACCESSORYDao getTASK_COMPLETE_ACCESSORYDao() {
		return tASK_COMPLETE_ACCESSORYDao;
	}

	public TASK_RESULTDao getTASK_RESULTDao() {
		return tASK_RESULTDao;
	}
    
    
}
