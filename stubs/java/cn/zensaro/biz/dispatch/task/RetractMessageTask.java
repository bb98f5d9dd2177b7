// Stand-in for the messaging SDK's RetractMessageTask: no IM server here; plain defaults.
package cn.zensaro.biz.dispatch.task;

import cn.zensaro.biz.group.ChatMessage;
import cn.zensaro.biz.group.Conversation2;

public class RetractMessageTask extends MessageTask {
    public RetractMessageTask(long a0, long a1, long a2, Conversation2 a3, ChatMessage a4) { }
}
