// Stand-in for the messaging SDK's GroupStore: no IM server here; plain defaults.
package cn.zensaro.biz.conversation;

import android.content.ContentValues;
import cn.jpush.im.android.api.model.GroupAnnouncement;
import cn.zensaro.biz.group.AnnouncementInfo;

import java.util.Collection;
import java.util.List;

public class GroupStore {
    public static void updateFlag(long gid, int flag) { }
    public static void update(long gid, int flag, ContentValues cv) { }
    public static void save(AnnouncementInfo info) { }
    public static boolean delete(long gid) { return false; }
    public static boolean exists(long gid) { return false; }
    public static void saveAll(Collection<?> items) { }
    public static List<AnnouncementInfo> queryInfos(List<AnnouncementInfo> ret, long gid) { return null; }
    public static List<GroupAnnouncement> queryAnnouncements(List<GroupAnnouncement> ret, long gid) { return null; }
}
