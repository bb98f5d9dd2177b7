// Stand-in for the messaging SDK's ConversationRefreshEvent: no IM server here; plain defaults.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

public class ConversationRefreshEvent {
    public enum Reason {
        CONVERSATION_INFO_UPDATED
    }
    public ConversationRefreshEvent(Conversation c, Reason r) { }
}
