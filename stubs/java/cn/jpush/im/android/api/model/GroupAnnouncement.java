// Stand-in for the messaging SDK's GroupAnnouncement: no IM server here; plain defaults.
package cn.jpush.im.android.api.model;

public class GroupAnnouncement {
    protected long groupID;
    protected int announceID;
    protected String text;
    protected long publisher;
    protected long ctime;
    protected boolean isTop;
    protected long topTime;
    public long getGroupID() { return 0; }
    public long getTopTime() { return 0; }
    public long getCtime() { return 0; }
    public UserInfo getPublisher() { return null; }
}
