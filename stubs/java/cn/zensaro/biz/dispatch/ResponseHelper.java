// Stand-in for the messaging SDK's ResponseHelper: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch;

import cn.zensaro.biz.dispatch.message.ServerMessage;
import cn.zensaro.biz.dispatch.task.MessageTask;
import cn.zensaro.common.callback.SendCallback;

public class ResponseHelper {
    public static void submit(MessageTask t, SendCallback cb) { }
    public static boolean checkResponse(ServerResponse r) { return false; }
    public static void cacheResponse(long rid, ServerMessage m) { }
}
