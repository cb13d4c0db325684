package io.dcloud.cigarette.ble;

/**
 * A device found by a scan, as the page gets it: {"address":…,"name":…,"rssi":…}.
 */
public class BleDevice {
    private final String name;
    private final String address;
    private final int rssi;

    public BleDevice(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /** Signal strength in dBm. */
    public int getRssi() {
        return rssi;
    }
}
