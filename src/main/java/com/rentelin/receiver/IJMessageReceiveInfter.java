/*
 * Contract for IM events: online and offline messages, login-state changes, and an app event
 * notification, each through an onEvent overload.
 */
package com.rentelin.receiver;

import cn.zensaro.biz.httptask.task.GetEventNotificationTaskMng;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;

public interface IJMessageReceiveInfter {
	public void onEvent(MessageEvent event);
    public void onEvent(OfflineMessageEvent event);
	public void onEvent(LoginStateChangeEvent event);
    public void onEvent(GetEventNotificationTaskMng.EventEntity event);
}
