package com.rentelin.constants;

import com.rentelin.base.XTApplication;

/** The switches of MySettingActivity, kept in the app preferences. */
public class Config {
    private static final String VOICE_OPEN = "config_voice_open";
    private static final String VIDEO_VOICE = "config_video_voice";
    private static final String SHARK_OPEN = "config_shark_open";
    private static final String SHOW_MSG_NOTIFY = "config_show_msg_notify";
    private static final String AUTO_SAVE_OPEN = "config_auto_save_open";

    public static boolean isVoiceOpen() {
        return XTApplication.sp.getBoolean(VOICE_OPEN, true);
    }

    public static void setVoiceOpen(boolean open) {
        XTApplication.sp.edit().putBoolean(VOICE_OPEN, open).apply();
    }

    public static boolean isVideoVoice() {
        return XTApplication.sp.getBoolean(VIDEO_VOICE, true);
    }

    public static void setVideoVoice(boolean open) {
        XTApplication.sp.edit().putBoolean(VIDEO_VOICE, open).apply();
    }

    public static boolean isSharkOpen() {
        return XTApplication.sp.getBoolean(SHARK_OPEN, true);
    }

    public static void setSharkOpen(boolean open) {
        XTApplication.sp.edit().putBoolean(SHARK_OPEN, open).apply();
    }

    public static boolean isShowMsgNotify() {
        return XTApplication.sp.getBoolean(SHOW_MSG_NOTIFY, true);
    }

    public static void setShowMsgNotify(boolean open) {
        XTApplication.sp.edit().putBoolean(SHOW_MSG_NOTIFY, open).apply();
    }

    public static boolean isAutoSaveOpen() {
        return XTApplication.sp.getBoolean(AUTO_SAVE_OPEN, false);
    }

    public static void setAutoSaveOpen(boolean open) {
        XTApplication.sp.edit().putBoolean(AUTO_SAVE_OPEN, open).apply();
    }
}
