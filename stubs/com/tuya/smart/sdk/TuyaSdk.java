/*
 * Stand-in for the device cloud SDK's initialisation: it keeps the application that the app
 * initialised it with at start.
 */
package com.tuya.smart.sdk;

import android.app.Application;

public class TuyaSdk {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
