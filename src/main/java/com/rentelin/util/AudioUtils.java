package com.rentelin.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * -1 means no volume has been saved yet.
 */
public class AudioUtils {
    public static int currVolume = -1;

    public static void closeSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
                int nMode = audioManager.getMode();
                // Only runs when the speaker was on; only then is currVolume reset, so the next
                // openSpeaker reads the volume again.
                if (nMode != AudioManager.MODE_NORMAL) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
                currVolume = -1;
            }
        } catch (Exception e) {

        }
    }

    public static void openSpeaker(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (currVolume == -1) {
                // Stream 3 is STREAM_MUSIC. Its volume is saved only on the first call after a
                // reset; any exception, including a missing manager, is swallowed.
                currVolume = audioManager.getStreamVolume(3);
            }

            audioManager.setSpeakerphoneOn(true);
            int nMode = audioManager.getMode();
            if (nMode != AudioManager.MODE_IN_COMMUNICATION) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } catch (Exception e) {
        }
    }
}
