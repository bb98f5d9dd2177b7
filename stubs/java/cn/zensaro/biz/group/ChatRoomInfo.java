// Stand-in for the messaging SDK's ChatRoomInfo: no IM server here; plain defaults.
package cn.zensaro.biz.group;

public class ChatRoomInfo extends cn.jpush.im.android.api.model.ChatRoomInfo {
    public ChatRoomInfo(long id) { }
    public void setName(String s) { }
    public String getName() { return null; }
    public void update(ChatRoomInfo o) { }
}
