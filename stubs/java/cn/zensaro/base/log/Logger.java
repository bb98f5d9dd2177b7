// Stand-in for the messaging SDK's Logger: no IM server here; logs nothing.
package cn.zensaro.base.log;

public class Logger {
    public static void log(String t, String m) { }
}
