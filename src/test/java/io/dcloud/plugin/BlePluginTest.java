/*
 * Exercises BlePlugin by calling its methods as the web runtime would, recording each callback in
 * got as "id message". ERROR is added for error status, and " closed" when the callback is not
 * kept. setUp clears the BleClient singleton, turns on LE support and the adapter, then
 * initialises a fresh plugin. connect() plays the peer through ShadowBluetoothGatt, offering a
 * service with a write and a notify characteristic. Scans are fed by calling the registered scan
 * callbacks directly, and timed behaviour is driven by advancing the main looper's clock.
 */
package io.dcloud.plugin;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import io.dcloud.cigarette.ble.BleClient;
import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** The page's calls as the web runtime makes them; each answer the page gets is one line of got. */
@RunWith(RobolectricTestRunner.class)
public class BlePluginTest {
    static final String ADDRESS = "A4:C1:38:00:00:01";
    /**
     * The three characteristics share this service's base UUID; CLIENT_CONFIG is the standard
     * descriptor that switches notifications on.
     */
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final List<String> got = new ArrayList<>();
    /**
     * keep false appends " closed", marking the callback finished; status ERROR appends " ERROR".
     */
    private final IWebview page = (id, message, status, keep) ->
            got.add(id + " " + message + (status == JSUtil.ERROR ? " ERROR" : "") + (keep ? "" : " closed"));
    private Application app;
    private BluetoothAdapter adapter;
    private BlePlugin plugin;
    private BluetoothGatt gatt;
    private ShadowBluetoothGatt peer;

    @Before
    public void setUp() throws Exception {
        // The client is one per app; each test is a new app.
        Field singleton = BleClient.class.getDeclaredField("mSingleton");
        singleton.setAccessible(true);
        // The field is static, so null is passed as the instance and the value is set to null.
        singleton.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // Both the LE feature and the enabled adapter must be on for scan and connect to proceed;
        // tests that switch either off check the refusals.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        plugin = new BlePlugin();
        plugin.init(new AbsMgr(app), "BLE");
    }

    static JSONArray args(Object... values) {
        // Wraps the values in a JSON array, the form in which the plugin methods read their
        // arguments; the first value is the callback id.
        return new JSONArray(asList(values));
    }

    private void advertise(String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // Delivers the advertisement to every callback the plugin's scan has registered, all with
        // RSSI -60.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -60, 0));
        }
    }

    private void idle(int seconds) {
        // Advances the main looper's clock by the given seconds, running whatever falls due, such
        // as the scan's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The kennel accepts the connection and offers the default service. */
    private void connect() {
        // The event listener is registered first so connection events reach "ev".
        plugin.setBleEventListener(page, args("ev"));
        plugin.connectDevice(page, args("conn", ADDRESS));
        // The connect call opens one GATT on the device, and this is the object the shadow answers
        // for.
        gatt = shadowOf(adapter.getRemoteDevice(ADDRESS)).getBluetoothGatts().get(0);
        peer = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        // The service and notification permission are set before notifyConnection, so the plugin
        // finds them on connecting.
        peer.addDiscoverableService(service);
        peer.allowCharacteristicNotification(notify);
        peer.notifyConnection(ADDRESS);
        // Connection answers are cleared so each test sees only its own.
        got.clear();
    }

    private BluetoothGattCharacteristic characteristic(UUID uuid) {
        return gatt.getService(SERVICE).getCharacteristic(uuid);
    }

    @Test
    public void configuredScanListsEachMatchingDeviceOnceAndEndsAfterTheScanTime() {
        // With 2 and KEN, KEN-1 and KEN-3 are listed, PHONE is not, and the scan ends after two
        // seconds.
        assertEquals("true", plugin.setBleConfig(page, args(2, "KEN")));
        plugin.scanDevice(page, args("scan"));
        advertise(ADDRESS, "KEN-1");
        // The repeat of KEN-1 must not list it twice.
        advertise(ADDRESS, "KEN-1");
        advertise("A4:C1:38:00:00:02", "PHONE");
        advertise("A4:C1:38:00:00:03", "KEN-3");
        String first = "{\"address\":\"" + ADDRESS + "\",\"name\":\"KEN-1\",\"rssi\":-60}";
        String third = "{\"address\":\"A4:C1:38:00:00:03\",\"name\":\"KEN-3\",\"rssi\":-60}";
        idle(1);
        // Each new match sends the whole list so far: one answer with KEN-1, then one with KEN-1
        // and KEN-3, both within the first second.
        assertEquals(asList("scan {\"result\":\"devices\",\"list\":[" + first + "]}",
                "scan {\"result\":\"devices\",\"list\":[" + first + "," + third + "]}"), got);
        idle(1);
        // At two seconds the scan ends with a closing answer and its scan callback is
        // unregistered.
        assertEquals("scan {\"result\":\"end\"} closed", got.get(2));
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void stopScanEndsTheScanAtOnce() {
        plugin.scanDevice(page, args("scan"));
        // Stopping answers true and sends the end at once; idling 10 s then shows that no second
        // end arrives.
        assertEquals("true", plugin.stopScanDevice(page, args()));
        assertEquals(asList("scan {\"result\":\"end\"} closed"), got);
        idle(10);
        assertEquals(1, got.size());
    }

    @Test
    public void scanIsRefusedWhileBluetoothIsOff() {
        shadowOf(adapter).setEnabled(false);
        plugin.scanDevice(page, args("scan"));
        // The scan is refused at once with an error, and the callback is closed.
        assertEquals(asList("scan {\"result\":\"error\"} ERROR closed"), got);
    }

    @Test
    public void bluetoothSwitchingReachesThePage() {
        plugin.setBleSwitchListener(page, args("switch"));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle(0);
        assertEquals(asList("switch {\"switch\":\"turningOff\"}", "switch {\"switch\":\"off\"}"), got);
    }

    @Test
    public void adapterChecksAndSwitchingOn() {
        shadowOf(adapter).setEnabled(false);
        assertEquals("true", plugin.isSupportBle(page, args()));
        assertEquals("false", plugin.isOpenBle(page, args()));
        // openBle answers true and the adapter is on afterwards; isSupportBle follows only the LE
        // feature flag, not whether the adapter is on.
        assertEquals("true", plugin.openBle(page, args()));
        assertEquals("true", plugin.isOpenBle(page, args()));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        assertEquals("false", plugin.isSupportBle(page, args()));
    }

    @Test
    public void connectionStatesReachTheConnectCallbackAndTheEventListener() {
        plugin.setBleEventListener(page, args("ev"));
        plugin.connectDevice(page, args("conn", ADDRESS));
        // The state can be read as a JSON string right after connectDevice, before the peer
        // answers.
        assertEquals("\"connecting\"", plugin.getConnectState(page, args()));
        BluetoothGatt connecting = shadowOf(adapter.getRemoteDevice(ADDRESS)).getBluetoothGatts().get(0);
        Shadow.<ShadowBluetoothGatt>extract(connecting).notifyConnection(ADDRESS);
        assertEquals("\"connected\"", plugin.getConnectState(page, args()));
        plugin.disconnectDevice(page, args());
        assertEquals("\"disconnected\"", plugin.getConnectState(page, args()));
        // Each state goes first to the event listener and then to the connect callback, which is
        // closed only on disconnected.
        assertEquals(asList("ev {\"ble\":\"connecting\"}", "conn {\"result\":\"event\",\"connect\":\"connecting\"}",
                "ev {\"ble\":\"connected\"}", "conn {\"result\":\"event\",\"connect\":\"connected\"}",
                "ev {\"ble\":\"disconnecting\"}", "conn {\"result\":\"event\",\"connect\":\"disconnecting\"}",
                "ev {\"ble\":\"disconnected\"}", "conn {\"result\":\"event\",\"connect\":\"disconnected\"} closed"), got);
    }

    @Test
    public void closeReleasesTheConnection() {
        connect();
        plugin.close(page, args());
        // close releases the GATT itself and reports disconnected, closing the connect callback as
        // disconnectDevice does.
        assertTrue(peer.isClosed());
        assertEquals("\"disconnected\"", plugin.getConnectState(page, args()));
        assertEquals(asList("ev {\"ble\":\"disconnected\"}", "conn {\"result\":\"event\",\"connect\":\"disconnected\"} closed"), got);
    }

    @Test
    public void badAddressIsRefused() {
        plugin.connectDevice(page, args("conn", "not-an-address"));
        // An invalid address fails before any connection attempt.
        assertEquals(asList("conn {\"result\":\"error\"} ERROR closed"), got);
    }

    @Test
    public void notifiedBytesReachThePageAsHex() {
        plugin.setBleRecvCallback(page, args("recv"));
        connect();
        // Connecting writes ENABLE_NOTIFICATION_VALUE to the notify descriptor, so the page
        // receives changes without asking.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, peer.getLatestWrittenBytes());
        peer.getGattCallback().onCharacteristicChanged(gatt, characteristic(NOTIFY), new byte[]{0x0A, (byte) 0xFF});
        // Each byte becomes 0x, two uppercase hex digits and a comma, trailing comma included, so
        // 0x0A and 0xFF give "0x0A,0xFF,".
        assertEquals(asList("recv {\"recv\":\"0x0A,0xFF,\"}"), got);
    }

    @Test
    public void sentBytesAreWrittenAndOnlyTheFirstWriteEventIsAnswered() {
        connect();
        plugin.sendData(page, args("send", args(1, 2, 255)));
        // The page's 255 is written as the byte 0xFF.
        assertArrayEquals(new byte[]{1, 2, (byte) 0xFF}, peer.getLatestWrittenBytes());
        peer.getGattCallback().onCharacteristicWrite(gatt, characteristic(WRITE), BluetoothGatt.GATT_SUCCESS);
        // Two write successes arrive, the first during sendData; both reach "ev", but only the
        // first answers the send callback, which it closes.
        assertEquals(asList("ev {\"ble\":\"writeSuccess\"}", "send {\"result\":\"success\"} closed",
                "ev {\"ble\":\"writeSuccess\"}"), got);
    }

    @Test
    public void failedWriteAnswersFail() {
        connect();
        // With the write result set to failure, the write event is writeError and the send answers
        // fail.
        peer.setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE);
        plugin.sendData(page, args("send", args(1)));
        assertEquals(asList("ev {\"ble\":\"writeError\"}", "send {\"result\":\"fail\"} closed"), got);
    }

    @Test
    public void sendIsRefusedWhenNothingIsConnected() {
        plugin.sendData(page, args("send", args(1)));
        // Without a connection, sendData fails with an error status.
        assertEquals(asList("send {\"result\":\"error\"} ERROR closed"), got);
    }

    @Test
    public void testSendAnswersAtOnceWithTheTime() {
        long before = System.currentTimeMillis();
        plugin.testSend(page, args("time"));
        // Splitting on ':' and '}' leaves the timestamp as the second piece; it must not be
        // earlier than the time taken before the call.
        String[] answer = got.get(0).split("[:}]");
        assertTrue(Long.parseLong(answer[1]) >= before);
        // The time answer uses error status and closes the callback.
        assertTrue(got.get(0).endsWith(" ERROR closed"));
    }
}
