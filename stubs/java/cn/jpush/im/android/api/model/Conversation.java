// Stand-in for the JMessage SDK's Conversation: the peer a set of messages belongs to.
package cn.jpush.im.android.api.model;

public class Conversation {
    private final String targetId;

    public Conversation(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
