/*
 * Stand-in for the camera SDK's swipe callback on the video view.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface OnRenderDirectionCallback {
    void onLeft();

    void onRight();

    void onUp();

    void onDown();

    void onCancel();
}
