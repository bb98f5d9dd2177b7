// Stand-in for the JMessage SDK's Conversation: the peer a set of messages belongs to.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.enums.ConversationType;

public class Conversation {
    private final String targetId;

    public Conversation(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return null;
    }

    public Object getTargetInfo() {
        return null;
    }

    public ConversationType getType() {
        return null;
    }
}
