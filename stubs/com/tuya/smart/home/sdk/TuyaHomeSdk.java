/*
 * Stand-in for the device cloud SDK's entry point (the cloud is not part of this project): the
 * signed-in user, the cached device data, cloud API requests and device instances. A run plays
 * the cloud by registering what an API answers for a device (answer).
 */
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IRequestCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class TuyaHomeSdk {
    private static final UserInstance userInstance = new UserInstance();
    private static final DataInstance dataInstance = new DataInstance();
    private static final RequestInstance requestInstance = new RequestInstance();
    private static final Map<String, Device> devices = new HashMap<>();

    public static UserInstance getUserInstance() {
        return userInstance;
    }

    public static DataInstance getDataInstance() {
        return dataInstance;
    }

    public static RequestInstance getRequestInstance() {
        return requestInstance;
    }

    /** The device devId; the same instance each time for the same id. */
    public static synchronized ITuyaDevice newDeviceInstance(String devId) {
        Device device = devices.get(devId);
        if (device == null) {
            device = new Device();
            devices.put(devId, device);
        }
        return device;
    }

    public static class UserInstance {
        /** The signed-in user: nobody signs in to the stand-in cloud. */
        public User getUser() {
            return null;
        }
    }

    public static class DataInstance {
        /** The cached record of devId: the stand-in cloud loads no home, so there is none. */
        public DeviceBean getDeviceBean(String devId) {
            return null;
        }
    }

    public static class RequestInstance {
        private final Map<String, String> answers = new HashMap<>();

        /** Plays the cloud: apiName asked for devId answers json from now on. */
        public synchronized void answer(String apiName, String devId, String json) {
            answers.put(apiName + "/" + devId, json);
        }

        /** Answers on the main thread: the registered result, or a failure for an unknown device. */
        public void requestWithApiName(String apiName, String version, Map<String, Object> params,
                                       final IRequestCallback callback) {
            final String key = apiName + "/" + params.get("devId");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    String json;
                    synchronized (RequestInstance.this) {
                        json = answers.get(key);
                    }
                    if (json != null) {
                        callback.onSuccess(json);
                    } else {
                        callback.onFailure("DEVICE_NOT_FOUND", "no such device: " + key);
                    }
                }
            });
        }
    }

    /** A device of the cloud: it keeps the listener that its events go to. */
    public static class Device implements ITuyaDevice {
        private IDevListener listener;

        @Override
        public void registerDevListener(IDevListener listener) {
            this.listener = listener;
        }

        @Override
        public void unRegisterDevListener() {
            listener = null;
        }

        /** Releases the handle: the next newDeviceInstance for its id makes a new one. */
        @Override
        public void onDestroy() {
            synchronized (TuyaHomeSdk.class) {
                devices.values().remove(this);
            }
        }

        public IDevListener getDevListener() {
            return listener;
        }
    }
}
