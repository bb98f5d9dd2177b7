// Stand-in for the messaging SDK's ProgressUpdateCallback: no IM server here; plain defaults.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

public abstract class ProgressUpdateCallback extends BasicCallback {
    public void gotResult(int code, String desc) { }
}
