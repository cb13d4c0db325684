package io.dcloud.cigarette.ble;

/**
 * What the client scans for and talks to. Defaults: a 10 s scan, no name filter, service FFE0
 * with the write characteristic FFE1 and the notify characteristic FFE2.
 */
public class BleConfig {
    /** Seconds a scan lasts. */
    private int scanTime = 10;
    /** Only devices whose advertised name starts with this are listed; empty lists all. */
    private String broadcastName = "";
    private String serverUUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    private String writeCharacteristicUUID = "0000ffe1-0000-1000-8000-00805f9b34fb";
    private String notifyCharacteristicUUID = "0000ffe2-0000-1000-8000-00805f9b34fb";

    public int getScanTime() {
        return scanTime;
    }

    public void setScanTime(int scanTime) {
        this.scanTime = scanTime;
    }

    public String getBroadcastName() {
        return broadcastName;
    }

    public void setBroadcastName(String broadcastName) {
        this.broadcastName = broadcastName;
    }

    public String getServerUUID() {
        return serverUUID;
    }

    public void setServerUUID(String serverUUID) {
        this.serverUUID = serverUUID;
    }

    public String getWriteCharacteristicUUID() {
        return writeCharacteristicUUID;
    }

    public void setWriteCharacteristicUUID(String writeCharacteristicUUID) {
        this.writeCharacteristicUUID = writeCharacteristicUUID;
    }

    public String getNotifyCharacteristicUUID() {
        return notifyCharacteristicUUID;
    }

    public void setNotifyCharacteristicUUID(String notifyCharacteristicUUID) {
        this.notifyCharacteristicUUID = notifyCharacteristicUUID;
    }
}
