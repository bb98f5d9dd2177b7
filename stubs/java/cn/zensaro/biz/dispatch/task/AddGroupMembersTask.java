// Stand-in for the messaging SDK's AddGroupMembersTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

import java.util.List;

public class AddGroupMembersTask extends MessageTask {
    public AddGroupMembersTask(long a0, List<Long> a1, String a2, long a3, long a4) { }
}
