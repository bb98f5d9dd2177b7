// Stand-in for the messaging SDK's GetGroupInfoTask: no IM server here; plain defaults.
package cn.zensaro.biz.httptask.task;

import cn.jpush.im.api.BasicCallback;

public class GetGroupInfoTask {
    public GetGroupInfoTask(long gid, BasicCallback cb, boolean a, boolean b) { }
    public void execute() { }
}
