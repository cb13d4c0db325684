package io.dcloud.entity;

public interface IDeviceBindModel {

    /**
     * start 配网开始
     * setEC 设置EC配网所需信息
     *
     * setAP 设置AP配网所需信息
     * configFailure 配网失败时调用
     * cancel 取消配网
     */

    public void setEC(String ssid,String password,String token);
    /**
     * Both setters take the network ssid, password and token used for configuration.
     */
    public void setAP(String ssid,String password,String token);
    public void start();
    public void configFailure();
    public void cancel();
}
