// Stand-in for the messaging SDK's SetMembersSilenceTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

import java.util.List;

public class SetMembersSilenceTask extends MessageTask {
    public SetMembersSilenceTask(long a0, boolean a1, List<Long> a2, long a3, long a4) { }
}
