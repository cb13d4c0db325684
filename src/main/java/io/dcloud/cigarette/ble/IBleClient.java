package io.dcloud.cigarette.ble;

import java.util.List;

/**
 * The app's Bluetooth LE client: one connection to a kennel, configured by BleConfig. The names
 * of the enums below reach the page as they are.
 */
public interface IBleClient {
    /** The adapter's switching (its state-changed broadcast). */
    enum eBleSwitchEvent {
        turningOn, on, turningOff, off
    }

    /** What happens to the connection and to each write. */
    enum eBleEvent {
        connecting, connected, disconnecting, disconnected, writeSuccess, writeError
    }

    enum eConnectState {
        disconnected, connecting, connected, disconnecting
    }

    interface OnSwitchListener {
        void onSwitch(eBleSwitchEvent event);
    }

    interface OnEventListener {
        void onEvent(eBleEvent event);
    }

    interface OnRecvCallback {
        void onRecv(byte[] data);
    }

    interface OnScanListener {
        /** The devices found so far in this scan, each once; called on each new one. */
        void onScan(List<BleDevice> results);

        /** The scan is over (scan time passed, or stopped). */
        void onEnd();
    }

    void setBleConfig(BleConfig bleConfig);

    void setBleSwitchListener(OnSwitchListener listener);

    void setBleEventListener(OnEventListener listener);

    void setBleRecvCallback(OnRecvCallback callback);

    boolean isSupportBle();

    boolean isOpenBle();

    void openBle();

    /** Starts a scan; false when BLE is unsupported or off. */
    boolean scanDevice(OnScanListener listener);

    void stopScanDevice();

    eConnectState getConnectState();

    /** Connects to the device at address; false for an invalid address or Bluetooth off. */
    boolean connectDevice(String address);

    void disconnectDevice();

    void close();

    /** Writes data to the write characteristic; false when there is none (not connected). */
    boolean sendData(byte[] data);
}
