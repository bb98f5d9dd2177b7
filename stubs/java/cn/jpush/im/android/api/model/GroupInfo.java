// Stand-in for the JMessage SDK's GroupInfo: the target of a group message.
package cn.jpush.im.android.api.model;

public class GroupInfo {
    private final long groupID;

    public GroupInfo(long groupID) {
        this.groupID = groupID;
    }

    public long getGroupID() {
        return groupID;
    }

    public int getNoDisturb() {
        return 0;
    }
}
