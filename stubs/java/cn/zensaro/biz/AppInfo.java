// Stand-in for the messaging SDK's AppInfo: no IM server here; plain defaults.
package cn.zensaro.biz;

import android.content.Context;

public class AppInfo {
    public static long getUid() { return 0; }
    public static long getUserId() { return 0; }
    public static long getMyUid() { return 0; }
    public static String getUsername() { return null; }
    public static Context getContext() { return null; }
    public static long getSessionId() { return 0; }
    public static long getServerTimeBase() { return 0; }
    public static long getLocalSyncTime() { return 0; }
    public static int getNoDisturb() { return 0; }
    public static int getNotificationFlag() { return 0; }
    public static int getSyncVersion() { return 0; }
    public static long getSyncKey(long u) { return 0; }
    public static long getSyncEventKey(long u) { return 0; }
    public static long getSyncReceiptKey(long u) { return 0; }
    public static void setUsername(String s) { }
    public static void setPassword(String s) { }
    public static void setToken(String s) { }
    public static void setUid(long u) { }
    public static void setSyncFlag(int f) { }
    public static boolean isOnline() { return false; }
    public static boolean isConnected() { return false; }
    public static void updateUser(long a, long b) { }
}
