// Stand-in for the JMessage SDK's ContentType: the kinds of message content the app handles.
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, eventNotification, custom, image, voice, location, video, file, prompt, unknown
}
