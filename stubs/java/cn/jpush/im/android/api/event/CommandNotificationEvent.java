// Stand-in for the messaging SDK's CommandNotificationEvent: no IM server here; plain defaults.
package cn.jpush.im.android.api.event;

public class CommandNotificationEvent {
    public enum Type {
        single, group;
        public static Type get(int v) { return null; }
    }
    public CommandNotificationEvent(long sender, long target, Type type, String msg) { }
}
