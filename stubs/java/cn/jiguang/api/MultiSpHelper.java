// Stand-in for the messaging SDK's MultiSpHelper: no IM server here; plain defaults.
package cn.jiguang.api;

import android.content.Context;

public class MultiSpHelper {
    public static int getInt(Context c, String k, int d) { return 0; }
    public static boolean getBoolean(Context c, String k, boolean d) { return false; }
}
