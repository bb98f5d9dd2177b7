// Stand-in for the messaging SDK's GroupMessageTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

public class GroupMessageTask extends SendMessageTask {
    public GroupMessageTask(long a0, String a1, long a2, long a3, MessageSendingOptions a4, Message a5) { }
}
