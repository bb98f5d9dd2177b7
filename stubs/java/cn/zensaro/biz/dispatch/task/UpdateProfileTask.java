// Stand-in for the messaging SDK's UpdateProfileTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

import cn.zensaro.biz.store.model.ProfileUpdate;

public class UpdateProfileTask extends MessageTask {
    public UpdateProfileTask(long a0, ProfileUpdate a1, long a2) { }
}
