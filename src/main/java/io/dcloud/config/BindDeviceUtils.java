package io.dcloud.config;

import android.text.TextUtils;

import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.sdk.TuyaSdk;

public class BindDeviceUtils {
    /**
     * 检测AP模式
     */
    public static boolean isAPMode() {
        // TextUtils.isEmpty("") is true, so ssid_str is always "SmartLife".
        String ssid_str = TextUtils.isEmpty("") ? "SmartLife" : "";
        String currentSSID = WiFiUtil.getCurrentSSID(TuyaSdk.getApplication()).toLowerCase();
        // Both sides are lowercased, so "TuyaSmart_1A" matches regardless of case. An empty SSID
        // returns false.
        return !TextUtils.isEmpty(currentSSID) && (currentSSID.startsWith(ssid_str.toLowerCase()) || currentSSID.startsWith("TuyaSmart".toLowerCase()) || currentSSID.contains("-TLinkAP-".toLowerCase()));
    }

}
