/*
 * Stand-in for the device cloud SDK's request callback.
 */
package com.tuya.smart.sdk.api;

public interface IRequestCallback {
    void onSuccess(Object result);

    void onFailure(String errorCode, String errorMsg);
}
