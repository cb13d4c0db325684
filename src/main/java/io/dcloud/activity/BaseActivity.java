package io.dcloud.activity;

import android.app.Activity;
import android.os.Bundle;

import io.dcloud.app.Constant;

/**
 * Parent of the app's screens: publishes the application context for code that has no screen
 * of its own (local broadcasts, toasts).
 */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.appContext = getApplicationContext();
    }
}
