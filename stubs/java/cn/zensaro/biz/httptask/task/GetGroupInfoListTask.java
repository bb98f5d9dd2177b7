// Stand-in for the messaging SDK's GetGroupInfoListTask: no IM server here; plain defaults.
package cn.zensaro.biz.httptask.task;

import android.content.Context;
import cn.jpush.im.api.BasicCallback;

import java.util.Map;

public class GetGroupInfoListTask {
    public GetGroupInfoListTask(Context c, Map<Long, GetGroupInfoListTaskMng.GroupEntity> m, GetGroupInfoInBatchCallback cb, boolean a) { }
    public void execute() { }
    public static abstract class GetGroupInfoInBatchCallback extends BasicCallback {
        public abstract void gotResult(int code, String desc, Map<Long, GetGroupInfoListTaskMng.GroupEntity> result);
        public void gotResult(int code, String desc) { }
    }
}
