// Stand-in for the messaging SDK's Logger: no IM server here; logs nothing.
package cn.zensaro.core.log;

public class Logger {
    public static void debug(String t, String m) { }
    public static void error(String t, String m) { }
    public static void logThrowable(String t, String m, Throwable e) { }
    public static void warn(String t, String m) { }
}
