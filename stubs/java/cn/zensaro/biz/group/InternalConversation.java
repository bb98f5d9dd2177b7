// Stand-in for the messaging SDK's InternalConversation: no IM server here; plain defaults.
package cn.zensaro.biz.group;

import cn.jpush.im.android.api.enums.ConversationType;

import java.util.List;

public interface InternalConversation {
    void addMessageIds(List<Long> ids);
    ConversationType getType();
    String getTargetId();
    String getTargetAppKey();
}
