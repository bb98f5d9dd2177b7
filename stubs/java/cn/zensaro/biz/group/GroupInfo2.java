// Stand-in for the messaging SDK's GroupInfo2: no IM server here; plain defaults.
package cn.zensaro.biz.group;

import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class GroupInfo2 extends GroupInfo {
    public GroupInfo2() { super(0); }
    public String getGroupName() { return null; }
    public Map<Long, GroupMemberImpl> getMembers() { return null; }
    public GroupMemberImpl getMember(long uid) { return null; }
    public List<GroupMemberInfo> getMemberInfoList() { return null; }
    public String buildTitle(String t) { return null; }
    public void changeOwner(long a, long b) { }
    public void updateMemberName(long uid, String n) { }
    public void setMembers(Map<Long, GroupMemberImpl> m) { }
    public void addMembers(Map<Long, GroupMemberImpl> m) { }
    public void removeMembers(Collection<Long> ids) { }
    public void setMemberLevel(List<Long> ids, int l) { }
    public void setMembersMuted(List<Long> ids, boolean b) { }
    public void onMembersChanged() { }
    public void setText(String s) { }
    public void setNote(String s) { }
    public void setNumber(int n) { }
    public void setCount(Integer n) { }
    public void setLabel(String s) { }
    public void setKind(int k) { }
    public void setState(int s) { }
    public void update(GroupInfo2 o, boolean a, boolean b) { }
}
