/*
 * Bridges a singleton IBleClient to JavaScript in a DCloud webview. Each exposed method reads its
 * arguments from a JSONArray, usually with a callback id at index 0, and answers either
 * synchronously through wrapJsVar or later through JSUtil.execCallback. The listener installed by
 * setBleEventListener is the only path that delivers connection and write events, so results for
 * connectDevice and sendData reach JavaScript only after that listener is set. One pending connect
 * target and one pending send target are held in fields, and each new call overwrites the previous
 * one.
 */
package io.dcloud.plugin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import io.dcloud.cigarette.ble.BleClient;
import io.dcloud.cigarette.ble.BleConfig;
import io.dcloud.cigarette.ble.BleDevice;
import io.dcloud.cigarette.ble.IBleClient;
import io.dcloud.cigarette.utils.JSONObjectPack;
import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlePlugin extends StandardFeature {
    /**
     * Obtained in init from the application context; every bridge method assumes init has already
     * run.
     */
    private IBleClient mBleClient;
    @Override
    public void init(AbsMgr pViewManager, String pFeatureName) {
        super.init(pViewManager, pFeatureName);
        mBleClient = BleClient.getSingleton(this.mApplicationContext);
        // Starts with no write outstanding, so write events are ignored until sendData arms the
        // flag.
        isMonitorSend=false;
    }
    @Override
    public void onStart(Context pContext, Bundle pSavedInstanceState,String[] pRuntimeArgs) {
    }

    /**
     * Argument order is scanTime, broadcast name, service UUID, write characteristic UUID, notify
     * characteristic UUID. Missing entries read as 0 or "" and keep BleConfig's own defaults; for
     * example [0, "", "abc"] sets only the service UUID.
     */
    public String setBleConfig(IWebview pWebview, JSONArray pArgss) {
        int scanTime = pArgss.optInt(0);
        String broadcastName = pArgss.optString(1);
        String serverUUID = pArgss.optString(2);
        String writeCharacteristicUUID = pArgss.optString(3);
        String notifyCharacteristicUUID = pArgss.optString(4);
        BleConfig bleConfig = new BleConfig();
        if (scanTime != 0) {
            bleConfig.setScanTime(scanTime);
        }
        if (!TextUtils.isEmpty(broadcastName)) {
            bleConfig.setBroadcastName(broadcastName);
        }
        if (!TextUtils.isEmpty(serverUUID)) {
            bleConfig.setServerUUID(serverUUID);
        }
        if (!TextUtils.isEmpty(writeCharacteristicUUID)) {
            bleConfig.setWriteCharacteristicUUID(writeCharacteristicUUID);
        }
        if (!TextUtils.isEmpty(notifyCharacteristicUUID)) {
            bleConfig.setNotifyCharacteristicUUID(notifyCharacteristicUUID);
        }
        mBleClient.setBleConfig(bleConfig);
        return JSUtil.wrapJsVar(true);
    }

    public void setBleSwitchListener(final IWebview pWebview, JSONArray pArgss) {
        final String callbackId = pArgss.optString(0);
        // The callback is kept open (keepCallback true), so the same JavaScript callback fires on
        // every switch event.
        mBleClient.setBleSwitchListener(new IBleClient.OnSwitchListener() {
            @Override
            public void onSwitch(IBleClient.eBleSwitchEvent event) {
                JSONObject jsonObject = JSONObjectPack.getJsonObject("switch", event.name());
                JSUtil.execCallback(pWebview, callbackId, jsonObject, JSUtil.OK, true);
            }
        });
    }
    public void setBleEventListener(final IWebview pWebview, JSONArray pArgss) {
        final String callbackId = pArgss.optString(0);
        mBleClient.setBleEventListener(new IBleClient.OnEventListener() {
            @Override
            public void onEvent(IBleClient.eBleEvent event) {
                // Each event goes first to the general callback, then to the pending connect and
                // send handlers, which ignore events outside their own kinds.
                JSONObject jsonObject = JSONObjectPack.getJsonObject("ble", event.name());
                JSUtil.execCallback(pWebview, callbackId, jsonObject, JSUtil.OK, true);
                execCallbackConnectEvent(event);
                execCallbackWriteEvent(event);
            }
        });
    }

    public void setBleRecvCallback(final IWebview pWebview, JSONArray pArgss) {
        final String callbackId = pArgss.optString(0);
        mBleClient.setBleRecvCallback(new IBleClient.OnRecvCallback() {
            @Override
            public void onRecv(byte[] data) {
                String mStr="";
                // Formats each byte as two upper-case hex digits. The & 0xFF stops sign extension,
                // so (byte)-1 gives "FF" rather than "ffffffff". For bytes {0x0A, 0xFF} the result
                // is "0x0A,0xFF," with a trailing comma.
                for (int i=0;i<data.length;i++)
                {
                    String str=Integer.toHexString(data[i] & 0xFF);
                    if (str.length() == 1)
                    {
                        str = '0' + str;
                    }
                    Log.d("循环接收数据",i+"===>"+str.toUpperCase());
                    String output = "0x" + str.toUpperCase() + ",";
                    mStr=mStr+output;
                }
                Log.d("接收数据",mStr);
                JSONObject jsonObject = JSONObjectPack.getJsonObject("recv", mStr);
                JSUtil.execCallback(pWebview, callbackId, jsonObject, JSUtil.OK, true);
            }
        });
    }
    public String isSupportBle(IWebview pWebview, JSONArray pArgss) {
        return JSUtil.wrapJsVar(mBleClient.isSupportBle());
    }
    public String isOpenBle(IWebview pWebview, JSONArray pArgss) {
        return JSUtil.wrapJsVar(mBleClient.isOpenBle());
    }
    /**
     * Returns true as soon as openBle is called, without reading any result from it.
     */
    public String openBle(IWebview pWebview, JSONArray pArgss) {
        mBleClient.openBle();
        return JSUtil.wrapJsVar(true);
    }
    public void scanDevice(final IWebview pWebview, JSONArray pArgss) {
        final String callbackId = pArgss.optString(0);
        // A false return means the scan did not start; the error callback then closes the
        // JavaScript callback at once.
        if (!mBleClient.scanDevice(new IBleClient.OnScanListener() {
            @Override
            public void onScan(List<BleDevice> results) {
                JSONArray jsonArray = new JSONArray();
                // Serialises the devices with fastjson and re-parses them into an org.json array.
                // If parsing fails, an empty list is sent.
                try {
                    String array = JSON.toJSONString(results);
                    jsonArray =new JSONArray(array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject jsonObject = new JSONObjectPack()
                        .putValue("result", "devices")
                        .putValue("list", jsonArray)
                        .getJSONObject();
                JSUtil.execCallback(pWebview, callbackId, jsonObject, JSUtil.OK, true);
            }

            @Override
            public void onEnd() {
                JSONObject jsonObject = JSONObjectPack.getJsonObject("result", "end");
                // Sent with keepCallback false, so this end notice is the last message on the scan
                // callback.
                JSUtil.execCallback(pWebview, callbackId, jsonObject, JSUtil.OK, false);
            }
        })) {
            JSONObject jsonObject = JSONObjectPack.getJsonObject("result", "error");
            JSUtil.execCallback(pWebview, callbackId, jsonObject, JSUtil.ERROR, false);
        }
    }
    public String stopScanDevice(IWebview pWebview, JSONArray pArgss) {
        mBleClient.stopScanDevice();
        return JSUtil.wrapJsVar(true);
    }

    public String getConnectState(IWebview pWebview, JSONArray pArgss) {
        // Returns the enum constant's name as a string.
        return JSUtil.wrapJsVar(mBleClient.getConnectState().name());
    }

    private IWebview mConnectWebView;
    private String mConnectCallbackID;

    /**
     * Argument 0 is the callback id and argument 1 is the device address. The webview and id are
     * kept so that later connection events can be routed back to them.
     */
    public void connectDevice(IWebview pWebview, JSONArray pArgss) {
        mConnectWebView = pWebview;
        mConnectCallbackID = pArgss.optString(0);
        String deviceAddress = pArgss.optString(1);
        if (!mBleClient.connectDevice(deviceAddress)) {
            JSONObject jsonObject = JSONObjectPack.getJsonObject("result", "error");
            JSUtil.execCallback(mConnectWebView, mConnectCallbackID, jsonObject, JSUtil.ERROR, false);
            // Clears the target after an immediate failure, so that stray connection events are
            // not sent to a closed callback.
            mConnectWebView = null;
        }
    }

    /**
     * Reports only connecting, connected, disconnecting and disconnected. Only disconnected closes
     * the callback (keepCallback false) and clears the target, so one connectDevice call can see
     * several state changes.
     */
    private void execCallbackConnectEvent(IBleClient.eBleEvent event) {
        if (mConnectWebView == null) {
            return;
        }
        JSONObjectPack jsonObjectPack = new JSONObjectPack().putValue("result", "event");
        if (event == IBleClient.eBleEvent.connecting) {
            JSONObject jsonObject = jsonObjectPack.putValue("connect", event.name()).getJSONObject();
            JSUtil.execCallback(mConnectWebView, mConnectCallbackID, jsonObject, JSUtil.OK, true);
        } else if (event == IBleClient.eBleEvent.connected) {
            JSONObject jsonObject = jsonObjectPack.putValue("connect", event.name()).getJSONObject();
            JSUtil.execCallback(mConnectWebView, mConnectCallbackID, jsonObject, JSUtil.OK, true);
        } else if (event == IBleClient.eBleEvent.disconnecting) {
            JSONObject jsonObject = jsonObjectPack.putValue("connect", event.name()).getJSONObject();
            JSUtil.execCallback(mConnectWebView, mConnectCallbackID, jsonObject, JSUtil.OK, true);
        } else if (event == IBleClient.eBleEvent.disconnected) {
            JSONObject jsonObject = jsonObjectPack.putValue("connect", event.name()).getJSONObject();
            JSUtil.execCallback(mConnectWebView, mConnectCallbackID, jsonObject, JSUtil.OK, false);
            mConnectWebView = null;
        }
    }
    public String disconnectDevice(IWebview pWebview, JSONArray pArgss) {
        mBleClient.disconnectDevice();
        return JSUtil.wrapJsVar(true);
    }
    public String close(IWebview pWebview, JSONArray pArgss) {
        mBleClient.close();
        return JSUtil.wrapJsVar(true);
    }

    private IWebview mSendWebView;
    private String mSendCallbackID;
    //定义一个发送回调监听参数
    private boolean isMonitorSend;

    /**
     * Argument 1 must be a JSON array of integers. Each value is cast to byte, keeping its low 8
     * bits: 255 becomes 0xFF (-1) and 256 becomes 0. The flag is set before sending so that a
     * write event raised during sendData is still caught.
     */
    public void sendData(final IWebview pWebview, JSONArray pArgss) {
        isMonitorSend=true;
        mSendWebView = pWebview;
        mSendCallbackID = pArgss.optString(0);
        JSONArray array = pArgss.optJSONArray(1);
        byte[] dataBytes = new byte[array.length()];
        for (int i = 0; i < array.length(); i++) {
            dataBytes[i] = (byte) array.optInt(i);
        }
        if (mBleClient.sendData(dataBytes)) {
            Log.d("TAG-CFG","发送完成"+Arrays.toString(dataBytes));
        } else {
            // On an immediate send failure, disarms the flag so that a later write event cannot
            // also answer this callback.
            isMonitorSend=false;
            JSONObject jsonObject = JSONObjectPack.getJsonObject("result", "error");
            JSUtil.execCallback(mSendWebView, mSendCallbackID, jsonObject, JSUtil.ERROR, false);
            Log.d("TAG-CFG","发送失败");
        }
    }
    /**
     * Only the first writeSuccess or writeError after sendData yields a result; the flag is then
     * cleared and further write events are ignored. Both outcomes use status OK and differ only in
     * result: "success" or "fail".
     */
    private void execCallbackWriteEvent(IBleClient.eBleEvent event) {
        if (mSendWebView == null) {
            return;
        }
        if (isMonitorSend)
        {
            if (event == IBleClient.eBleEvent.writeSuccess) {
                isMonitorSend=false;
                JSONObject jsonObject = JSONObjectPack.getJsonObject("result", "success");
                JSUtil.execCallback(mSendWebView, mSendCallbackID, jsonObject, JSUtil.OK,false);
            }else if (event == IBleClient.eBleEvent.writeError) {
                isMonitorSend=false;
                JSONObject jsonObject = JSONObjectPack.getJsonObject("result", "fail");
                JSUtil.execCallback(mSendWebView, mSendCallbackID, jsonObject, JSUtil.OK,false);
            }
        }
    }
    /**
     * Replies at once with the current epoch milliseconds under "result", using status ERROR. It
     * also replaces the send target, so a pending sendData result goes to this callback id
     * instead.
     */
    public void testSend(final IWebview pWebview, JSONArray pArgss) {
        Log.d("TAG-CFG","接收到下发指令"+pArgss.toString());
        mSendWebView = pWebview;
        mSendCallbackID = pArgss.optString(0);
        Date date = new Date();
        JSONObject jsonObject = JSONObjectPack.getJsonObject("result", date.getTime());
        JSUtil.execCallback(mSendWebView, mSendCallbackID, jsonObject, JSUtil.ERROR,false);
        Log.d("TAG-CFG","完成下发指令=回调=callbackId="+mSendCallbackID+pArgss.toString());
    }
}
