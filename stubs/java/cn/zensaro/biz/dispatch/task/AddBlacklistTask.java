// Stand-in for the messaging SDK's AddBlacklistTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

import java.util.List;

public class AddBlacklistTask extends MessageTask {
    public AddBlacklistTask(List<Long> a0, long a1, long a2) { }
}
