// Stand-in for the messaging SDK's GetGroupInfoListTaskMng: no IM server here; plain defaults.
package cn.zensaro.biz.httptask.task;

public class GetGroupInfoListTaskMng {
    public static class GroupEntity {
        public GroupEntity(long gid, Object info) { }
    }
}
