// Stand-in for the messaging SDK's GetUserInfoTask: no IM server here; plain defaults.
package cn.zensaro.biz.httptask.task;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;

public class GetUserInfoTask {
    public GetUserInfoTask(long uid, GetUserInfoCallback cb, boolean a, boolean b, boolean c) { }
    public GetUserInfoTask(String name, String appKey, GetUserInfoCallback cb, boolean a, boolean b, boolean c) { }
    public void execute() { }
}
