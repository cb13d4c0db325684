/*
 * Stand-in for the camera and its SDK connection (neither is part of this project). It keeps
 * the connection's state, answers each operation at once with the value asked, and hands video
 * frames that a run sends (sendVideoFrame) to the registered listener while previewing.
 */
package com.tuya.smart.camera.middleware.p2p;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

import java.io.File;

public class CameraStandIn implements ICameraP2P {
    static CameraStandIn current;
    private static final int SESSION = 1;
    private static final int NOT_CONNECTED = -3;
    private boolean created;
    private boolean connected;
    private boolean previewing;
    private boolean talking;
    private String recordPath;
    private OnP2PCameraListener listener;

    /** The camera the factory made last; null once destroyed. */
    public static CameraStandIn current() {
        return current;
    }

    /** The camera sends one video frame taken at time. */
    public void sendVideoFrame(long time) {
        if (previewing && listener != null) {
            // Unlike the camera SDK, which hands each frame's decoded Y, U and V planes with its
            // size and strides, this stub passes null planes and zero sizes, so only the two
            // timestamps and the camera carry data.
            listener.onReceiveFrameYUVData(SESSION, null, null, null, 0, 0, 0, 0, time, time, 0, this);
        }
    }

    private static void answer(OperationDelegateCallBack callBack, boolean ok, String data) {
        if (callBack == null) {
            return;
        }
        if (ok) {
            callBack.onSuccess(SESSION, 0, data);
        } else {
            callBack.onFailure(SESSION, 0, NOT_CONNECTED);
        }
    }

    @Override
    public void createDevice(OperationDelegateCallBack callBack, ConfigCameraBean config) {
        created = config != null && config.getDevId() != null;
        answer(callBack, created, null);
    }

    @Override
    public void connect(OperationDelegateCallBack callBack) {
        connected = created;
        answer(callBack, connected, null);
    }

    @Override
    public boolean isConnecting() {
        return connected;
    }

    @Override
    public void disconnect(OperationDelegateCallBack callBack) {
        connected = previewing = talking = false;
        answer(callBack, true, null);
    }

    @Override
    public void startPreview(OperationDelegateCallBack callBack) {
        previewing = connected;
        answer(callBack, previewing, null);
    }

    @Override
    public void stopPreview(OperationDelegateCallBack callBack) {
        previewing = false;
        answer(callBack, true, null);
    }

    @Override
    public void setMute(PLAYMODE mode, int mute, OperationDelegateCallBack callBack) {
        answer(callBack, true, String.valueOf(mute));
    }

    @Override
    public void setVideoClarity(int clarity, OperationDelegateCallBack callBack) {
        answer(callBack, connected, String.valueOf(clarity));
    }

    @Override
    public void snapshot(String dir, Context context, PLAYMODE mode, OperationDelegateCallBack callBack) {
        answer(callBack, previewing, dir);
    }

    @Override
    public void startRecordLocalMp4(String dir, String fileName, Context context, OperationDelegateCallBack callBack) {
        recordPath = previewing ? new File(dir, fileName).getPath() : null;
        answer(callBack, previewing, recordPath);
    }

    @Override
    public void stopRecordLocalMp4(OperationDelegateCallBack callBack) {
        answer(callBack, recordPath != null, recordPath);
        recordPath = null;
    }

    @Override
    public void startAudioTalk(OperationDelegateCallBack callBack) {
        talking = connected;
        answer(callBack, talking, null);
    }

    @Override
    public void stopAudioTalk(OperationDelegateCallBack callBack) {
        answer(callBack, talking, null);
        talking = false;
    }

    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeOnP2PCameraListener() {
        listener = null;
    }

    /**
     * Empty in this stub, unlike the camera SDK, which binds the monitor view so that it renders
     * the stream; here nothing is drawn.
     */
    @Override
    public void generateCameraView(Monitor monitor) {
    }
}
