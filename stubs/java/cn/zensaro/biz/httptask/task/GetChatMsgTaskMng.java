// Stand-in for the messaging SDK's GetChatMsgTaskMng: no IM server here; plain defaults.
package cn.zensaro.biz.httptask.task;

import cn.jpush.im.api.BasicCallback;

import java.util.Collection;
import java.util.List;

public class GetChatMsgTaskMng {
    public static class ConvEntity {
    }
    public static abstract class GetMessageContentCallback extends BasicCallback {
        public abstract void gotResult(int code, String desc, ConvEntity e);
        public void gotResult(int code, String desc) { }
    }
    public static GetChatMsgTaskMng getInstance() { return null; }
    public void clearCache() { }
    public void prepareToRequest(long uid, long rid, String key, GetMessageContentCallback cb, List<Long> a, List<Long> b, Collection<Long> c) { }
}
