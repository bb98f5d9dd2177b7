// Stand-in for the messaging SDK's ConversationManager: no IM server here; plain defaults.
package cn.zensaro.biz.conversation;

public class ConversationManager {
    public static String buildConversationId(String id, String appKey) { return null; }
}
