// Stand-in for the messaging SDK's NotificationClickEvent: no IM server here; plain defaults.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class NotificationClickEvent {
    public NotificationClickEvent(int code, String desc, Message m) { }
}
