// Stand-in for the messaging SDK's ChatRoomInfo: no IM server here; plain defaults.
package cn.jpush.im.android.api.model;

public class ChatRoomInfo {
}
