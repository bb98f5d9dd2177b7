// Stand-in for the messaging SDK's JsonModels: no IM server here; plain defaults.
package cn.zensaro.biz.httptask.task;

import cn.zensaro.biz.group.ChatUser;

import java.util.List;

public class JsonModels {
    public static class ReadReceiptEntity {
        public Long target;
        public int type;
        public void setMsgIds(List<Long> ids) { }
        public List<Long> getMsgIds() { return null; }
        public void addToMsgIdList(List<Long> ids) { }
    }
    public static class ReadCntUpdateEntity {
        public Long target;
        public int type;
        public long mTime;
    }
    public static class NewOwnerDescription {
        public Long new_owner;
    }
    public static class NicknameDescription {
        public String nickname;
    }
    public static class UpdateEntity {
    }
    public static class ContactInfoEntity {
        public String memo_name;
        public String memo_others;
    }
    public static class BlacklistEntity {
        public long ctime;
        public ChatUser userInfo;
    }
}
