// Stand-in for the messaging SDK's Logger: no IM server here; logs nothing.
package cn.zensaro.common.log;

public class Logger {
    public static void caution(String t, String m) { }
    public static void critical(String t, String m) { }
    public static void d(String t, String m) { }
    public static void debug(String t, String m) { }
    public static void debugException(String t, String m, Throwable e) { }
    public static void error(String t, String m) { }
    public static void errorWithCause(String t, String m, Throwable e) { }
    public static void fault(String t, String m) { }
    public static void info(String t, String m) { }
    public static void notice(String t, String m) { }
    public static void trace(String t, String m) { }
    public static void verbose(String t, String m) { }
    public static void w(String t, String m) { }
    public static void warn(String t, String m) { }
    public static void warn(String t, String m, Throwable e) { }
    public static void warning(String t, String m) { }
}
