// Stand-in for the messaging SDK's GetBlackListTask: no IM server here; plain defaults.
package cn.zensaro.biz.httptask.task;

import cn.jpush.im.api.BasicCallback;

public class GetBlackListTask {
    public GetBlackListTask(BasicCallback cb, boolean a) { }
    public void execute() { }
}
