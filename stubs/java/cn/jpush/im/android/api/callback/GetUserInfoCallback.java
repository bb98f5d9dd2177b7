// Stand-in for the messaging SDK's GetUserInfoCallback: no IM server here; plain defaults.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public abstract class GetUserInfoCallback extends BasicCallback {
    public abstract void gotResult(int code, String desc, UserInfo info);
    public void gotResult(int code, String desc) { }
}
