// Stand-in for the JMessage SDK's Message: sender, target (UserInfo or GroupInfo) and content.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.api.BasicCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Message {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    private final long createTime = System.currentTimeMillis();
    private final UserInfo fromUser;
    private final Object targetInfo;
    private final MessageContent content;
    private BasicCallback sendCompleteCallback;

    public Message(UserInfo fromUser, Object targetInfo, MessageContent content) {
        this.fromUser = fromUser;
        this.targetInfo = targetInfo;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public MessageContent getContent() {
        return content;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public String getFromType() {
        return "user";
    }

    public Object getTargetInfo() {
        return targetInfo;
    }

    public ConversationType getTargetType() {
        return targetInfo instanceof GroupInfo ? ConversationType.group : ConversationType.single;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        sendCompleteCallback = callback;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return sendCompleteCallback;
    }

    public String toJson() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("msg_id", id);
        m.put("msg_type", getContentType().name());
        m.put("from_id", fromUser == null ? null : fromUser.getUserName());
        m.put("target_type", getTargetType().name());
        m.put("target_id", targetInfo instanceof GroupInfo ? String.valueOf(((GroupInfo) targetInfo).getGroupID())
                : targetInfo == null ? null : ((UserInfo) targetInfo).getUserName());
        m.put("create_time", createTime);
        try {
            m.put("content", new JSONObject(content.toJson()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new JSONObject(m).toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
