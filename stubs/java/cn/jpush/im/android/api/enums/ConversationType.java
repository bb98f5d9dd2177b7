// Stand-in for the JMessage SDK's ConversationType.
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single, group, chatroom
}
