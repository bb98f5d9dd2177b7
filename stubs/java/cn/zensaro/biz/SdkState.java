// Stand-in for the messaging SDK's SdkState: no IM server here; plain defaults.
package cn.zensaro.biz;

import android.content.Context;

public class SdkState {
    public static Context context;
    public static String appContext;
    public static float density;
    public static int screenWidth;
    public static String sdkKey;
    public static int sdkFlag;
    public static boolean shutdown;
    public static String currentUsername;
    public static void refresh() { }
    public static void clear() { }
}
