/*
 * Wraps Android's Bluetooth LE API as one shared client with one scan and one GATT connection at a
 * time, reporting to listeners the caller sets. A scan keeps the devices whose advertised name
 * starts with the configured prefix and reports the growing list after each new address. It ends
 * on the configured timeout or on stopScanDevice. connectDevice opens the GATT link, and its
 * callback then discovers services, picks the write characteristic and turns on notifications,
 * whose values go to the receive callback. Connection changes and write outcomes become events,
 * and adapter broadcasts become switch events.
 */
package io.dcloud.cigarette.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The app's one BLE client, on Android's Bluetooth LE API.
 */
public class BleClient implements IBleClient {
    private static final String TAG = "BleClient";
    /** The client characteristic configuration descriptor, written to enable notifications. */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Created lazily by getSingleton and kept for the life of the process.
     */
    private static BleClient mSingleton;

    /**
     * Builds the client on the first call with the application context, so neither the registered
     * receiver nor the GATT link holds a screen. Later calls ignore their context and return the
     * same instance.
     */
    public static synchronized BleClient getSingleton(Context context) {
        if (mSingleton == null) {
            mSingleton = new BleClient(context.getApplicationContext());
        }
        return mSingleton;
    }

    private final Context mContext;
    private final BluetoothAdapter mAdapter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced whole by setBleConfig and read at scan start, on each scan result and at service
     * discovery, so a change only affects steps taken after it.
     */
    private BleConfig mConfig = new BleConfig();
    private OnSwitchListener mSwitchListener;
    private OnEventListener mEventListener;
    private OnRecvCallback mRecvCallback;

    private BluetoothLeScanner mScanner;
    private OnScanListener mScanListener;
    /**
     * Devices of the current scan, keyed by address in discovery order; cleared at each scan
     * start, so each address is reported once per scan.
     */
    private final Map<String, BleDevice> mFound = new LinkedHashMap<>();

    /**
     * Written under the lock and inside GATT callbacks, but read without the lock by
     * getConnectState, hence volatile.
     */
    private volatile eConnectState mConnectState = eConnectState.disconnected;
    /**
     * The link of the current connection, or null; GATT callbacks compare their gatt with it to
     * drop events from a link already released.
     */
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;

    private BleClient(Context context) {
        mContext = context;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = manager == null ? null : manager.getAdapter();
        // The receiver lives as long as the singleton and turns each adapter state broadcast into
        // a switch event.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra gives ERROR, which onAdapterState ignores.
                onAdapterState(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Maps the four adapter states to switch events; any other value returns before the listener
     * is called.
     */
    private void onAdapterState(int state) {
        eBleSwitchEvent event;
        switch (state) {
            case BluetoothAdapter.STATE_TURNING_ON:
                event = eBleSwitchEvent.turningOn;
                break;
            case BluetoothAdapter.STATE_ON:
                event = eBleSwitchEvent.on;
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                event = eBleSwitchEvent.turningOff;
                break;
            case BluetoothAdapter.STATE_OFF:
                event = eBleSwitchEvent.off;
                break;
            default:
                return;
        }
        // Read once into a local so that a listener cleared between the check and the call cannot
        // cause a null call.
        OnSwitchListener listener = mSwitchListener;
        if (listener != null) {
            listener.onSwitch(event);
        }
    }

    /**
     * With no listener set, the event is only logged.
     */
    private void raise(eBleEvent event) {
        Log.d(TAG, "event " + event.name());
        OnEventListener listener = mEventListener;
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    @Override
    public void setBleConfig(BleConfig bleConfig) {
        mConfig = bleConfig;
    }

    @Override
    public void setBleSwitchListener(OnSwitchListener listener) {
        mSwitchListener = listener;
    }

    @Override
    public void setBleEventListener(OnEventListener listener) {
        mEventListener = listener;
    }

    @Override
    public void setBleRecvCallback(OnRecvCallback callback) {
        mRecvCallback = callback;
    }

    /**
     * Needs both an adapter and the platform's BLE feature, so it is false on a device without
     * Bluetooth.
     */
    @Override
    public boolean isSupportBle() {
        return mAdapter != null && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    @Override
    public boolean isOpenBle() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    /**
     * Only asks the adapter to turn on and returns at once; the result arrives later as turningOn
     * and on switch events.
     */
    @Override
    public void openBle() {
        if (mAdapter != null && !mAdapter.isEnabled()) {
            mAdapter.enable();
        }
    }

    // ---- scan ----

    private final Runnable mScanTimeout = new Runnable() {
        @Override
        public void run() {
            // Posted by scanDevice to end the scan after the configured time; stopScanDevice
            // removes it when the scan ends sooner.
            stopScanDevice();
        }
    };

    /**
     * The name filter runs before taking the lock. When a prefix is set, an unnamed device is
     * dropped. With the prefix KEN, KEN-01 is kept and PHONE is dropped.
     */
    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            String name = device.getName();
            String filter = mConfig.getBroadcastName();
            if (!TextUtils.isEmpty(filter) && (name == null || !name.startsWith(filter))) {
                return;
            }
            synchronized (BleClient.this) {
                // A null listener means the scan is over, so late results are dropped; an address
                // already seen is not reported again, even if its RSSI has changed.
                if (mScanListener == null || mFound.containsKey(device.getAddress())) {
                    return;
                }
                mFound.put(device.getAddress(), new BleDevice(name, device.getAddress(), result.getRssi()));
                // The listener gets a copy, so later additions do not alter a list it may still
                // hold.
                mScanListener.onScan(new ArrayList<>(mFound.values()));
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.w(TAG, "scan failed " + errorCode);
            // Ending the scan here still gives the listener its onEnd after a failure.
            stopScanDevice();
        }
    };

    /**
     * Returns false without calling any listener when BLE is missing, the adapter is off or no
     * scanner exists. Otherwise it ends any running scan and starts a fresh one. The scan time is
     * in seconds, so 10 gives a 10000 ms timeout.
     */
    @Override
    public synchronized boolean scanDevice(OnScanListener listener) {
        if (!isSupportBle() || !isOpenBle()) {
            return false;
        }
        BluetoothLeScanner scanner = mAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            return false;
        }
        // Comes before clearing mFound and swapping the listener, so the old scan ends with its
        // own listener's onEnd.
        stopScanDevice();
        mFound.clear();
        mScanner = scanner;
        mScanListener = listener;
        scanner.startScan(mScanCallback);
        mHandler.postDelayed(mScanTimeout, mConfig.getScanTime() * 1000L);
        return true;
    }

    /**
     * A null listener marks that no scan is running, so a repeated call, or a call with no scan,
     * does nothing. The listener is cleared before onEnd runs, so onEnd is called once per scan.
     */
    @Override
    public synchronized void stopScanDevice() {
        if (mScanListener == null) {
            return;
        }
        // Removes the pending timeout, so it cannot cut short a scan started later.
        mHandler.removeCallbacks(mScanTimeout);
        try {
            mScanner.stopScan(mScanCallback);
        } catch (IllegalStateException e) {
            // Bluetooth went off: the scan has ended with it.
            Log.w(TAG, "stop scan: " + e.getMessage());
        }
        OnScanListener listener = mScanListener;
        mScanListener = null;
        mScanner = null;
        listener.onEnd();
    }

    // ---- connection ----

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Drops callbacks from a link that was released or replaced by a newer connectDevice.
            if (gatt != mGatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mConnectState = eConnectState.connected;
                raise(eBleEvent.connected);
                // Service discovery follows every connect, and its result sets up writing and
                // notifications.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // release closes the link and resets the state before listeners hear disconnected.
                release();
                raise(eBleEvent.disconnected);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // When the configured service is absent or discovery fails, the link stays connected
            // but sendData returns false, because no write characteristic is set.
            BluetoothGattService service = gatt.getService(UUID.fromString(mConfig.getServerUUID()));
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                Log.w(TAG, "service " + mConfig.getServerUUID() + " not found, status " + status);
                return;
            }
            // May be null when the service lacks it; sendData then returns false.
            mWriteCharacteristic = service.getCharacteristic(UUID.fromString(mConfig.getWriteCharacteristicUUID()));
            BluetoothGattCharacteristic notify = service.getCharacteristic(UUID.fromString(mConfig.getNotifyCharacteristicUUID()));
            // Enabling notifications on the local side alone is not enough; the descriptor write
            // below asks the device to send them.
            if (notify == null || !gatt.setCharacteristicNotification(notify, true)) {
                Log.w(TAG, "notifications not enabled");
                return;
            }
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
        }

        // Both overloads are overridden and both feed receive, so values arrive whichever form the
        // platform calls.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            receive(characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            receive(value);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Each write the stack completes raises one event, chosen by its status.
            raise(status == BluetoothGatt.GATT_SUCCESS ? eBleEvent.writeSuccess : eBleEvent.writeError);
        }
    };

    /**
     * Data arriving while no receive callback is set, and null data, are dropped.
     */
    private void receive(byte[] data) {
        OnRecvCallback callback = mRecvCallback;
        if (callback != null && data != null) {
            callback.onRecv(data);
        }
    }

    @Override
    public eConnectState getConnectState() {
        return mConnectState;
    }

    /**
     * Rejects a malformed address or a disabled adapter. Any earlier link is released first
     * without a disconnected event. The connecting event is raised before connectGatt, so
     * listeners see it before connected, and autoConnect false asks for a direct connection.
     */
    @Override
    public synchronized boolean connectDevice(String address) {
        if (!BluetoothAdapter.checkBluetoothAddress(address) || !isOpenBle()) {
            return false;
        }
        release();
        mConnectState = eConnectState.connecting;
        raise(eBleEvent.connecting);
        mGatt = mAdapter.getRemoteDevice(address).connectGatt(mContext, false, mGattCallback);
        // When connectGatt gives no link, the state goes back to disconnected and false is
        // returned.
        if (mGatt == null) {
            mConnectState = eConnectState.disconnected;
            return false;
        }
        return true;
    }

    /**
     * Only asks the link to disconnect; release and the disconnected event follow later in
     * onConnectionStateChange.
     */
    @Override
    public synchronized void disconnectDevice() {
        if (mGatt == null) {
            return;
        }
        mConnectState = eConnectState.disconnecting;
        raise(eBleEvent.disconnecting);
        mGatt.disconnect();
    }

    /**
     * Releases at once without waiting for the device. It raises disconnected itself only when a
     * link existed, because callbacks from the closed link no longer match mGatt and are dropped.
     */
    @Override
    public synchronized void close() {
        boolean wasOpen = mGatt != null;
        release();
        if (wasOpen) {
            raise(eBleEvent.disconnected);
        }
    }

    /** Closes the connection, if any, and forgets its characteristics. */
    private synchronized void release() {
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
        // Cleared even when there is no link, so sendData cannot write to a characteristic left
        // from a past connection.
        mWriteCharacteristic = null;
        mConnectState = eConnectState.disconnected;
    }

    /**
     * Returns false only when there is no link or no write characteristic; once a write is
     * attempted it returns true. A write the stack refuses raises writeError at once, while an
     * accepted write later raises writeSuccess or writeError through onCharacteristicWrite.
     */
    @Override
    public synchronized boolean sendData(byte[] data) {
        BluetoothGattCharacteristic characteristic = mWriteCharacteristic;
        if (mGatt == null || characteristic == null) {
            return false;
        }
        characteristic.setValue(data);
        if (!mGatt.writeCharacteristic(characteristic)) {
            raise(eBleEvent.writeError);
        }
        return true;
    }
}
