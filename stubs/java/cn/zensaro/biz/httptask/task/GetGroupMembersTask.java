// Stand-in for the messaging SDK's GetGroupMembersTask: no IM server here; plain defaults.
package cn.zensaro.biz.httptask.task;

public class GetGroupMembersTask {
    public GetGroupMembersTask(long gid, boolean a, boolean b) { }
    public void execute() { }
    public static void clearGidCache() { }
}
