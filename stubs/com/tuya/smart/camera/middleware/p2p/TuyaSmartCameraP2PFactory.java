/*
 * Stand-in for the camera SDK's factory: it makes the stand-in camera (CameraStandIn) for a
 * known SDK provider (1 or 2) and releases it on destroy.
 */
package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

public class TuyaSmartCameraP2PFactory {

    public static ICameraP2P generateTuyaSmartCamera(int sdkProvider) {
        CameraStandIn.current = sdkProvider == 1 || sdkProvider == 2 ? new CameraStandIn() : null;
        return CameraStandIn.current;
    }

    public static void onDestroyTuyaSmartCamera() {
        CameraStandIn.current = null;
    }
}
