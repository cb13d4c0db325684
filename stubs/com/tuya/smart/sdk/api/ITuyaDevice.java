/*
 * Stand-in for the device cloud SDK's device handle.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void onDestroy();
}
