/*
 * Shows messages through two lazily created Toast instances, one long and one short, each built
 * with the context of its first call. Later calls reuse the cached instance, change its text and
 * show it again.
 */
package io.dcloud.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示用户消息
 */
public class ToastUtil {

    private static Toast longToast, shortToast;

    /**
     * Resolves the string resource id through the context, then shows it like a text message.
     */
    public static synchronized void showToast(Context context, int tid) {
        String msg = context.getString(tid);
        showToast(context, msg);
    }

    public static synchronized void showToast(Context context, String msg) {
        if (longToast == null) {
            longToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        }
        longToast.setText(msg);
        longToast.show();
    }

    public static synchronized void shortToast(Context context, String msg) {
        if (shortToast == null) {
            shortToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        shortToast.setText(msg);
        shortToast.show();
    }

    /**
     * Resolves the id, then delegates to the short text overload.
     */
    public static synchronized void shortToast(Context context, int tid) {
        String msg = context.getString(tid);
        shortToast(context, msg);
    }

}
