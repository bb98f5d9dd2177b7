// Stand-in for the JMessage SDK's MessageEvent: one online message received.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent extends MessageBaseEvent {
    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public MessageEvent(int responseCode, String responseMessage, Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
