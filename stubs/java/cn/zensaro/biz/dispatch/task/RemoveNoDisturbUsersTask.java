// Stand-in for the messaging SDK's RemoveNoDisturbUsersTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

import java.util.List;

public class RemoveNoDisturbUsersTask extends MessageTask {
    public RemoveNoDisturbUsersTask(long a0, List<Long> a1, long a2, long a3) { }
}
