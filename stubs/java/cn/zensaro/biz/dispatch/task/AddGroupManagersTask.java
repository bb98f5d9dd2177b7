// Stand-in for the messaging SDK's AddGroupManagersTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

import java.util.List;

public class AddGroupManagersTask extends MessageTask {
    public AddGroupManagersTask(long a0, long a1, List<Long> a2, long a3, long a4) { }
}
