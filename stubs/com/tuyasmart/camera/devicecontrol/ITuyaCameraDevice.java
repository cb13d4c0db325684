/*
 * Stand-in for the camera SDK's data-point control of one camera device.
 */
package com.tuyasmart.camera.devicecontrol;

public interface ITuyaCameraDevice {
    boolean isSupportCameraDps(String dpId);

    void publishCameraDps(String dpId, Object value);

    void wirelessWake(String localKey, String devId);
}
