// Stand-in for the messaging SDK's MessageDirect: no IM server here; plain defaults.
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
