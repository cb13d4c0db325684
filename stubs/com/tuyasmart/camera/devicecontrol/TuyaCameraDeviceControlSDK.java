/*
 * Stand-in for the camera SDK's device control (the camera device is not part of this project):
 * the device has every data point, and each one published is logged (tag CameraDevice) as
 * "publish <devId> <dpId>=<value>".
 */
package com.tuyasmart.camera.devicecontrol;

import android.text.TextUtils;
import android.util.Log;

public class TuyaCameraDeviceControlSDK {
    public static final String TAG = "CameraDevice";

    public static ITuyaCameraDevice getCameraDeviceInstance(final String devId) {
        return new ITuyaCameraDevice() {
            @Override
            public boolean isSupportCameraDps(String dpId) {
                return !TextUtils.isEmpty(dpId);
            }

            @Override
            public void publishCameraDps(String dpId, Object value) {
                Log.i(TAG, "publish " + devId + " " + dpId + "=" + value);
            }

            @Override
            public void wirelessWake(String localKey, String devId) {
                Log.i(TAG, "wake " + devId);
            }
        };
    }
}
