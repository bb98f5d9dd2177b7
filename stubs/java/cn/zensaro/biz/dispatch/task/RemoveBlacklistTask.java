// Stand-in for the messaging SDK's RemoveBlacklistTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

import java.util.List;

public class RemoveBlacklistTask extends MessageTask {
    public RemoveBlacklistTask(List<Long> a0, long a1, long a2) { }
}
