/*
 * Process-wide crash handler used as a single instance. init installs it as the default
 * uncaught-exception handler, keeps the previous handler, and prepares a PendingIntent that
 * relaunches LoadingActivity. On a crash, the stack trace gets three extra frames with device
 * model, Android release and build fingerprint. The trace is logged and, when external storage is
 * mounted, written to a timestamped .log file in the log folder, after which the process is
 * killed. restartApp schedules that relaunch 500 ms ahead before finishing all activities; it
 * relies on init having set mCtx and restartIntent.
 */
package com.rentelin.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import com.rentelin.activity.LoadingActivity;
import com.rentelin.base.BaseActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常时收集崩溃日志并写入.log文件
 */
public class XtCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "XTCrashHandler";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static XtCrashHandler INSTANCE = new XtCrashHandler();

    private Context mCtx;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private XtCrashHandler() {
    }

    public static XtCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        // The earlier handler is saved before this one replaces it, so uncaughtException can still
        // defer to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mCtx = ctx;

        //初始化闹铃intent
        Log.i("test","---luncher------1-");
        Intent intent = new Intent(ctx.getApplicationContext(), LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // One-shot means the relaunch intent can fire only once; immutable keeps its extras and
        // flags fixed once sent.
        restartIntent = PendingIntent.getActivity(ctx.getApplicationContext(), -1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // handleException returns true for every non-null throwable, so the saved default handler
        // is reached only for a null throwable; every real crash ends in finishProgram.
        if (!handleException(e) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        } else {
            finishProgram();
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null)
            return false;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        StackTraceElement[] stacks = ex.getStackTrace();
        // Three slots are added after the real frames, so the printed trace ends with lines
        // showing model, release and fingerprint, each with line number -1.
        StackTraceElement[] newStacks = new StackTraceElement[stacks.length + 3];
        System.arraycopy(stacks, 0, newStacks, 0, stacks.length);
        newStacks[stacks.length + 0] = new StackTraceElement("Android", "MODEL", Build.MODEL, -1);
        newStacks[stacks.length + 1] = new StackTraceElement("Android", "VERSION", Build.VERSION.RELEASE, -1);
        newStacks[stacks.length + 2] = new StackTraceElement("Android", "FINGERPRINT", Build.FINGERPRINT, -1);
        // This replaces the trace on the thrown object itself, so anything that prints it
        // afterwards also shows the extra frames.
        ex.setStackTrace(newStacks);
        ex.printStackTrace(pw);
        String logInfo = sw.toString();
        pw.close();
        Log.e(TAG, logInfo);

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            writeLog(logInfo, XTUtils.getLogFolder().getAbsolutePath());
        }

        return true;
    }

    /**
     * 写入.log文件
     *
     * @param info
     * @param cacheFile
     */
    private void writeLog(String info, String cacheFile) {
        CharSequence timestamp = DateFormat.format("yyyyMMdd_HHmmss", System.currentTimeMillis());
        // Names look like _yyyyMMdd_HHmmss.log; the stream opens without append, so two crashes in
        // the same second share a file and the later one overwrites it.
        String fileName = '_' + timestamp.toString() + ".log";
        File flog = new File(cacheFile, fileName);
        FileOutputStream fos;
        OutputStreamWriter osw = null;
        BufferedWriter bufferedWriter = null;
        try {
            fos = new FileOutputStream(flog);
            osw = new OutputStreamWriter(fos);
            bufferedWriter = new BufferedWriter(osw);
            bufferedWriter.write(info);
            bufferedWriter.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the buffered writer flushes the text through to the file before the
                // stream chain is closed.
                if (bufferedWriter != null)
                    bufferedWriter.close();
                if (osw != null)
                    osw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void finishProgram() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    PendingIntent restartIntent;

    public void restartApp() {
        Log.i("XTCrashHandler", "here restart app");
        AlarmManager mgr = (AlarmManager) mCtx.getSystemService(Context.ALARM_SERVICE);

        // RTC uses wall-clock time and does not wake a sleeping device, so the relaunch waits
        // until the device is awake.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent);

        //退出程序
        BaseActivity.finishAllActivity();
        finishProgram();
    }
}
