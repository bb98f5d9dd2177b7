// Stand-in for the messaging SDK's SingleMessageTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

public class SingleMessageTask extends SendMessageTask {
    public SingleMessageTask(long a0, String a1, long a2, long a3, MessageSendingOptions a4, Message a5) { }
}
