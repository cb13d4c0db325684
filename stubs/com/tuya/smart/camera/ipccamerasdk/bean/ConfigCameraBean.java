/*
 * Stand-in for the camera SDK's connection settings of one camera.
 */
package com.tuya.smart.camera.ipccamerasdk.bean;

public class ConfigCameraBean {
    private String devId;
    private String localKey;
    private String initString;
    private String token;
    private int p2pType;
    private String localId;
    private String password;
    private String p2pId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public void setInitString(String initString) {
        this.initString = initString;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setP2pType(int p2pType) {
        this.p2pType = p2pType;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setP2pId(String p2pId) {
        this.p2pId = p2pId;
    }
}
