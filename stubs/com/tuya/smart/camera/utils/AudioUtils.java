/*
 * Stand-in for the camera SDK's audio routing: call mode while the video screen plays, normal
 * mode after.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtils {

    public static void getModel(Context context) {
        setMode(context, AudioManager.MODE_IN_COMMUNICATION);
    }

    public static void changeToNomal(Context context) {
        setMode(context, AudioManager.MODE_NORMAL);
    }

    private static void setMode(Context context, int mode) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(mode);
        }
    }
}
