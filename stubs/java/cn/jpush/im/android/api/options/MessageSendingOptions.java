// Stand-in for the messaging SDK's MessageSendingOptions: no IM server here; plain defaults.
package cn.jpush.im.android.api.options;

public class MessageSendingOptions {
    public void setShowNotification(boolean b) { }
    public boolean isShowNotification() { return false; }
    public void setCustomNotificationEnabled(boolean b) { }
    public boolean isCustomNotficationEnabled() { return false; }
    public void setNotificationTitle(String s) { }
    public String getNotificationTitle() { return null; }
    public void setNotificationText(String s) { }
    public String getNotificationText() { return null; }
    public void setNotificationAtPrefix(String s) { }
    public String getNotificationAtPrefix() { return null; }
}
