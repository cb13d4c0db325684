/*
 * Android Service that, when created, stores itself in a static field and opens a Tuya device
 * instance for devId, registering a listener whose five callbacks only log what they receive.
 * Callers reach the running instance through getSingleton or by binding and calling
 * LocalBinder.getService. onDestroy unregisters the listener, destroys the device instance and
 * clears the static reference.
 */
package io.dcloud.com.xuanyiiot.kenner;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;

import io.dcloud.cigarette.utils.TraceUtil;

public class KennelService extends Service {
    private static final String TAG = "KennelService";
    private static KennelService mKennelService;
    private Handler mHandler;
    private ITuyaDevice mTuyaDevice;
    private String devId;

    /**
     * Returns null until onCreate has run, and again after onDestroy.
     */
    public static KennelService getSingleton() {
        return mKennelService;
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * The binder hands back this Service object directly, so it only works for clients bound in
     * the same process.
     */
    private final IBinder mBinder = new LocalBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * 为了本地连接
     */
    public class LocalBinder extends Binder {
        public KennelService getService() {
            return KennelService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TraceUtil.e(TAG, "onCreate");
        // Set before initialize, so getSingleton already returns this instance while the device is
        // being set up.
        mKennelService = this;
        initialize();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TraceUtil.e(TAG, "onDestroy");
        // The listener is removed before the device instance is destroyed, and both calls rely on
        // onCreate having assigned mTuyaDevice.
        mTuyaDevice.unRegisterDevListener();
        mTuyaDevice.onDestroy();
        // Cleared so that the next KennelClient starts the service again.
        mKennelService = null;

    }

    /**
     * Always reports success; initDevice gives no failure result to pass on.
     */
    public boolean initialize() {
        initDevice();
        return true;
    }


    private void initDevice() {
        // The device instance must exist before registerDevListener below, and onDestroy later
        // uses the same instance.
        mTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        mTuyaDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {
                TraceUtil.e(TAG, "mTuyaDevice接收数据=" + dpStr);
            }

            @Override
            public void onRemoved(String devId) {
                TraceUtil.e(TAG, "onRemoved=" + devId);
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                TraceUtil.e(TAG, "onStatusChanged=" + online);
            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {
                TraceUtil.e(TAG, "onNetworkStatusChanged=" + status);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                TraceUtil.e(TAG, "onDevInfoUpdate=" + devId);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TraceUtil.e(TAG, "onStartCommand");
        // Keeps the default restart behaviour of Service.onStartCommand.
        return super.onStartCommand(intent, flags, startId);
    }
}
