// Stand-in for the messaging SDK's GetBlockedGroupsTask: no IM server here; plain defaults.
package cn.zensaro.biz.httptask.task;

import cn.jpush.im.api.BasicCallback;

public class GetBlockedGroupsTask {
    public GetBlockedGroupsTask(BasicCallback cb, boolean a) { }
    public void execute() { }
}
