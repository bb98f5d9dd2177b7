/*
 * Downloads one file into a local temporary file with ranged HTTP requests and reports each state
 * change as a Handler message. start sizes the temporary file, splits its length into THREAD_COUNT
 * byte ranges and calls download for each. download resumes from the offset saved in the database
 * for the entity's uuid and writes the response body on an OkHttp callback thread, checking the
 * volatile pause and cancel flags between reads. handleMessage then runs on the looper of the
 * thread that created the task: it updates the shared FileEntity and ConstantsValues.progress,
 * calls the listener and, on finish, renames the .tmp file to .ts. isDownloading blocks a second
 * start until resetStutus clears it.
 */
package com.rentelin.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.rentelin.constants.ConstantsValues;
import com.rentelin.dao.table.FileTable;
import com.rentelin.domain.FileEntity;
import com.rentelin.util.DbOperatorUtil;
import com.rentelin.util.MyLogger;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 下载任务，包含属性：下载线程数、下载状态、下载文件长度、当前下载进度、当前子线程进度、下载地址
 */
public class DownloadTask extends Handler {
    private final static String TAG="DownloadTask";
    private final int THREAD_COUNT = 1; //下载线程数
    private long mFileLength;   //文件总长度
    private FileEntity mPoint;  //下载文件信息
    /**
     * Bytes written so far per range, relative to that range's start; handleMessage sums them to
     * get the overall fraction.
     */
    private long[] mProgress;   //当前下载进度
    private volatile boolean isDownloading = false;  //当前任务是否在进行中
    private volatile boolean pause;    //任务状态：暂停
    private volatile boolean cancel;     //任务状态：取消
    private DownloadListner mListner;       //下载监听

    /**
     * These counters are compared modulo THREAD_COUNT, so a finish, pause or cancel is acted on
     * only once every range has posted it.
     */
    private int childFinshCount;        //子线程完成数量
    private int childPauseCount;        //子线程暂停数量
    private int childCanleCount;        //子线程取消数量
    private File[] mCacheFiles;     //文件数组
    /**
     * Temporary target named vstartTime + ".tmp" inside the directory mPoint.path; MSG_FINISH
     * renames it.
     */
    private File mTmpFile;
    private RandomAccessFile tmpAccessFile;
    /**
     * Only gates a one-time log line; a pause sets it back to true.
     */
    private boolean firstUpdate = true;

    Context mContext;

    /**
     * With this constructor no listener is set, so the state changes only update mPoint and the
     * shared progress map.
     */
    DownloadTask(Context context, FileEntity point)
    {
        mPoint = point;
        mContext=context;
        mProgress = new long[THREAD_COUNT];
        mCacheFiles=new File[THREAD_COUNT];
        mHttpUtil = HttpUtil.getInstance();
    }



    /**
     * mContext stays null with this constructor, and download hands mContext to the database
     * lookup whenever the entity has a uuid.
     */
    DownloadTask(FileEntity point, DownloadListner listner) {
        mPoint = point;
        mListner = listner;
        mProgress = new long[THREAD_COUNT];
        mCacheFiles=new File[THREAD_COUNT];
        mHttpUtil = HttpUtil.getInstance();
    }


    private static final int MSG_PROGRESS = 0x01;   //更新进度
    private static final int MSG_FINISH = 0x02;     //完成下载
    private static final int MSG_PAUSE = 0x03;
    private static final int MSG_CANCEL = 0x04;


    /**
     * Runs on the handler's looper, so the counters, the mPoint fields and the listener calls are
     * all touched on one thread.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MSG_PROGRESS) {
            long progress = 0;
            for (int i = 0, length = mProgress.length; i < length; i++) {
                progress += mProgress[i];
            }
            String vfileURL = mPoint.vfileUrl;     //获取下载地址
            // The summed bytes are divided as floats, e.g. 250 of 1000 gives 0.25; with
            // mFileLength 0 the float division gives NaN or Infinity instead of throwing.
            mPoint.progress = (1f * progress) / mFileLength;    //更新进度
            mPoint.status = 1;
            // Publishes the entity in a map shared across the app, keyed by download URL, with
            // status 1 marking an active download.
            ConstantsValues.progress.put(vfileURL,mPoint);

            FileEntity fileEntity = ConstantsValues.progress.get(vfileURL);

           if(firstUpdate){
               firstUpdate = false;
               MyLogger.hLog().i("firstUpdate");
           }
            if (null != mListner) {
                mListner.onProgress(mPoint.progress);
            }

        } else if (msg.what == MSG_PAUSE) {     //暂停
            firstUpdate = true;
            childPauseCount ++;
            // With THREAD_COUNT of 1 every remainder is 0, so each pause message is acted on at
            // once.
            if((childPauseCount%THREAD_COUNT)!= 0){
                return;
            }
            mPoint.status = 2;
            resetStutus();
            MyLogger.hLog().i("MSG_PAUSE");
            if (null != mListner) {
                mListner.onPause();
            }

        } else if (msg.what == MSG_FINISH) {
            childFinshCount ++;
            if((childFinshCount%THREAD_COUNT)!=0){
                return;
            }
            // The rename must come before the next line, because it still reads mPoint.path as the
            // directory.
            mTmpFile.renameTo(new File(mPoint.path, mPoint.vstartTime+".ts"));
            // From here on mPoint.path holds the full path of the .ts file rather than its
            // directory.
            mPoint.path = mTmpFile.getParent() + File.separator + mPoint.vstartTime+".ts";
            MyLogger.hLog().i(" mTmpFile.getPath():"+ mTmpFile.getPath());
            MyLogger.hLog().i("mPoint.path:"+mPoint.path);
            resetStutus();
            mPoint.status = 3;
            mPoint.synType = 3;
            // Status 3 marks completion, and the progress fraction is cleared for the finished
            // entity.
            mPoint.progress = 0;
            if (null != mListner) {
                mListner.onFinished();
            }

        } else if (msg.what == MSG_CANCEL) {
            childCanleCount ++;
            if((childCanleCount%THREAD_COUNT)!=0){
                return;
            }
            resetStutus();

            // A fresh array means a later start counts progress from zero again.
            mProgress = new long[THREAD_COUNT];

        }
    }


    private HttpUtil mHttpUtil;

    /**
     * synchronized together with isDownloading stops a second start while a request is in flight.
     * Only resetStutus clears the flag.
     */
    public synchronized void start() {
        Log.e(TAG, "start: "+isDownloading + "\t"+mPoint.vfileUrl );
        MyLogger.hLog().i("start: "+isDownloading + "\t"+mPoint.vfileUrl );
        if (isDownloading)
            return;
        isDownloading = true;
        pause = false;
        cancel = false;

        // The total length comes from the entity's recorded size, not from the server's response.
        mFileLength = mPoint.vfileSize;

        try {

            mTmpFile = new File(mPoint.path,mPoint.vstartTime + ".tmp");

            if(!mTmpFile.getParentFile().exists()){
                mTmpFile.getParentFile().mkdirs();
            }
            tmpAccessFile = new RandomAccessFile(mTmpFile, "rw");
            // Pre-sizing the file lets each range later seek to any offset inside it; the handle
            // is closed here and download reopens its own.
            tmpAccessFile.setLength(mFileLength);
            tmpAccessFile.close();
            // E.g. 1000 bytes with one thread gives range 1000 and bytes 0 to 999; with two, 0-499
            // and 500-999, and the last range always runs to mFileLength - 1 to absorb any
            // remainder.
            long range = mFileLength / THREAD_COUNT;
            for (int threadId = 0; threadId < THREAD_COUNT; threadId++) {
                long startIndex = threadId * range;
                long endIndex = (threadId + 1) * range - 1;

                if (threadId == THREAD_COUNT - 1) {      //最后一个线程下载到块
                    endIndex = mFileLength - 1;
                }
                download(startIndex,endIndex, threadId);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // A failure while preparing the file clears isDownloading so start can be called
            // again.
            resetStutus();
        }
    }


    /**
     * The request starts at the offset stored in the first database row for the uuid, or at 0; the
     * startIndex parameter is only used to turn absolute offsets into this range's progress.
     */
    public void download(final long startIndex, final long endIndex, final int threadId) {
        long savedIndex = 0;
        if (!TextUtils.isEmpty(mPoint.uuid)) {
            List<FileTable> fileTables = DbOperatorUtil.uuidQueryFileTables(mContext, mPoint.uuid);
            if (fileTables.size() > 0) {
                savedIndex = fileTables.get(0).getStartIndex();
            }

        }

        // E.g. a saved offset of 300 with endIndex 999 requests bytes=300-999, and writing resumes
        // at byte 300 of the temporary file.
        final long finalStartIndex = savedIndex;
        MyLogger.hLog().i("startIndex:" + finalStartIndex + " endIndex:" + endIndex);
        try {
            // The call is enqueued and returns at once; both callbacks run later on OkHttp's
            // dispatcher threads, not on the handler's thread.
            mHttpUtil.downloadFileByRange(mPoint.vfileUrl, finalStartIndex, endIndex, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Reported as a pause, so the status is updated and the task can be started
                    // again.
                    sendEmptyMessage(MSG_PAUSE);
                    MyLogger.hLog().i("onFailure");
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    MyLogger.hLog().i("response.code():"+response.code());
                    // Any status other than 200 or 206 is reported as a pause.
                    if (response.code() != 206 && response.code() != 200) {
                        close(response.body());
                        sendEmptyMessage(MSG_PAUSE);
                        return;
                    }
                    MyLogger.hLog().i("startIndex:" + finalStartIndex + " endIndex:" + endIndex);
                    // The reported content length is only logged; the loop reads until the stream
                    // ends.
                    long length = response.body().contentLength();
                    MyLogger.hLog().i("contentLength:"+length);
                    InputStream stream = response.body().byteStream();
                    try {
                        // Each response opens its own rw handle and seeks to the resume offset, so
                        // bytes before it are kept.
                        tmpAccessFile = new RandomAccessFile(mTmpFile, "rw");
                        tmpAccessFile.seek(finalStartIndex);    //跳过已经下载的字节
                        byte[] buffer = new byte[4096];

                        int downloaded = 0;
                        int length2 = 0;
                        while ((length2 = stream.read(buffer)) > 0) {

                            // The flags are checked after each read and before the write, so the
                            // chunk just read is dropped when pausing or cancelling.
                            if (cancel) {
                                close(stream, response.body());
                                sendEmptyMessage(MSG_CANCEL);       //发送消息
                                return;
                            }

                            if (pause) {
                                MyLogger.hLog().i("pause");
                                close(stream, response.body());
                                sendEmptyMessage(MSG_PAUSE);
                                return;
                            }
                            tmpAccessFile.write(buffer, 0, length2);
                            downloaded += length2;
                            long progress = finalStartIndex + downloaded;
                            // Records the absolute file offset reached so far.
                            mPoint.startIndex = progress;
                            MyLogger.hLog().i("mPoint.startIndex:"+mPoint.startIndex);
                            // E.g. range start 0, resume offset 300 and 100 new bytes gives 400;
                            // one progress message is posted per chunk of up to 4096 bytes.
                            mProgress[threadId] = progress - startIndex;
                            sendEmptyMessage(MSG_PROGRESS);
                        }
                        close(stream, response.body(), tmpAccessFile);
                        sendEmptyMessage(MSG_FINISH);
                    } finally {
                        // Also runs on the early returns and on exceptions from read or write.
                        close(stream, response.body(), tmpAccessFile);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Repeats the MSG_PROGRESS bookkeeping (fraction, status and shared map) but logs the fraction
     * and calls no listener.
     */
    public void msgProgress() {

        long progress = 0;
        for (int i = 0, length = mProgress.length; i < length; i++) {
            progress += mProgress[i];
        }
        String vfileURL = mPoint.vfileUrl;     //获取下载地址
        mPoint.progress = (1f * progress) / mFileLength;    //更新进度
        MyLogger.hLog().i("progress:" + (1f * progress) / mFileLength);
        mPoint.status = 1;
        ConstantsValues.progress.put(vfileURL,mPoint);

        FileEntity fileEntity = ConstantsValues.progress.get(vfileURL);

        if(firstUpdate){
            firstUpdate = false;
            MyLogger.hLog().i("isFirstDiao");
        }
    }


    /**
     * Null entries are skipped; the finally only clears slots in the varargs array, not the
     * caller's variables.
     */
    private void close(Closeable... closeables) {
        try {
            for (Closeable closeable : closeables) {
                if (null != closeable) {
                    closeable.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {     //最后记得null
            for (int i = 0; i < closeables.length; i++) {
                closeables[i] = null;
            }
        }
    }

    /**
     * 删除临时文件
     *
     * @param files
     */
    private void cleanFile(File... files) {
        // Null entries are skipped and the result of delete is not checked.
        for (File file : files) {
            if (file != null) {
                file.delete();
            }
        }
    }

    /**
     * 暂停任务
     */
    public void pause() {
        // Only raises the flag; the worker sees it at its next read and posts MSG_PAUSE, which
        // calls onPause.
        pause = true;

    }

    /**
     * 取消任务
     */
    public void cancel() {
        cancel = true;      //设置状态
        cleanFile(mTmpFile);      //删除临时文件
        // onCancel is called here only when no download is running; during a download the worker
        // instead posts MSG_CANCEL.
        if (!isDownloading && null != mListner) {
            cleanFile(mCacheFiles);      //删除临时文件
            resetStutus();
            mListner.onCancel();
        }
    }

    /**
     * 重置状态
     */
    public void resetStutus() {
        pause = false;
        cancel = false;
        isDownloading = false;
    }

    public boolean isDownloading() {
        return isDownloading;
    }


}
