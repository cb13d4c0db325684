/*
 * Writes messages to Android's log at error level.
 */
package io.dcloud.cigarette.utils;

import android.util.Log;

public class TraceUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
