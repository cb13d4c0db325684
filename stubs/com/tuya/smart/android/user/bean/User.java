/*
 * Stand-in for the device cloud SDK's user record.
 */
package com.tuya.smart.android.user.bean;

public class User {
    private String uid;

    public String getUid() {
        return uid;
    }
}
