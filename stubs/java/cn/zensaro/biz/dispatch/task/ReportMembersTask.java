// Stand-in for the messaging SDK's ReportMembersTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

import java.util.List;

public class ReportMembersTask extends MessageTask {
    public ReportMembersTask(long a0, List<Long> a1, long a2, long a3) { }
}
