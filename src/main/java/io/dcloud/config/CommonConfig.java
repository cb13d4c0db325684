/*
 * Shared constants: three hotspot name patterns used by BindDeviceUtils.isAPMode to spot a device
 * in AP mode, two web addresses and two string keys.
 */
package io.dcloud.config;

public class CommonConfig {
    public static final String DEFAULT_COMMON_AP_SSID = "SmartLife";//设备热点id
    public static final String DEFAULT_OLD_AP_SSID = "TuyaSmart";  //设备热点id
    public static final String DEFAULT_KEY_AP_SSID = "-TLinkAP-";  //设备热点id SSID 包含该关键字
    public static final String RESET_URL = "http://smart.tuya.com/reset";
    public static final String FAILURE_URL = "http://smart.tuya.com/failure";
    public static final String TY_ROUTER = "TY_ROUTER";
    public static final String TY_WIFI_PASSWD = "TY_WIFI_PASSWD";
}
