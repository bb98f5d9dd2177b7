// Stand-in for the messaging SDK's ConversationRemover: no IM server here; plain defaults.
package cn.zensaro.biz.conversation;

import cn.zensaro.common.task.Task;

import java.util.Collection;
import java.util.Set;

public class ConversationRemover {
    public static Set<Long> loadIdSet(String key) { return null; }
    public static Task<Long> saveId(long uid, long seq, String key) { return null; }
    public static Task<Void> saveItems(Collection<?> items, String key, long gid) { return null; }
    public static void remove(String key) { }
}
