// Stand-in for the messaging SDK's RequestCallback: no IM server here; plain defaults.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

public abstract class RequestCallback<T> extends BasicCallback {
    public abstract void gotResult(int code, String desc, T t);
    public void gotResult(int code, String desc) { }
}
