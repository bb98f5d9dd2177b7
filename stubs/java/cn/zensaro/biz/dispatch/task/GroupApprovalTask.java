// Stand-in for the messaging SDK's GroupApprovalTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

import cn.jpush.im.android.api.event.GroupApprovalEvent;

import java.util.Collection;

public class GroupApprovalTask extends MessageTask {
    public GroupApprovalTask(Collection<GroupApprovalEvent> a0, long a1, long a2) { }
}
