// Stand-in for the messaging SDK's MessageBaseEvent: no IM server here; plain defaults.
package cn.jpush.im.android.api.event;

public class MessageBaseEvent {
}
