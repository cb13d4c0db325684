/*
 * Runs assorted app helpers under Robolectric and checks each one against the simulated Android
 * state: the kennel service started by the client, permission checks, hotspot SSID detection,
 * toasts, the values the debug view draws, and colour blending. Each test first sets the shadow
 * state it needs, such as granted permissions, Wi-Fi connection info or a canvas. It then calls
 * the code and reads back what the shadows recorded. The debug view test parses
 * ProtolUtilTest.ENV_FRAME, so its expected values follow that frame.
 */
package io.dcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.kennel.client.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;

import io.dcloud.com.xuanyiiot.kenner.KennelClient;
import io.dcloud.com.xuanyiiot.kenner.KennelService;
import io.dcloud.config.BindDeviceUtils;
import io.dcloud.entity.PermissionsChecker;
import io.dcloud.utils.ProtolUtil;
import io.dcloud.utils.ProtolUtilTest;
import io.dcloud.utils.ToastUtil;
import io.dcloud.view.DebugView;
import io.dcloud.widget.circleprogress.ColorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import protocol.entity.AnalyProtolHead;
import protocol.entity.ProtocolRecvEnvData;

@RunWith(RobolectricTestRunner.class)
public class OtherCallsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void kennelClientStartsTheServiceWhichRegistersForDeviceEvents() {
        // Only the side effect matters here: getting the singleton must start KennelService, which
        // the shadow application records as the next started service.
        KennelClient.getSingleton(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KennelService.class.getName(), started.getComponent().getClassName());
        // Building the service from the intent that was actually started runs its onCreate as the
        // system would, and the singleton check shows that create registers this instance.
        KennelService service = Robolectric.buildService(KennelService.class, started).create().get();
        assertSame(service, KennelService.getSingleton());
        // A non-null device listener after create shows the service registered for device events.
        assertNotNull(((TuyaHomeSdk.Device) TuyaHomeSdk.newDeviceInstance(null)).getDevListener());
    }

    @Test
    public void permissionsCheckerFindsAnyMissingPermission() {
        // Only these two are granted, so any check that includes RECORD_AUDIO must report a lack.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        PermissionsChecker checker = new PermissionsChecker(app);
        assertFalse(checker.lacksPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA));
        assertTrue(checker.lacksPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        // checkPermissionState fills the static permissionsList, and each entry's value must be
        // true only for the two granted permissions.
        checker.checkPermissionState();
        for (Map<String, Object> entry : PermissionsChecker.permissionsList) {
            String name = (String) entry.get(PermissionsChecker.PERMISSIONNAME);
            boolean granted = name.equals(Manifest.permission.ACCESS_FINE_LOCATION) || name.equals(Manifest.permission.CAMERA);
            assertEquals(name, granted, entry.get(PermissionsChecker.PERMISSIONVALUE));
        }
    }

    /**
     * Points the shadow WifiManager's connection info at the given SSID, so isAPMode reads it as
     * the current network.
     */
    private boolean apModeOn(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        return BindDeviceUtils.isAPMode();
    }

    @Test
    public void apModeIsADeviceHotspotSsidInAnyCase() {
        // The SDK is initialised before the first isAPMode call, and with no SSID set the answer
        // must be false.
        TuyaSdk.init(app);
        assertFalse(BindDeviceUtils.isAPMode());
        // Upper and lower case markers both count, while Home-SmartLife shows that ending with a
        // marker is not enough.
        assertTrue(apModeOn("SmartLife-1A2B"));
        assertTrue(apModeOn("TUYASMART_5F"));
        assertTrue(apModeOn("kennel-tlinkap-01"));
        assertFalse(apModeOn("Home-SmartLife"));
    }

    @Test
    public void toastsByTextOrStringId() {
        // showToast must use the long duration, and shortToast the short one after resolving the
        // string id through the app's resources.
        ToastUtil.showToast(app, "门已打开");
        assertEquals("门已打开", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        ToastUtil.shortToast(app, R.string.door);
        assertEquals("门", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void debugViewDrawsTheEnvironmentValues() throws Exception {
        DebugView view = new DebugView(app);
        // The frame is parsed as in ProtolUtilTest, so the view gets a fully filled environment
        // record.
        AnalyProtolHead head = ProtolUtil.analyHeadCmd(ProtolUtilTest.ENV_FRAME);
        ProtocolRecvEnvData env = new ProtocolRecvEnvData(head);
        ProtolUtil.analyProperty(head.getRestProtolcol(), env);
        view.setText(env);
        // Values are expected at x = 300 on this 600-pixel-wide canvas, and the loop below keeps
        // only text drawn there, leaving the labels out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 560, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            if (shadowOf(canvas).getDrawnTextEvent(i).x == 300) {
                values.add(shadowOf(canvas).getDrawnTextEvent(i).text);
            }
        }
        // The order is the draw order: 1234 is the weight, 005 the wait count and 30 the
        // temperature from ENV_FRAME.
        assertEquals(Arrays.asList("1234", "25", "1", "005", "O", "30", "V2.0.0", "V1.0.0"), values);
    }

    @Test
    public void rgbGradientWeightsTheStartColour() {
        // Each channel is start × 0.25 + end × 0.75. Red is 200×0.25 + 100×0.75 = 125, green is 0
        // + 40×0.75 = 30 and blue is 100×0.25 + 0 = 25, and alpha comes out 255 even though the
        // end colour's alpha is 0.
        int colour = ColorUtils.getRGBGradient(Color.rgb(200, 0, 100), Color.argb(0, 100, 40, 0), 0.25f);
        assertEquals(Color.argb(255, 125, 30, 25), colour);
    }
}
