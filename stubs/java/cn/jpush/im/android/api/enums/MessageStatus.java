// Stand-in for the messaging SDK's MessageStatus: no IM server here; plain defaults.
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
    send_success, receive_success, receive_fail
}
