// Stand-in for the messaging SDK's ChatMessage: no IM server here; plain defaults.
package cn.zensaro.biz.group;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.zensaro.support.google.gson.JsonElement;

public class ChatMessage extends Message implements Cloneable {
    public String rawJson;
    public ChatMessage() { super(null, null, null); }
    public Object clone() { return null; }
    public String toJson() { return null; }
    public MessageDirect getDirect() { return null; }
    public void setDirect(MessageDirect d) { }
    public long getCreateTime() { return 0; }
    public void setCreateTime(long t) { }
    public void setCreateTime(Long t) { }
    public Long getServerMessageId() { return null; }
    public void setServerMessageId(Long id) { }
    public String getTargetAppKey() { return null; }
    public void setTargetAppKey(String s) { }
    public String getTargetID() { return null; }
    public String getTargetName() { return null; }
    public void setTargetName(String s) { }
    public void setTargetID(String s) { }
    public void setTargetType(ConversationType t) { }
    public void setTargetInfo(Object o) { }
    public MessageSendingOptions getMessageSendingOptions() { return null; }
    public void setMessageSendingOptions(MessageSendingOptions o) { }
    public String getFromName() { return null; }
    public int getFromNameType() { return 0; }
    public String getFromID() { return null; }
    public String getFromAppKey() { return null; }
    public void setFromAppKey(String s) { }
    public boolean isAtMe() { return false; }
    public boolean isAtAll() { return false; }
    public long getSenderUserInfoMTime() { return 0; }
    public int getMsgVersion() { return 0; }
    public String getMsgType() { return null; }
    public void setMsgType(String s) { }
    public JsonElement getMsgBody() { return null; }
    public void setContentType(ContentType t) { }
    public void setContentTypeString(String s) { }
    public void setContent(MessageContent c) { }
    public void setStatus(MessageStatus s) { }
    public void setReceiptStatus(int s) { }
    public void setUnreceiptCnt(int c) { }
    public long getUnreceiptMtime() { return 0; }
    public void setUnreceiptMtime(long t) { }
}
