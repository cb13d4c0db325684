/*
 * Checks and requests runtime permissions. The checks use the application context that
 * BaseActivity stores, so a screen must have been created first; the request goes through the
 * activity passed in.
 */
package io.dcloud.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import io.dcloud.app.Constant;

public class Constants {

    public static boolean hasStoragePermission() {
        return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasRecordPermission() {
        return hasPermission(Manifest.permission.RECORD_AUDIO);
    }

    private static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(Constant.appContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows why the permission is wanted (the string resource named tip) and asks the user for it.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode, String tip) {
        // Looks up the tip by resource name; 0 means there is no such string, and the request then
        // goes ahead without a toast.
        int tipId = activity.getResources().getIdentifier(tip, "string", activity.getPackageName());
        if (tipId != 0) {
            ToastUtil.shortToast(activity, tipId);
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
