/*
 * Tells whether the phone is connected to a device's own hotspot by matching the current Wi-Fi
 * SSID against the CommonConfig hotspot names.
 */
package io.dcloud.config;

import android.text.TextUtils;

import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.sdk.TuyaSdk;

public class BindDeviceUtils {
    /**
     * 检测AP模式
     */
    public static boolean isAPMode() {
        String currentSSID = WiFiUtil.getCurrentSSID(TuyaSdk.getApplication()).toLowerCase();
        // Comparison ignores case: two names must be prefixes, the third may appear anywhere, so
        // "smartlife-1a2b" matches.
        return !TextUtils.isEmpty(currentSSID) && (currentSSID.startsWith(CommonConfig.DEFAULT_COMMON_AP_SSID.toLowerCase()) || currentSSID.startsWith(CommonConfig.DEFAULT_OLD_AP_SSID.toLowerCase()) || currentSSID.contains(CommonConfig.DEFAULT_KEY_AP_SSID.toLowerCase()));
    }

}
