/*
 * Stores every value as its String.valueOf text in one private preferences file, so get returns a
 * String whatever type was put; callers parse numbers and booleans back themselves. A null default
 * stays null, and putting null stores the text "null".
 */
package io.dcloud.cigarette.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, kept as text.
 */
public class SPUtils {
    private static final String FILE_NAME = "kennel_settings";

    public static void put(Context context, String key, Object value) {
        preferences(context).edit().putString(key, String.valueOf(value)).apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return preferences(context).getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
