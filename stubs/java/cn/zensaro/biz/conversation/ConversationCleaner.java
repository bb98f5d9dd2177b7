// Stand-in for the messaging SDK's ConversationCleaner: no IM server here; plain defaults.
package cn.zensaro.biz.conversation;

public class ConversationCleaner {
    public static void clean(String key) { }
}
