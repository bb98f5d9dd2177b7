// Stand-in for the messaging SDK's GetChatRoomInfoTask: no IM server here; plain defaults.
package cn.zensaro.biz.httptask.task;

import cn.jpush.im.android.api.callback.RequestCallback;

import java.util.Set;

public class GetChatRoomInfoTask {
    public GetChatRoomInfoTask(Set<Long> ids, RequestCallback cb, boolean a) { }
    public void execute() { }
}
