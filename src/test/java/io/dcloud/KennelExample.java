/*
 * Runs as one Robolectric test that drives the camera screen and the BLE plug-in from start to
 * end, printing each step instead of asserting. The camera part opens the screen, registers the
 * cloud's config reply, taps controls and plays kennel status frames through a local broadcast.
 * show() prints only the log lines and toast that are new since the last step. The BLE part
 * declares the BLE feature, fakes scan results and a GATT peer carrying the default service, and
 * calls the plug-in as a page would, printing each reply the page receives.
 */
package io.dcloud;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.kennel.client.R;
import com.tuya.smart.camera.middleware.p2p.CameraStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuyasmart.camera.devicecontrol.TuyaCameraDeviceControlSDK;

import io.dcloud.activity.FullPlayActivity;
import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;
import io.dcloud.entity.InVokeJSBase;
import io.dcloud.plugin.BlePlugin;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: plays the app, the cloud, the kennel and the web page around the camera
 * screen and the BLE plug-in, and prints what each job does.
 */
@RunWith(RobolectricTestRunner.class)
public class KennelExample {
    /**
     * Robolectric's application, used for intents, broadcasts and the Bluetooth service.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The screen whose buttons show() reads; set by each open, so show must follow an open.
     */
    private Activity screen;
    /**
     * Count of data-point log lines already printed, so each step prints only the new ones.
     */
    private int shownDps;
    /**
     * The last toast printed; the latest toast stays readable afterwards, so comparing with it
     * keeps the same text from being printed again at later steps.
     */
    private String shownToast;

    @Test
    public void run() throws Exception {
        cameraScreen();
        blePlugin();
    }

    /**
     * Advances the paused main looper by duration and runs the tasks that fall due; ZERO runs only
     * the tasks already due.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Builds the screen through its full lifecycle with the extras it reads (device id, local key,
     * SDK provider), then runs the work it posted.
     */
    private Activity open(String devId) {
        Intent intent = new Intent(app, FullPlayActivity.class).putExtra("intent_devId", devId)
                .putExtra("intent_localkey", "local-key").putExtra("intent_sdk_provider", 2);
        Activity activity = Robolectric.buildActivity(FullPlayActivity.class, intent).setup().get();
        idle(Duration.ZERO);
        return activity;
    }

    /** Prints a step and what it did: published data points, toast, buttons, wait dialog. */
    private void show(String step) {
        idle(Duration.ZERO);
        System.out.println("* " + step);
        // Data points the screen publishes show up as log lines under the control SDK's tag;
        // substring(8) drops the first 8 characters of each message.
        List<ShadowLog.LogItem> dps = ShadowLog.getLogsForTag(TuyaCameraDeviceControlSDK.TAG);
        for (; shownDps < dps.size(); shownDps++) {
            System.out.println("    published " + dps.get(shownDps).msg.substring(8));
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(shownToast)) {
            System.out.println("    toast: " + toast);
        }
        shownToast = toast;
        StringBuilder buttons = new StringBuilder("    buttons:");
        // The four kennel controls, tapped below as door, air conditioner, UV lamp and ozone.
        for (int id : new int[]{R.id.door, R.id.temp, R.id.utll, R.id.o3}) {
            TextView button = screen.findViewById(id);
            buttons.append(' ').append(button.getText()).append(button.isEnabled() ? "" : "(disabled)");
        }
        // A latest dialog that is still showing marks a command waiting for the kennel's reply.
        boolean waiting = ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        System.out.println(buttons + (waiting ? "  [waiting for the kennel]" : ""));
    }

    private void tap(int id, String step) {
        screen.findViewById(id).performClick();
        show("tap " + step);
    }

    /**
     * Plays a status frame as the data-point broadcast the screen listens for, stored under dpData
     * in an InVokeJSBase.
     */
    private void status(String frame) {
        InVokeJSBase dpData = new InVokeJSBase();
        dpData.getResultData().put("dpData", frame);
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("io.dcloud.plugin.registerDev.DP_DATA").putExtra("dpData", dpData));
        show("kennel reports " + frame);
    }

    private void cameraScreen() throws InterruptedException {
        System.out.println("== Kennel camera screen ==");
        screen = open("unknown-kennel");
        show("open the screen for a kennel the cloud does not know");
        // Registers the cloud's reply to the config request for kennel-01, in the JSON shape
        // CameraInfoBean reads.
        TuyaHomeSdk.getRequestInstance().answer("tuya.m.ipc.config.get", "kennel-01",
                "{\"id\":\"rec-1\",\"p2pSpecifiedType\":4,\"p2pId\":\"p2p-1\",\"password\":\"pw\","
                        + "\"p2pConfig\":{\"initStr\":\"INIT\",\"p2pKey\":\"KEY\",\"ices\":[]}}");
        // Granted before the second screen opens, so the screen's record-permission check finds
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen = open("kennel-01");
        show("open the screen for kennel-01 (camera config registered with the cloud)");
        tap(R.id.door, "door");
        status("240:O");
        tap(R.id.temp, "air conditioner");
        status("236:1");
        tap(R.id.utll, "UV lamp while the door is open");
        status("240:C");
        tap(R.id.utll, "UV lamp");
        status("241:1");
        tap(R.id.o3, "ozone");
        status("243:1");
        tap(R.id.door, "door, and the kennel does not answer");
        // Sleeps 10.5 s of real time, past the 10 s that the next step's label names for the
        // unanswered command.
        Thread.sleep(10_500);
        show("10 s later");
        tap(R.id.btnMute, "mute");
        // A selected mute button means muted, so sound on is printed as its negation.
        System.out.println("    sound on: " + !screen.findViewById(R.id.btnMute).isSelected());
        tap(R.id.camera_quality, "clarity");
        // Reads which drawable the background was created from: hd means HD, any other means SD.
        System.out.println("    clarity: " + (shadowOf(screen.findViewById(R.id.camera_quality).getBackground())
                .getCreatedFromResId() == R.drawable.hd ? "HD" : "SD"));
        tap(R.id.btnSpeek, "talk");
        tap(R.id.btnSpeek, "talk again");
        tap(R.id.photo_Txt, "snapshot");
        tap(R.id.btnWeigthValid, "scale calibration");
        tap(R.id.btnUpdate, "MCU update");
        View video = screen.findViewById(R.id.camera_video_view);
        long t = SystemClock.uptimeMillis();
        // A down at y 300, a move to y 150 after 50 ms, then an up: a 150-pixel upward swipe on
        // the video view.
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 110, 150, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 110, 150, 0));
        show("swipe up on the video, release");
        // Pushes a frame through the camera connection the screen opened, to print how the screen
        // reacts.
        CameraStandIn.current().sendVideoFrame(40);
        show("the camera sends a video frame");
        tap(R.id.btn_return, "return");
        // Printed rather than asserted, like every result here.
        System.out.println("    screen finishing: " + screen.isFinishing());
    }

    private void blePlugin() throws Exception {
        System.out.println("== BLE plug-in, called by the page ==");
        // Declares the BLE feature so that the feature check in BleClient.isSupportBle passes.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        // Plays the page: it prints the callback id, the message, an ERROR status and whether the
        // callback stays open.
        IWebview page = (id, message, status, keep) -> System.out.println("    page <- " + id + " " + message
                + (status == JSUtil.ERROR ? " ERROR" : "") + (keep ? "" : " (closed)"));
        BlePlugin plugin = new BlePlugin();
        plugin.init(new AbsMgr(app), "BLE");
        System.out.println("* isSupportBle " + plugin.isSupportBle(page, args()) + ", isOpenBle " + plugin.isOpenBle(page, args()));
        System.out.println("* scanDevice while Bluetooth is off");
        // BleClient.scanDevice returns false while the adapter is off, before any scan starts.
        plugin.scanDevice(page, args("scan-1"));
        plugin.setBleSwitchListener(page, args("switch"));
        System.out.println("* openBle " + plugin.openBle(page, args()) + ", isOpenBle " + plugin.isOpenBle(page, args()));
        // Sends STATE_ON by hand; BleClient's receiver maps it to the on switch event for the
        // switch callback.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle(Duration.ZERO);
        // A 3 s scan with the prefix KEN: of the two devices below, only KEN-01 passes the name
        // filter.
        System.out.println("* setBleConfig(3 s, \"KEN\") " + plugin.setBleConfig(page, args(3, "KEN")));
        plugin.setBleEventListener(page, args("event"));
        plugin.setBleRecvCallback(page, args("recv"));
        System.out.println("* scanDevice; a kennel and a phone advertise; 3 s pass");
        plugin.scanDevice(page, args("scan-2"));
        String address = "A4:C1:38:00:00:01";
        for (String[] found : new String[][]{{address, "KEN-01"}, {"5C:F3:70:00:00:02", "PHONE"}}) {
            BluetoothDevice device = adapter.getRemoteDevice(found[0]);
            shadowOf(device).setName(found[1]);
            // Each result goes to every callback the scanner holds, BleClient's included.
            for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                callback.onScanResult(1, new ScanResult(device, null, -58, 0));
            }
        }
        // Three seconds reach the timeout posted as 3 × 1000 ms, so the scan ends and onEnd fires.
        idle(Duration.ofSeconds(3));
        System.out.println("* connectDevice " + address + "; the kennel accepts");
        plugin.connectDevice(page, args("connect", address));
        // The first link opened to this device, the one connectDevice created.
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(address)).getBluetoothGatts().get(0);
        ShadowBluetoothGatt kennel = Shadow.extract(gatt);
        // The peer mirrors the default config: service ffe0, write ffe1, and notify ffe2 with its
        // 2902 descriptor, so discovery in BleClient finds every UUID it looks up.
        BluetoothGattService service = new BluetoothGattService(uuid("ffe0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(uuid("ffe1"), BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid("ffe2"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        kennel.addDiscoverableService(service);
        // Lets setCharacteristicNotification on notify succeed during service discovery.
        kennel.allowCharacteristicNotification(notify);
        // Reports the connection, which makes BleClient raise connected and start service
        // discovery.
        kennel.notifyConnection(address);
        System.out.println("* getConnectState " + plugin.getConnectState(page, args()));
        System.out.println("* the kennel notifies 0x0A 0xFF");
        // Calls the overload that carries the value; BleClient hands the bytes to the receive
        // callback.
        kennel.getGattCallback().onCharacteristicChanged(gatt, notify, new byte[]{0x0A, (byte) 0xFF});
        System.out.println("* sendData [75, 69, 78]");
        // The bytes travel as a JSON array of ints.
        plugin.sendData(page, args("send", args(75, 69, 78)));
        System.out.println("    the kennel got " + Arrays.toString(kennel.getLatestWrittenBytes()));
        System.out.println("* testSend");
        plugin.testSend(page, args("test"));
        System.out.println("* disconnectDevice");
        // disconnectDevice only requests the disconnect; close then releases at once and raises
        // disconnected, so the next state read is disconnected.
        plugin.disconnectDevice(page, args());
        plugin.close(page, args());
        System.out.println("* close; getConnectState " + plugin.getConnectState(page, args()));
        System.out.println("* sendData with nothing connected");
        // No link remains, so BleClient.sendData returns false.
        plugin.sendData(page, args("send-2", args(1)));
    }

    /**
     * Puts a 16-bit id into the Bluetooth base UUID: ffe0 gives
     * 0000ffe0-0000-1000-8000-00805f9b34fb.
     */
    private static UUID uuid(String shortId) {
        return UUID.fromString(String.format("0000%s-0000-1000-8000-00805f9b34fb", shortId));
    }

    /**
     * Packs plug-in arguments the way the page sends them; args() gives an empty array.
     */
    private static JSONArray args(Object... values) {
        return new JSONArray(Arrays.asList(values));
    }
}
