// Stand-in for the messaging SDK's ProgressCallbacks: no IM server here; plain defaults.
package cn.zensaro.biz.api;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.api.BasicCallback;

import java.util.Collection;

public class ProgressCallbacks {
    public static Collection<ProgressUpdateCallback> getProgressCallbacks(String a, String b, int id) { return null; }
    public static Collection<ProgressUpdateCallback> getCallbacks(String a, String b, int id) { return null; }
    public static Collection<BasicCallback> getResultCallbacks(String a, String b, int id) { return null; }
    public static void removeCallbacks(String a, String b, int id) { }
}
