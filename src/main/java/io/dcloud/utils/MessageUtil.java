package io.dcloud.utils;

import android.os.Message;

/**
 * Builds the handler messages that carry an SDK result: what, arg1 (0 success, else failure) and
 * an optional object.
 */
public class MessageUtil {

    public static Message getMessage(int what, int arg1) {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        return message;
    }

    public static Message getMessage(int what, int arg1, Object obj) {
        Message message = getMessage(what, arg1);
        message.obj = obj;
        return message;
    }
}
