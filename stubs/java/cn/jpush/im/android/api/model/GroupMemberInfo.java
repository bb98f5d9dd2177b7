// Stand-in for the messaging SDK's GroupMemberInfo: no IM server here; plain defaults.
package cn.jpush.im.android.api.model;

public class GroupMemberInfo {
    public enum Type {
        group_owner, group_keeper, group_member;
        public static Type getTypeFromValue(int v) { return null; }
        public int getValue() { return 0; }
    }
    protected long uid;
    protected long cTime;
    protected int flag;
    protected long groupID;
    protected String nickname;
    protected boolean keepSilence;
    public long getUid() { return 0; }
    public String getNickName() { return null; }
    public boolean isKeepSilence() { return false; }
    public long getJoinGroupTime() { return 0; }
    public String getDisplayName() { return null; }
    public UserInfo getUserInfo() { return null; }
    public Type getType() { return null; }
}
