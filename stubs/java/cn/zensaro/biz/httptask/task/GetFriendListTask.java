// Stand-in for the messaging SDK's GetFriendListTask: no IM server here; plain defaults.
package cn.zensaro.biz.httptask.task;

import cn.jpush.im.api.BasicCallback;

public class GetFriendListTask {
    public GetFriendListTask(BasicCallback cb, boolean a) { }
    public void execute() { }
}
