// Stand-in for the messaging SDK's MessageTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

import cn.jpush.im.api.BasicCallback;

public class MessageTask extends cn.zensaro.biz.dispatch.message.MessageTask {
    public void setCallback(BasicCallback cb) { }
}
