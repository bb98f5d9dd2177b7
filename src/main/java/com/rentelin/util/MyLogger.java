/*
 * Wraps android.util.Log in two ways. The static logV to logE methods pass a tag and message
 * straight through. Instances prefix each message with their marker plus the caller's thread,
 * file, line and method, found by scanning the current stack. Instances come from lazily created
 * per-developer accessors, and all of them write under the shared TAG.
 */
package com.rentelin.util;

import android.util.Log;

import java.util.Hashtable;

public class MyLogger {
    //    每个人使用自己的日志标记
    private static final String KESEN = "@dev_k@ ";
    private static final String JAMES = "@dev_j@ ";
    private static final String SWF = "@dev_s@ ";
    private static final String HM = "@dev_h@ ";
    public static final boolean SHOW_LOG = true;
    private static final int logLevel = 2;
    public static String TAG = "[P2P]";
    /**
     * Each is created on first request by its matching accessor and reused afterwards.
     */
    private static MyLogger klog = null;
    private static MyLogger jlog = null;
    private static MyLogger swflog = null;
    private static MyLogger hlog = null;
    public static String DEFINE_TAG;

    /**
     * Cache of loggers keyed by class name, filled by getLogger.
     */
    private static Hashtable<String, MyLogger> sLoggerTable =
            new Hashtable<String, MyLogger>();

    private String mClassName;

    private MyLogger(String name) {
        mClassName = name;
    }

    public static void logV(String tag, String msg) {

        Log.v(tag, msg);

    }

    public static void logD(String tag, String msg) {

        Log.d(tag, msg);

    }

    public static void logI(String tag, String msg) {

        Log.i(tag, msg);

    }

    public static void logW(String tag, String msg) {

        Log.w(tag, msg);

    }

    public static void logE(String tag, String msg) {

        Log.e(tag, msg);

    }

    private static MyLogger getLogger(String className) {
        MyLogger classLogger = (MyLogger) sLoggerTable.get(className);
        if (classLogger == null) {
            classLogger = new MyLogger(className);
            sLoggerTable.put(className, classLogger);
        }
        return classLogger;
    }

    public static MyLogger kLog() {
        if (klog == null)
            klog = new MyLogger(KESEN);
        return klog;
    }

    public static MyLogger jLog() {
        if (jlog == null)
            jlog = new MyLogger(JAMES);
        return jlog;
    }

    public static MyLogger hLog() {
        if (hlog == null)
            hlog = new MyLogger(HM);
        return hlog;
    }

    public static MyLogger swfLog() {
        if (swflog == null)
            swflog = new MyLogger(SWF);
        return swflog;
    }


    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }

        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }

            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }

            if (st.getClassName().equals(this.getClass().getName())) {
                continue;
            }

            return mClassName + "[ " + Thread.currentThread().getName()
                    + ": " + st.getFileName() + ":" + st.getLineNumber() + " "
                    + st.getMethodName() + " ]";
        }

        return null;
    }

    /**
     * Without a caller frame the bare message is logged. toString is called on str in that branch,
     * so a null str throws there.
     */
    public void i(Object str) {
        String name = getFunctionName();
        if (name != null) {
            Log.i(TAG, name + " - " + str);
        } else {
            Log.i(TAG, str.toString());
        }
    }

    public void d(Object str) {
        String name = getFunctionName();
        if (name != null) {
            Log.d(TAG, name + " - " + str);
        } else {
            Log.d(TAG, str.toString());
        }
    }

    public void v(Object str) {
        String name = getFunctionName();
        if (name != null) {
            Log.v(TAG, name + " - " + str);
        } else {
            Log.v(TAG, str.toString());
        }
    }

    public void w(Object str) {
        String name = getFunctionName();
        if (name != null) {
            Log.w(TAG, name + " - " + str);
        } else {
            Log.w(TAG, str.toString());
        }
    }

    public void e(Object str) {
        String name = getFunctionName();
        if (name != null) {
            Log.e(TAG, name + " - " + str);
        } else {
            Log.e(TAG, str.toString());
        }
    }

    /**
     * Logs the exception with its stack trace under a fixed message, without the caller prefix.
     */
    public void e(Exception ex) {
        Log.e(TAG, "error", ex);
    }

    /**
     * Puts the thread name first, then the marker and caller location, then the message and the
     * throwable's trace.
     */
    public void e(String log, Throwable tr) {
        String line = getFunctionName();
        Log.e(TAG, "{Thread:" + Thread.currentThread().getName() + "}"
                + "[" + mClassName + line + ":] " + log + "\n", tr);
    }

}
