// Stand-in for the messaging SDK's ConversationCache: no IM server here; plain defaults.
package cn.zensaro.biz.cache;

import android.content.ContentValues;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.zensaro.biz.group.ChatMessage;
import cn.zensaro.biz.group.Conversation2;

public class ConversationCache {
    public static ConversationCache getInstance() { return null; }
    public Conversation2 findOrCreateGroupConversation(long gid) { return null; }
    public Conversation2 findOrCreateSingleConversation(String name, String appKey) { return null; }
    public Conversation2 findOrCreateConversation(ConversationType t, String id, String appKey) { return null; }
    public Conversation2 getConversation(ConversationType t, String id, String appKey) { return null; }
    public Conversation2 getGroupConversation(long gid) { return null; }
    public Conversation2 createConversation(ConversationType t, String id, String appKey) { return null; }
    public Conversation2 createConversationWithTime(ConversationType t, String id, String appKey, String name, long time) { return null; }
    public Conversation2 findSingleConversation(String name, String appKey) { return null; }
    public Conversation2 findGroupConversation(long gid) { return null; }
    public void updateTitle(ConversationType t, String id, String appKey, String title) { }
    public void updateLastMsgDate(ConversationType t, String id, String appKey, long time) { }
    public void updateLastMessage(ConversationType t, String id, String appKey, ChatMessage m) { }
    public void updateAvatar(ConversationType t, String id, String appKey, String path) { }
    public void updateTargetInfo(String name, String appKey, ContentValues cv) { }
    public void clearCache() { }
}
