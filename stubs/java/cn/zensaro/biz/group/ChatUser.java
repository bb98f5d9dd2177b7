// Stand-in for the messaging SDK's ChatUser: no IM server here; plain defaults.
package cn.zensaro.biz.group;

import cn.jpush.im.android.api.model.UserInfo;

import java.io.File;
import java.util.Map;

public class ChatUser extends UserInfo {
    public ChatUser() { super(null, null); }
    public void setUserId(long id) { }
    public void setUserID(long id) { }
    public void setUserName(String s) { }
    public void setAppKey(String s) { }
    public void setAddress(String s) { }
    public String getAddress() { return null; }
    public void setBirthday(String s) { }
    public void setRegion(String s) { }
    public String getRegion() { return null; }
    public void setNickname(String s) { }
    public String getNickname() { return null; }
    public void setSignature(String s) { }
    public String getSignature() { return null; }
    public void setUserExtras(Map<String, String> m) { }
    public void setStatus(int s) { }
    public void setFlag(int f) { }
    public void setVisible(boolean v) { }
    public void setNotename(String s) { }
    public String getNotename() { return null; }
    public void setStarred(int s) { }
    public void setNoteText(String s) { }
    public String getNoteText() { return null; }
    public void setMark(String s) { }
    public void setExtraInfo(String s) { }
    public String getDisplayName(boolean b) { return null; }
    public void setAvatarPath(String s) { }
    public String getAvatarPath() { return null; }
    public void setStar(int s) { }
    public int getStar() { return 0; }
    public void setBlacklist(int s) { }
    public int getBlacklist() { return 0; }
    public void setNoDisturb(int s) { }
    public void setFriend(boolean b) { }
    public boolean isFriend() { return false; }
    public void setExtra(String s) { }
    public String getExtra() { return null; }
    public void setGenderString(String s) { }
    public String getGenderString() { return null; }
    public void setAvatar(String s) { }
    public String getAvatar() { return null; }
    public void setMTime(int t) { }
    public File getAvatarFile() { return null; }
    public void setGender(UserInfo.Gender g) { }
    public void mergeFrom(ChatUser u, boolean a, boolean b, boolean c) { }
}
