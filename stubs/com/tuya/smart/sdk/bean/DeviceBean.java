/*
 * Stand-in for the device cloud SDK's cached device record.
 */
package com.tuya.smart.sdk.bean;

public class DeviceBean {
    private String uiName;
    private String localKey;

    public String getUiName() {
        return uiName;
    }

    public String getLocalKey() {
        return localKey;
    }
}
