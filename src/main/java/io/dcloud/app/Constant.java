package io.dcloud.app;

import android.content.Context;

public class Constant {
    /**
     * The application context, set when a screen is created.
     */
    public static Context appContext;
}
