// Stand-in for the messaging SDK's GroupInfoStore: no IM server here; plain defaults.
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import cn.zensaro.biz.group.GroupInfo2;

import java.util.Set;

public class GroupInfoStore {
    public static GroupInfo2 query(long gid) { return null; }
    public static boolean update(long gid, ContentValues cv) { return false; }
    public static boolean save(GroupInfo2 g, boolean a, boolean b) { return false; }
    public static void updateGroups(Set<Long> ids, ContentValues cv) { }
}
