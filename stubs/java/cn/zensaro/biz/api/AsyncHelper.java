// Stand-in for the messaging SDK's AsyncHelper: no IM server here; plain defaults.
package cn.zensaro.biz.api;

import cn.jpush.im.api.BasicCallback;

import java.util.List;

public class AsyncHelper {
    public static abstract class ResultCallback extends BasicCallback {
        public ResultCallback() { }
        public ResultCallback(boolean ui) { }
        public abstract void gotResult(int code, String desc, List<String> result);
        public void gotResult(int code, String desc) { }
    }
    public static abstract class UsernameCallback extends ResultCallback {
        public UsernameCallback(boolean ui) { }
    }
    public static void fetchUsername(long uid, ResultCallback cb) { }
    public static void getUsernames(Long uid, UsernameCallback cb) { }
    public static String getAppKey(long uid) { return null; }
    public static long resolveUserId(String name, String appKey) { return 0; }
    public static void fetch(long uid, BasicCallback cb) { }
    public static void invokeCallback(BasicCallback cb, int code, String desc) { }
    public static void notifyUserChanged(String name, String appKey, long uid) { }
    public static void reset() { }
}
