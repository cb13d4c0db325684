/*
 * View operations for Wi-Fi setup: reading and setting SSID and password, plus no-Wi-Fi and 5 GHz
 * warnings.
 */
package io.dcloud.config;

import com.tuya.smart.android.mvp.view.IView;

public interface IECView extends IView {
    void setWifiSSID(String ssid);
    void setWifiPass(String pass);
    String getWifiSsId();
    String getWifiPass();
    void showNoWifi();
    void show5gTip();
    void hide5gTip();
}
