/*
 * Wraps greenDAO reads and writes on the file and message tables. Each method gets its session
 * from DaoSession.getInstance(context), builds a query or calls the DAO, and returns the result at
 * once. File queries filter by device, file type, uuid or start time and mostly sort by StartTime
 * newest first. Message queries sort by Sendtime newest first. Several writes catch and print
 * exceptions and do not rethrow them. The file delete also removes the file on disk.
 */
package com.rentelin.util;

import android.content.Context;

import com.rentelin.dao.CommonMsgTableDao;
import com.rentelin.dao.DaoSession;
import com.rentelin.dao.FileTableDao;
import com.rentelin.dao.table.CommonMsgTable;
import com.rentelin.dao.table.FileTable;
import com.rentelin.dao.table.MsgTable;
import com.rentelin.domain.FileEntity;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.List;

/**
 * 数据库操作工具类
 */
public class DbOperatorUtil {



    public static List<FileTable> downloadedFromCloudVideoQuery(Context context, String deviceId, String stateTime, String endTime){
        DaoSession daoSession = DaoSession.getInstance(context);
        QueryBuilder<FileTable> queryBuilder = daoSession.getFileTableDao().queryBuilder();
        // Conditions passed to one where call are ANDed. between is inclusive at both ends, and
        // StartIndex must be at least 1.
        queryBuilder.where(FileTableDao.Properties.DeviceId.eq(deviceId), FileTableDao.Properties.StartTime.between(stateTime, endTime), FileTableDao.Properties.StartIndex.ge(1));
        return queryBuilder.orderDesc(FileTableDao.Properties.StartTime).list();


    }
    public static List<FileTable> localRecordQuery(Context context, String deviceId, String stateTime, String endTime){
        DaoSession daoSession = DaoSession.getInstance(context);
        QueryBuilder<FileTable> queryBuilder = daoSession.getFileTableDao().queryBuilder();
        // Keeps only rows with FileType 2 for the device inside the inclusive time range.
        queryBuilder.where(FileTableDao.Properties.DeviceId.eq(deviceId), FileTableDao.Properties.FileType.eq(2), FileTableDao.Properties.StartTime.between(stateTime, endTime));
        return queryBuilder.orderDesc(FileTableDao.Properties.StartTime).list();


    }

    /**
     * 获取本地相机中的数据
     * @param context
     * @param deviceId
     * @param fileType
     * @return
     */
    public static List<FileTable> deviceIdAndFileTypeQuery(Context context, String deviceId, int fileType){

        DaoSession daoSession = DaoSession.getInstance(context);
        // Chained where calls are ANDed, so rows must match both the type and the device.
        QueryBuilder<FileTable> queryBuilder = daoSession.getFileTableDao().queryBuilder()
                .where(FileTableDao.Properties.FileType.eq(fileType))
                .where(FileTableDao.Properties.DeviceId.eq(deviceId))
                .orderDesc(FileTableDao.Properties.StartTime);

        return queryBuilder.list();
    }

    public static List<FileTable> fileTypeQuery(Context context, int fileType){

        DaoSession daoSession = DaoSession.getInstance(context);
        QueryBuilder<FileTable> queryBuilder = daoSession.getFileTableDao().queryBuilder()
                .where(FileTableDao.Properties.FileType.eq(fileType))
                .orderDesc(FileTableDao.Properties.StartTime);

        return queryBuilder.list();
    }

    public static List<FileTable> fileTypeQueryTen(Context context, int fileType, int currentNum){

        DaoSession daoSession = DaoSession.getInstance(context);
        // currentNum is a 0-based page index with 10 rows per page: page 2 skips 20 rows and
        // returns rows 20–29 in descending start time.
        QueryBuilder<FileTable> queryBuilder = daoSession.getFileTableDao().queryBuilder()
                .where(FileTableDao.Properties.FileType.eq(fileType))
                .orderDesc(FileTableDao.Properties.StartTime).offset(currentNum*10).limit(10);

        return queryBuilder.list();
    }

    /**
     *
     * @param context
     * @param startTime
     * @param endTime
     * @param fileType
     * @return
     */
    public static List<FileTable> timeAndFileTypeQuery(Context context, long startTime, long endTime, int fileType){

        DaoSession daoSession = DaoSession.getInstance(context);
        QueryBuilder<FileTable> queryBuilder = daoSession.getFileTableDao()
                .queryBuilder()
                .where(FileTableDao.Properties.FileType.eq(fileType))
                .orderDesc(FileTableDao.Properties.StartTime);
        // A bound of 0 or less means no limit on that side, so passing 0 for both returns every
        // row of the type.
        if (startTime > 0 ){
            queryBuilder = queryBuilder.where(FileTableDao.Properties.StartTime.ge(startTime));
        }
        if (endTime > 0){
            queryBuilder = queryBuilder.where(FileTableDao.Properties.StartTime.le(endTime));
        }
        return queryBuilder.list();
    }

    /**
     * 根据id 查询所有的fileTable数据
     * @param context
     * @param id
     * @return
     */
    public static List<FileTable> uuidQueryFileTables(Context context, String id){
        DaoSession daoSession = DaoSession.getInstance(context);
        QueryBuilder<FileTable> queryBuilder = daoSession.getFileTableDao().queryBuilder()
                .where(FileTableDao.Properties.Uuid.eq(id))
                .orderDesc(FileTableDao.Properties.StartTime);
        return queryBuilder.list();
    }

    /**
     * Runs the same query as uuidQueryFileTables.
     */
    public static List<FileTable> uuidQueryFileTables2(Context context, String id) {
        DaoSession daoSession = DaoSession.getInstance(context);
        QueryBuilder<FileTable> queryBuilder = daoSession.getFileTableDao().queryBuilder()
                .where(FileTableDao.Properties.Uuid.eq(id))
                .orderDesc(FileTableDao.Properties.StartTime);
        return queryBuilder.list();
    }
    /**
     * 插入或替换文件数据
     * @param context
     * @param fileEntity
     */
    public static void insertFileTable(Context context, FileEntity fileEntity){
        FileTable fileEntityTable = fileEntity.conver2FileTable();
        DaoSession daoSession = DaoSession.getInstance(context);
        // insertOrReplace overwrites an existing row with the same key instead of failing.
        daoSession.getFileTableDao().insertOrReplace(fileEntityTable);

    }
    public static void insertCommonMsgTable(Context context, CommonMsgTable commonMsgTable){
        DaoSession daoSession = DaoSession.getInstance(context);
        // A plain insert; unlike insertOrReplaceCommonMsgTable, any exception here reaches the
        // caller.
        daoSession.getCommonMsgTableDao().insert(commonMsgTable);
    }

    public static void insertOrReplaceCommonMsgTable(Context context, CommonMsgTable commonMsgTable){
        // Any exception here is logged and not rethrown, so the caller gets no error from this write.
        try {
            DaoSession daoSession = DaoSession.getInstance(context);
            daoSession.getCommonMsgTableDao().insertOrReplace(commonMsgTable);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * 获得所有的filetable数据
     * @param context
     * @return
     */
    public static List<FileTable> loadAllFileTable(Context context){
        DaoSession daoSession = DaoSession.getInstance(context);
        // Returns every row with no filter and no explicit order.
        List<FileTable> fileTables = daoSession.getFileTableDao().loadAll();
        return fileTables;
    }
    public static void deleteFileTable(Context context, FileTable fileTable){
        DaoSession daoSession = DaoSession.getInstance(context);
        // The row is removed before the file, and the boolean result of the file removal is
        // ignored.
        daoSession.getFileTableDao().delete(fileTable);
        deleteFile(fileTable.getPath());
    }

    public static boolean deleteFile(String filePath){
        File file = new File(filePath);
        // Only a regular file that exists is removed. A directory or a missing path gives false.
        if (file.isFile() && file.exists()){
            return file.delete();
        }
        return false;
    }

    public static void updateFileTable(Context context, FileEntity fileEntity){
        DaoSession daoSession = DaoSession.getInstance(context);
        // update writes by primary key, so the converted entity must carry the key of an existing
        // row.
        daoSession.getFileTableDao().update(fileEntity.conver2FileTable());
    }
    public static void updateFileTable(Context context, FileTable fileTable){
        DaoSession daoSession = DaoSession.getInstance(context);
        daoSession.getFileTableDao().update(fileTable);
    }

    public static List<CommonMsgTable> loadAllCommonMsgTables(Context context){
        DaoSession daoSession = DaoSession.getInstance(context);
        List<CommonMsgTable> commonMsgTables = daoSession.getCommonMsgTableDao().loadAll();
        return commonMsgTables;
    }



    public static List<CommonMsgTable> commonMsgQuery(Context context, int type){
        DaoSession daoSession = DaoSession.getInstance(context);
        // Filters on the message type and sorts by Sendtime, newest first.
        return daoSession.getCommonMsgTableDao().queryBuilder().where(CommonMsgTableDao.Properties.Type.eq(type)).orderDesc(CommonMsgTableDao.Properties.Sendtime).list();
    }

    public static List<CommonMsgTable> isReadCommonMsgQuery(Context context, int messageType, int readStatus){
        DaoSession daoSession = DaoSession.getInstance(context);
        // Both conditions are ANDed: messages of one type with one read status, newest first.
        return daoSession.getCommonMsgTableDao().queryBuilder().where(CommonMsgTableDao.Properties.Type.eq(messageType)).where(CommonMsgTableDao.Properties.ReadStatus.eq(readStatus)).orderDesc(CommonMsgTableDao.Properties.Sendtime).list();
    }

    public static List<CommonMsgTable> commonMsgIdQuery(Context context, String messageid){
        DaoSession daoSession = DaoSession.getInstance(context);
        // Returns a list, so a message id stored more than once yields every copy.
        return daoSession.getCommonMsgTableDao().queryBuilder().where(CommonMsgTableDao.Properties.Messageid.eq(messageid)).list();
    }

    public static void updateCommonMsg(Context context, CommonMsgTable commonMsgTable){
        try {
            DaoSession daoSession = DaoSession.getInstance(context);
            // Uses insertOrReplace, so a message not yet stored is inserted rather than rejected.
            // Errors are printed, not rethrown.
            daoSession.getCommonMsgTableDao().insertOrReplace(commonMsgTable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void deleteMsgTable(Context context, MsgTable msgTable) {
        try {
            DaoSession daoSession = DaoSession.getInstance(context);
            // Any exception from the delete is printed and not passed to the caller.
            daoSession.getMsgTableDao().delete(msgTable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void deleteCommonMsgTable(Context context, CommonMsgTable commonMsgTable) {
        try {
            DaoSession daoSession = DaoSession.getInstance(context);
            // Any exception from the delete is printed and not passed to the caller.
            daoSession.getCommonMsgTableDao().delete(commonMsgTable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
