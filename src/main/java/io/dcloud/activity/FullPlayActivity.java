/*
 * Shows a device's live camera stream full screen in landscape, sends switch commands for door,
 * air conditioning, UV lamp, ozone, weight check and firmware update, and shows the device's
 * reported state on the buttons. Startup is a chain: initData calls getApi, whose success fills
 * configCameraBean and calls initCameraView; createDevice posts 2099, whose handler calls connect;
 * connect's success posts 2033, whose handler enables the controls and calls preview. Most camera
 * SDK callbacks report through mHandler with a code and a result in arg1, so their visible effect
 * runs in handleMessage. Each command is built as a protocol head plus body, serialized by
 * ProtolUtil and published as one data point through mDeviceControl. Status reports arrive as
 * local broadcasts, are parsed into recvEnvData and passed to per-feature setters, which also
 * close the wait dialog when a report matches the command stored in curCmd.
 */
package io.dcloud.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.kennel.client.R;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.middleware.p2p.TuyaSmartCameraP2PFactory;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IRequestCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.camera.devicecontrol.ITuyaCameraDevice;
import com.tuyasmart.camera.devicecontrol.TuyaCameraDeviceControlSDK;
import com.tuyasmart.camera.devicecontrol.model.PTZDirection;

import io.dcloud.app.Constant;
import io.dcloud.bean.CameraInfoBean;
import io.dcloud.cigarette.utils.SPUtils;
import io.dcloud.entity.InVokeJSBase;
import io.dcloud.entity.PetDevice;
import io.dcloud.utils.Constants;
import io.dcloud.utils.MessageUtil;
import io.dcloud.utils.ProtolUtil;
import io.dcloud.utils.ToastUtil;
import io.dcloud.view.DebugView;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import protocol.entity.AnalyProtolHead;
import protocol.entity.CurCmd;
import protocol.entity.EnumChannel;
import protocol.entity.EnumSwitch;
import protocol.entity.ProtocolItem;
import protocol.entity.ProtocolRecvEnvData;
import protocol.entity.ProtocolRecvFileDown;
import protocol.entity.ProtocolRecvWarningDoor;
import protocol.entity.ProtocolSendCameraState;
import protocol.entity.ProtocolSendDoorState;
import protocol.entity.ProtocolSendOzoneState;
import protocol.entity.ProtocolSendTempState;
import protocol.entity.ProtocolSendTempValue;
import protocol.entity.ProtocolSendUpdateMUC;
import protocol.entity.ProtocolSendUtllState;
import protocol.entity.ProtocolSendWeigthValid;
import protocol.entity.ProtolcolType;

/**
 * Besides handling clicks, the class receives the camera SDK's P2P callbacks once onResume
 * registers it. Of those callbacks, only the YUV frame callback does work here: it uses frame
 * arrival as a clock for sending camera state.
 */
public class FullPlayActivity extends BaseActivity implements OnP2PCameraListener, View.OnClickListener {
    private final int deviation = 6; //真实数据与进度数据之间的偏差
    private final Double progresssStep = 0.38;
    private static final String TAG = "FullPlayActivity";
    private static final int ASPECT_RATIO_WIDTH = 9;
    private static final int ASPECT_RATIO_HEIGHT = 16;

    /**
     * Made in initData from the provider id in the intent. It stays null for an unsupported
     * provider, which is why the click handlers and lifecycle methods check it before use.
     */
    private ICameraP2P mCameraP2P;

    private Monitor mVideoView;
    private ImageView qualityTv;
    private ImageView btnMute;
    private ImageView btnSpeek;
    private ImageView btnReturn;
    private TextView btn_door;
    private TextView btn_temp;
    private TextView btn_ultt;
    private TextView btn_o3;
    private DebugView debugView;
    private String devId;
    private ITuyaCameraDevice mDeviceControl;
    private ITuyaDevice mTuyaDevice;
    private AudioManager audioManager;
    /**
     * Voice-call stream volume that openSpeaker saves before raising the volume to maximum, and
     * that closeSpeaker writes back.
     */
    private int currVolume = 0;
    /**
     * Frame time of the last camera-state send; onReceiveFrameYUVData compares against it to space
     * sends apart.
     */
    private long lasTimestamp;

    /**
     * These flags mirror the last state the device reported, not what the user last tapped. The
     * send methods read them to choose open or close, and cmdLogicValid reads them to block
     * combinations it refuses. They start false, so the first tap on each button asks to switch
     * on.
     */
    private Boolean _door = false;
    private Boolean _tempState = false;
    private Boolean _utll = false;
    private Boolean _o3 = false;
    private Boolean _petIn = false;
    /**
     * Running accumulator of the device's status. handleReceived passes it to
     * ProtolUtil.analyProtolBodyData and stores whatever that returns in its place.
     */
    private PetDevice recvEnvData = new PetDevice();

    /**
     * Connection parameters filled from the configuration response in getApi's success callback
     * and copied into configCameraBean there.
     */
    private String p2pId = "";
    private String mP2p3Id = null;
    private String token = null;
    private String p2pWd = "";
    private String mlocalId = "";
    private String localKey = "";
    /**
     * Both this and the key below are replaced in getApi's success callback before being read; the
     * init string sent to the SDK is then the configured one with ":" and the configured key
     * appended.
     */
    private String mInitStr = "EEGDFHBAKJINGGJKFAHAFKFIGINJGFMEHIEOAACPBFIDKMLKCMBPCLONHCKGJGKHBEMOLNCGPAMC";
    private String mP2pKey = "nVpkO1Xqbojgr4Ks";
    private boolean isSpeaking = false;

    private boolean isRecording = false;
    private boolean isPlay = false;

    /**
     * 1 means muted and 0 means sound on. muteClick's success callback replaces the value with the
     * SDK's reply, and handleMute shows the mute button selected while it is 1.
     */
    private int previewMute = 1;
    /**
     * Current clarity level, taken from the SDK's reply after each switch; handleClarity picks the
     * HD background for 4 and the LD one otherwise.
     */
    private int videoClarity = 4;
    /**
     * Stays -1 until getApi parses the configuration; a value of 2 or 4 there selects which
     * identifier becomes the P2P id.
     */
    private int p2pType = -1;


    /**
     * Sent in every command head. initData replaces this placeholder with devId plus "-1", and the
     * ProtocolRecvEnvData overload of onUpdateDeviceState overwrites it with the MAC carried in
     * each such report.
     */
    public  String devMac = "xxxxxxxxxxxxxxxxxxxxxxxx";
    /**
     * Set before each command send and cleared in its finally block. Since both happen within the
     * same call on the main thread, it is true only while a send is in progress.
     */
    private Boolean recvLock = false;
    private Boolean isInit = false;
    /**
     * True after a successful P2P connect and false after a failed one; both the connect callback
     * and handleConnect set it.
     */
    private Boolean deviceConnState = false;
    private boolean isDoorbell = false;
    RelativeLayout camera_video_view_Rl;
    RelativeLayout camera_video_view_Rl1;

    LocationReceiver locationReceiver;
    LocalBroadcastManager localBroadcastManager;

    private String picPath;
    private String videoPath;
    private int sdkProvider;
    private ConfigCameraBean configCameraBean;
    private CameraInfoBean infoBean;
    /**
     * The command still waiting for a reply: its protocol name and the value that counts as
     * confirmation. hideProgressDialog compares incoming reports against it and resets both parts
     * to empty strings once they match.
     */
    private CurCmd curCmd;
    /**
     * Shared wait dialog for the door, temperature, UV and ozone commands. A matching report or
     * the 10 s timer closes it.
     */
    ProgressDialog progressDialog;

    /**
     * Main-thread handler that turns SDK results and incoming data into UI updates. Callbacks post
     * a code in what and, for most codes, 0 for success or 1 for failure in arg1, with any
     * returned text in obj. Code 1 stands apart: it shows a connection failure and disables the
     * controls. Code 3000 carries a raw status string from LocationReceiver.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2033: //连接P2P
                    handleConnect(msg);
                    break;
                case 2024: //静音
                    handleMute(msg);
                    break;
                case 2019: //开始录像成功
                    ToastUtil.shortToast(FullPlayActivity.this, "record start success");
                    break;
                case 2018: //开始录像失败
                    ToastUtil.shortToast(FullPlayActivity.this, "record start fail");
                    break;
                case 2020: //停止录像
                    handleVideoRecordOver(msg);
                    break;
                case 2017: //截图
                    handlesnapshot(msg);
                    break;
                case 2022: //开始对讲
                    handleStartTalk(msg);
                    break;
                case 2023: //结束对讲
                    handleStopTalk(msg);
                    break;
                case 1:
                    setControlState(false);
                    ToastUtil.shortToast(FullPlayActivity.this, "连接设备失败，请检查设备是否能够上网");
                    break;
                case 2054: //切换清晰度
                    handleClarity(msg);
                    break;
                case 2099: //创建设备
                    handleCreateDevice(msg);
                    break;
                case 3000: //收到设备DP数据
                    handleReceived(msg);
                    break;
                case 3010:
                    onSendCameraState();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * On success, resets the talk button to its idle image. A failure only shows a toast and
     * leaves the button as it was. In both cases speakClick's callback has already cleared
     * isSpeaking.
     */
    private void handleStopTalk(Message msg) {
        if (msg.arg1 == 0) {
            btnSpeek.setBackground(getResources().getDrawable(R.drawable.btn_dispeek));
            ToastUtil.shortToast(FullPlayActivity.this, "通话结束啦!");
        } else {
            ToastUtil.shortToast(FullPlayActivity.this, "对方还没准备好");
        }
    }

    /**
     * On success, swaps in the active talk image. speakClick's callback set isSpeaking to true
     * before posting this message.
     */
    private void handleStartTalk(Message msg) {
        if (msg.arg1 == 0) {
            btnSpeek.setBackground(getResources().getDrawable(R.drawable.btn_enspeek));
            ToastUtil.shortToast(FullPlayActivity.this, "开始讲话吧");
        } else {
            ToastUtil.shortToast(FullPlayActivity.this, "对方还没准备好");
        }
    }

    /**
     * On success, obj holds the text the SDK returned from stopRecordLocalMp4, and the toast shows
     * it.
     */
    private void handleVideoRecordOver(Message msg) {
        if (msg.arg1 == 0) {
            ToastUtil.shortToast(FullPlayActivity.this, "record success " + msg.obj);
        } else {
            ToastUtil.shortToast(FullPlayActivity.this, "operation fail");
        }
    }

    /**
     * On success, obj holds the text the snapshot callback returned.
     */
    private void handlesnapshot(Message msg) {
        if (msg.arg1 == 0) {
            ToastUtil.shortToast(FullPlayActivity.this, "snapshot success " + msg.obj);
        } else {
            ToastUtil.shortToast(FullPlayActivity.this, "operation fail");
        }
    }

    /**
     * previewMute was updated from the SDK reply before this message was posted, so the button
     * reflects the new state. On failure, both the button and previewMute keep their old values.
     */
    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            btnMute.setSelected(previewMute == 1);
        } else {
            ToastUtil.shortToast(FullPlayActivity.this, "operation fail");
        }
    }

    private void handleClarity(Message msg) {
        if (msg.arg1 == 0) {
            // Clears the image drawable first so that the HD or LD background set next is what
            // shows.
            qualityTv.setImageDrawable(null);
            if (videoClarity == 4)
                qualityTv.setBackground(getResources().getDrawable(R.drawable.hd));
            else qualityTv.setBackground(getResources().getDrawable(R.drawable.ld));
        } else {
            ToastUtil.shortToast(FullPlayActivity.this, "operation fail");
        }
    }

    /**
     * Only this path enables the command buttons and starts the preview, so the device controls
     * stay disabled until a P2P connection succeeds. On failure they stay disabled.
     */
    private void handleConnect(Message msg) {
        if (msg.arg1 == 0) {
            deviceConnState = true;
            setControlState(true);
            preview();
        } else {
            ToastUtil.shortToast(FullPlayActivity.this, "连接设备失败");
        }
    }

    /**
     * Second step of the startup chain: once the device is created, it is connected straight away.
     */
    private void handleCreateDevice(Message msg) {
        if (msg.arg1 == 0) {
            connect();
        } else {
            ToastUtil.shortToast(FullPlayActivity.this, "create device fail");
        }
    }

    /**
     * obj is the raw data-point string. If the head cannot be parsed, or the body parser returns
     * null, the report goes no further.
     */
    private void handleReceived(Message msg) {
        AnalyProtolHead analyProtolHead = ProtolUtil.analyHeadCmd((String) msg.obj);
        if (analyProtolHead == null) return;
        recvEnvData = ProtolUtil.analyProtolBodyData(recvEnvData, analyProtolHead);
        if (recvEnvData == null) {
            return;
        }
        onUpdateDeviceState(recvEnvData);
    }

    private void releaseRecvLock() {
        recvLock = false;
    }

    private void addRecvLock() {
        recvLock = true;
    }

    /**
     * 设置屏幕为横屏
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, so the title and fullscreen
        // settings are applied first.
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_play);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // These three calls must run in this order. initListener needs the views from initView,
        // and the direction callback below needs mDeviceControl, which initData sets.
        initView();
        initData();
        initListener();

        // When the camera supports data point 119, swipes on the video view publish the matching
        // PTZDirection value on it. When the gesture ends, true is published on data point 116.
        if (mDeviceControl.isSupportCameraDps("119")) {
            mVideoView.setOnRenderDirectionCallback(new OnRenderDirectionCallback() {
                @Override
                public void onLeft() {
                    mDeviceControl.publishCameraDps("119", PTZDirection.LEFT.getDpValue());
                }

                @Override
                public void onRight() {
                    mDeviceControl.publishCameraDps("119", PTZDirection.RIGHT.getDpValue());
                }

                @Override
                public void onUp() {
                    mDeviceControl.publishCameraDps("119", PTZDirection.UP.getDpValue());
                }

                @Override
                public void onDown() {
                    mDeviceControl.publishCameraDps("119", PTZDirection.DOWN.getDpValue());
                }

                @Override
                public void onCancel() {
                    mDeviceControl.publishCameraDps("116", true);
                }
            });
        }
    }

    /**
     * Binds the views that the handlers and click code use later, then locks the screen to
     * landscape.
     */
    private void initView() {
        progressDialog = new ProgressDialog(this);
        mVideoView = findViewById(R.id.camera_video_view);
        btnMute = findViewById(R.id.btnMute);
        qualityTv = findViewById(R.id.camera_quality);

        camera_video_view_Rl1 = findViewById(R.id.camera_video_view_Rl1);
        camera_video_view_Rl = findViewById(R.id.camera_video_view_Rl);

        btn_door = findViewById(R.id.door);
        btn_temp = findViewById(R.id.temp);
        btn_ultt = findViewById(R.id.utll);
        btn_o3 = findViewById(R.id.o3);

        btnSpeek = findViewById(R.id.btnSpeek);
        btnReturn = findViewById(R.id.btn_return);

        // Starts selected to match previewMute's initial value of 1, which handleMute treats as
        // muted.
        btnMute.setSelected(true);
        fullScreen();
    }

    /**
     * 随传感器旋转屏幕，并把视频区域旋转270度铺满窗口
     */
    private void defaultScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        findViewById(R.id.camera_video_view_Rl).setRotation(270);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        findViewById(R.id.camera_video_view_Rl).setLayoutParams(layoutParams);
    }

    /**
     * Toggles orientation based on the current request. PORTRAIT is 1, which is above 0, so the
     * screen goes to landscape. LANDSCAPE is 0 and UNSPECIFIED is -1, so either one goes to
     * portrait.
     */
    private void setRolation() {
        if (getRequestedOrientation() > 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 切换为横屏
     */
    private void fullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Every view registered here is routed through onClick below.
     */
    private void initListener() {
        btnMute.setOnClickListener(this);
        qualityTv.setOnClickListener(this);
        btn_door.setOnClickListener(this);
        btn_temp.setOnClickListener(this);
        btn_ultt.setOnClickListener(this);
        btn_o3.setOnClickListener(this);

        btnSpeek.setOnClickListener(this);
        btnReturn.setOnClickListener(this);
        findViewById(R.id.photo_Txt).setOnClickListener(this);
        findViewById(R.id.btnWeigthValid).setOnClickListener(this);
        findViewById(R.id.btnUpdate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one action. setControlState disables the device-command buttons until a
        // P2P connection succeeds, so their cases only run after handleConnect enables them.
        switch (v.getId()) {
            case R.id.btnReturnMain:
                onBackPressed();
                break;
            case R.id.btn_return:
                onBackPressed();
                break;
            case R.id.photo_Txt://抓拍
                snapShotClick();
                break;
            case R.id.btnMute:
            case R.id.camera_mute:
                muteClick();
                break;
            case R.id.camera_quality:

                setVideoClarity();
                break;
            case R.id.door:
                onSendDoorState();
                break;
            case R.id.utll:
                onSendUtillState();
                break;
            case R.id.o3:
                onSendOzoneState();
                break;
            case R.id.temp:
                onSendTempState();
                break;

            case R.id.btnSpeek:
                speakClick();
                break;
            case R.id.btnWeigthValid:
                onSendWeigthValid();
                break;
            case R.id.btnUpdate:
                onUpdateMcu();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the intent extras and creates the camera and device-control objects. It then starts
     * the asynchronous configuration request that begins the connect chain. The controls are
     * disabled first so that no command can be tapped before the connection is up.
     */
    private void initData() {
        setControlState(false);
        //获取TOKEN并连接设备
        localKey = getIntent().getStringExtra("intent_localkey");
        devId = getIntent().getStringExtra("intent_devId");

        // The command MAC placeholder is derived from the device id until a ProtocolRecvEnvData
        // report supplies another. For example, devId "abc" gives "abc-1".
        devMac = devId + "-1";
        // -1 when the extra is missing; the factory receives this value unchanged.
        sdkProvider = getIntent().getIntExtra("intent_sdk_provider", -1);
        // mlocalId keeps its empty default when no user is signed in.
        if(TuyaHomeSdk.getUserInstance().getUser()!=null)
        mlocalId = TuyaHomeSdk.getUserInstance().getUser().getUid();

        mCameraP2P = TuyaSmartCameraP2PFactory.generateTuyaSmartCamera(sdkProvider);
        // With no camera object the screen still opens. Camera actions are skipped by their null
        // checks, and initCameraView returns early, so the connect chain never starts.
        if (mCameraP2P == null) {
            ToastUtil.shortToast(FullPlayActivity.this, "device is not support!");
        }

        mDeviceControl = TuyaCameraDeviceControlSDK.getCameraDeviceInstance(devId);
        getApi();

        curCmd = new CurCmd();
        // The stored target temperature is handed to setTempPragress, or "6" when none was saved.
        // onSendTempValue writes this key.
        String tempDefault = (String) SPUtils.get(this, "tempValue", "6");
        setTempPragress(tempDefault);
    }

    private void initCameraView() {
        // Needs configCameraBean, which only getApi's success callback fills, so this must run
        // from there. An unsupported provider has no camera to create.
        if (mCameraP2P == null) return;
        // Success and failure are posted as code 2099 with arg1 set to 0 or 1. handleCreateDevice
        // continues to connect only on 0.
        mCameraP2P.createDevice(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageUtil.getMessage(2099, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2099, 1));
            }
        }, configCameraBean);
    }

    /**
     * Maps a raw value to a progress position: 0.38 per unit plus 6, truncated toward zero. For
     * example, 10 gives 0.38 × 10 + 6 = 9.8, which is returned as 9; 0 gives 6.
     */
    private int getProgressValue(int value) {
        return (int) (progresssStep * value + deviation);
    }

    /**
     * 录像
     */
    private void recordClick() {
        // Toggles on isRecording, which changes only in the SDK callbacks. A second tap made
        // before the previous start or stop has reported back therefore takes the same branch
        // again.
        if (!isRecording) {
            if (Constants.hasStoragePermission()) {
                String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera/";
                File fileDir = new File(rootDir);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                // Files are named by the current time in milliseconds, so each recording gets a
                // new name in the /Camera/ folder under external storage. videoPath keeps the full
                // path.
                String recordName = System.currentTimeMillis() + ".mp4";
                videoPath = rootDir + recordName;
                mCameraP2P.startRecordLocalMp4(rootDir,
                        recordName,
                        this,
                        new OperationDelegateCallBack() {
                            @Override
                            public void onSuccess(int sessionId, int requestId, String data) {
                                isRecording = true;
                                mHandler.sendEmptyMessage(2019);
                            }

                            @Override
                            public void onFailure(int sessionId, int requestId, int errCode) {
                                mHandler.sendEmptyMessage(2018);
                            }
                        });
                // recordStatue is told about the new state straight away, before the SDK reports
                // success or failure.
                recordStatue(true);
            } else {
                // Without storage permission nothing is recorded. The request uses code 10, and
                // the user has to tap again after granting it.
                Constants.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, "open_storage");
            }
        } else {
            mCameraP2P.stopRecordLocalMp4(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isRecording = false;
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 0, data));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    // A failed stop still clears isRecording, so the next tap tries to start a new
                    // recording.
                    isRecording = false;
                    mHandler.sendMessage(MessageUtil.getMessage(2020, 1));
                }
            });
            recordStatue(false);
        }
    }

    /**
     * 拍照
     */
    private void snapShotClick() {
        if (mCameraP2P == null) return;
        // picPath is set to the /Camera/ folder, creating it if missing, only on KitKat and later.
        // On older versions the earlier value of picPath is passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera/";
            File fileDir = new File(rootDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            picPath = rootDir;
        }
        mCameraP2P.snapshot(picPath,
                this,
                ICameraP2P.PLAYMODE.LIVE,
                new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        mHandler.sendMessage(MessageUtil.getMessage(2017, 0, data));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageUtil.getMessage(2017, 1));
                    }
                });
    }

    /**
     * 静音
     */
    private void muteClick() {
        if (mCameraP2P == null) return;
        // Example: with previewMute at 1 the target is 0, so the phone speaker is turned on before
        // the SDK is asked to unmute. With previewMute at 0 the target is 1, and the speaker is
        // turned off. The speaker change is made whatever the SDK call later reports.
        int temp = previewMute == 1 ? 0 : 1;
        if (temp == 0) {
            openSpeaker();
        } else {
            closeSpeaker();
        }
        mCameraP2P.setMute(ICameraP2P.PLAYMODE.LIVE,
                temp,
                new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        // The SDK's reply text, parsed as an integer, becomes the new mute value
                        // instead of the requested one.
                        previewMute = Integer.valueOf(data);
                        mHandler.sendMessage(MessageUtil.getMessage(2024, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        mHandler.sendMessage(MessageUtil.getMessage(2024, 1));
                    }
                });

    }

    /**
     * 说话
     */
    private void speakClick() {
        if (mCameraP2P == null) return;
        // Starting talk requires record permission, which is requested with code 11 if missing.
        // Stopping needs no permission, and both outcomes of a stop clear isSpeaking, so the next
        // tap tries to start.
        if (isSpeaking) {
            mCameraP2P.stopAudioTalk(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    isSpeaking = false;
                    mHandler.sendMessage(MessageUtil.getMessage(2023, 0));
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    isSpeaking = false;
                    mHandler.sendMessage(MessageUtil.getMessage(2023, 1));
                }
            });
        } else {
            if (Constants.hasRecordPermission()) {
                mCameraP2P.startAudioTalk(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        isSpeaking = true;
                        mHandler.sendMessage(MessageUtil.getMessage(2022, 0));
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                        isSpeaking = false;
                        mHandler.sendMessage(MessageUtil.getMessage(2022, 1));
                    }
                });
            } else {
                Constants.requestPermission(this, Manifest.permission.RECORD_AUDIO, 11, "open_recording");
            }
        }
    }

    /**
     * 在高清(4)与标清(2)之间切换
     */
    private void setVideoClarity() {
        if (mCameraP2P == null) return;
        // Asks for the other level; for example, 4 asks for 2. videoClarity is then set from the
        // SDK's reply rather than from the requested value.
        mCameraP2P.setVideoClarity(videoClarity == 4 ? 2 : 4, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                videoClarity = Integer.valueOf(data);
                mHandler.sendMessage(MessageUtil.getMessage(2054, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2054, 1));
            }
        });
    }

    /**
     * Switches audio to the loudspeaker at full voice-call volume. Exceptions are printed and
     * swallowed, so a failure here does not stop muteClick from calling the SDK.
     */
    private void openSpeaker() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // Kept for closeSpeaker to restore.
            currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                    AudioManager.STREAM_VOICE_CALL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes openSpeaker only when the speakerphone is on, restoring the saved volume; otherwise
     * it does nothing.
     */
    public void closeSpeaker() {
        try {
            AudioManager localAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (localAudioManager != null) {
                if (localAudioManager.isSpeakerphoneOn()) {
                    localAudioManager.setSpeakerphoneOn(false);
                    localAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, AudioManager.STREAM_VOICE_CALL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts another instance of this activity, passing three boolean extras.
     */
    private void onOpenFullSceen(){
        Intent intent = new Intent(FullPlayActivity.this, FullPlayActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        startActivity(intent);
    }

    /**
     * Third step of the startup chain. For a device whose UI name is "CameraPbList", a wake
     * request with the device's local key is sent first. The connect result is posted as code
     * 2033, with the error code attached on failure.
     */
    private void connect() {
        ToastUtil.shortToast(this, "正在连接设备，请稍等...");
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (mDeviceControl != null && deviceBean != null && deviceBean.getUiName() != null && deviceBean.getUiName().equals("CameraPbList")) {
            String mLocalKey = deviceBean.getLocalKey();
            mDeviceControl.wirelessWake(mLocalKey, devId);
        }
        mCameraP2P.connect(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                mHandler.sendMessage(MessageUtil.getMessage(2033, 0));
                deviceConnState = true;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                mHandler.sendMessage(MessageUtil.getMessage(2033, 1, errCode));
                deviceConnState = false;
            }
        });
    }

    /**
     * Last step of the chain. isPlay records whether a preview is running, so that onPause knows
     * whether to stop it.
     */
    private void preview() {
        mCameraP2P.startPreview(new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                Log.d(TAG, "start preview onSuccess");
                isPlay = true;
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                Log.d(TAG, "start preview onFailure");
                isPlay = false;
            }
        });
    }

    /**
     * Fetches the camera's P2P configuration for devId through the home SDK's API request. On
     * success it fills the connection fields and configCameraBean, then calls initCameraView. On
     * failure it shows a toast, and the connect chain stops there.
     */
    private void getApi() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("devId", devId);
        TuyaHomeSdk.getRequestInstance().requestWithApiName("tuya.m.ipc.config.get", "2.0", params, new IRequestCallback() {
            @Override
            public void onSuccess(Object result) {
                configCameraBean = new ConfigCameraBean();
                // Parsed with fastjson from the string form of the result into CameraInfoBean.
                infoBean = JSONObject.parseObject(result.toString(), CameraInfoBean.class);
                Log.d("onSuccess", result.toString());

                mP2p3Id = infoBean.getId();
                p2pType = infoBean.getP2pSpecifiedType();
                // Only the first comma-separated entry is used; for example, "a,b" gives "a".
                p2pId = infoBean.getP2pId().split(",")[0];
                p2pWd = infoBean.getPassword();
                mInitStr = infoBean.getP2pConfig().getInitStr();
                mP2pKey = infoBean.getP2pConfig().getP2pKey();
                mInitStr += ":" + mP2pKey;
                // token stays null when the configuration carries no ICE list.
                if (infoBean.getP2pConfig().getIces() != null) {
                    token = infoBean.getP2pConfig().getIces().toString();
                }
                configCameraBean.setDevId(devId);
                configCameraBean.setLocalKey(localKey);
                configCameraBean.setInitString(mInitStr);
                configCameraBean.setToken(token);
                configCameraBean.setP2pType(p2pType);
                configCameraBean.setLocalId(mlocalId);

                configCameraBean.setPassword(p2pWd);
                // Type 2 uses the first P2P id and type 4 uses the record id. For any other type,
                // no P2P id is set on the bean.
                if (2 == p2pType) {
                    configCameraBean.setP2pId(p2pId);
                } else if (4 == p2pType) {
                    configCameraBean.setP2pId(mP2p3Id);
                }
                initCameraView();

            }

            @Override
            public void onFailure(String s, String s1) {
                ToastUtil.shortToast(FullPlayActivity.this, "无法连接视频，请检查视频设备是否正常或者稍后重试!");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.onResume();
        registerDpReceiver();
        if (mCameraP2P != null) {
            AudioUtils.getModel(this);
            mCameraP2P.registorOnP2PCameraListener(this);
            mCameraP2P.generateCameraView(mVideoView);
            if (mCameraP2P.isConnecting()) {
                mCameraP2P.startPreview(new OperationDelegateCallBack() {
                    @Override
                    public void onSuccess(int sessionId, int requestId, String data) {
                        isPlay = true;
                    }

                    @Override
                    public void onFailure(int sessionId, int requestId, int errCode) {
                    }
                });
            }
        }
    }

    private void registerDpReceiver() {
        // 先注销上一次注册的接收器，避免重复注册
        if (localBroadcastManager != null && locationReceiver != null) {
            localBroadcastManager.unregisterReceiver(locationReceiver);
        }
        // The manager comes from the application context held in Constant, and only broadcasts
        // with the action below reach LocationReceiver.
        localBroadcastManager = LocalBroadcastManager.getInstance(Constant.appContext);
        locationReceiver = new LocationReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("io.dcloud.plugin.registerDev.DP_DATA");
        localBroadcastManager.registerReceiver(locationReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.onPause();
        if (isSpeaking) {
            // No null check is needed here, because isSpeaking only becomes true after
            // startAudioTalk succeeds on a non-null camera; isPlay below follows the same rule.
            mCameraP2P.stopAudioTalk(null);
        }
        if (isPlay) {
            mCameraP2P.stopPreview(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
            // isPlay is cleared at once rather than in the callback, so onResume decides whether
            // to restart based only on the connection state.
            isPlay = false;
        }

        if (mCameraP2P != null) {
            mCameraP2P.removeOnP2PCameraListener();
        }

        AudioUtils.changeToNomal(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCameraP2P != null) {
            mCameraP2P.disconnect(new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {

                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {

                }
            });
        }
        // Runs whether or not a camera object was ever created.
        TuyaSmartCameraP2PFactory.onDestroyTuyaSmartCamera();
        cannelCameraTimer();
        localBroadcastManager.unregisterReceiver(locationReceiver);

    }

    @Override
    public void receiveFrameDataForMediaCodec(int i, byte[] bytes, int i1, int i2, byte[] bytes1, boolean b, int i3) {

    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int nYStride, int nUVStride, long time, long timeline, long nIsChangeFram, Object camera) {
        // Uses frame arrival as a timer: a camera-state command goes out whenever the frame time
        // has moved more than 10 since the last send. For example, with lasTimestamp at 100, a
        // frame at 105 sends nothing, while one at 111 sends and stores 111. Because lasTimestamp
        // starts at 0, the first frame whose time exceeds 10 sends.
        if ((time - lasTimestamp) > 10) {
            onSendCameraState();
            lasTimestamp = time;
        }
    }

    @Override
    public void onSessionStatusChanged(Object o, int i, int i1) {
    }

    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sizeRead) {

    }

    /**
     * A null text shows the default wait message. The dialog is indeterminate and cannot be
     * cancelled; the 10 s timeout check starts with it.
     */
    private void showDialog(String text) {
        if (text==null){
            progressDialog.setMessage ("请稍等..." );
        }
        else{
            progressDialog.setMessage (text);
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Any earlier timer is cancelled before the new one starts, so at most one timeout is
        // pending and it counts from the latest command.
        cannelCameraTimer();
        startTimeOutCheck();
    }

    /**
     * Receives status data-point broadcasts. The extras must hold an InVokeJSBase under "dpData"
     * whose result map holds the data-point string under the same key. The string is handed to
     * mHandler as code 3000, so parsing and view changes run on the main thread.
     */
    public class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            InVokeJSBase dpEvent =  (InVokeJSBase)bundle.get("dpData");
            HashMap<String, Object> obj = dpEvent.getResultData();
            Message message = new Message();
            message.what = 3000;
            String dpData = (String)obj.get("dpData");
            try {
                message.obj = dpData;
                mHandler.sendMessage(message);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

//收发命令处理---------------------------------

    private void onSendCameraState() {
        // curCmd is left alone, so a command still waiting for its reply keeps its match.
        AnalyProtolHead anahead = new AnalyProtolHead();
        // Sends the camera state as OPEN on the second channel with the current devMac. Frame
        // arrival and handler code 3010 both trigger it.
        anahead.setCmd(ProtolcolType.EnumProtocolType.SendCameraStage.getName());
        anahead.setChannel(EnumChannel.SecondChannel.getName());
        anahead.setDevMac(devMac);
        ProtocolSendCameraState msgcmd = new ProtocolSendCameraState(anahead);
        ProtocolItem item = new ProtocolItem();
        item.setValue(EnumSwitch.OPEN.getName());
        msgcmd.setState(item);

        try {
            String _socketStr = ProtolUtil.createProtolData(msgcmd);
            sendCmd(_socketStr);
            printLog("正在发送:" + _socketStr);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the device to open the door when the last report showed it closed or locked, and to
     * close it otherwise, on the second channel. The dialog and its timeout start before the send.
     * curCmd is set only after serialization succeeds, so if the build fails, only the timeout
     * closes the dialog.
     */
    private void onSendDoorState() {
        showDialog(null);
        addRecvLock();
        AnalyProtolHead anahead = new AnalyProtolHead();
        anahead.setCmd(ProtolcolType.EnumProtocolType.SendDoorState.getName());
        anahead.setChannel(EnumChannel.SecondChannel.getName());
        anahead.setDevMac(devMac);
        ProtocolSendDoorState msgcmd = new ProtocolSendDoorState(anahead);
        if (_door.equals(false)) {
            ProtocolItem item = new ProtocolItem();
            item.setValue(EnumSwitch.OPEN.getName());
            msgcmd.setState(item);
        } else {
            ProtocolItem item = new ProtocolItem();
            item.setValue(EnumSwitch.CLOSE.getName());
            msgcmd.setState(item);
        }
        try {
            String _socketStr = ProtolUtil.createProtolData(msgcmd);
            // Records the requested value so that hideProgressDialog can recognize the report that
            // confirms it.
            curCmd.setCmd(ProtolcolType.EnumProtocolType.SendDoorState.getName());
            curCmd.setCmdValue(msgcmd.getState().getValue());
            sendCmd(_socketStr);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so the flag is cleared even when serialization throws.
            releaseRecvLock();

        }
    }

    /**
     * Follows the door command's pattern on the third channel: it asks to open when _tempState is
     * false and to close otherwise, storing the sent value in curCmd for matching.
     */
    private void onSendTempState() {
        showDialog(null);
        addRecvLock();
        AnalyProtolHead anahead = new AnalyProtolHead();
        anahead.setCmd(ProtolcolType.EnumProtocolType.SendTempState.getName());
        anahead.setChannel(EnumChannel.ThirdChannel.getName());
        anahead.setDevMac(devMac);
        ProtocolSendTempState msgcmd = new ProtocolSendTempState(anahead);
        // _tempState is true for reported states 1 to 3, so any running mode makes this tap send
        // close.
        if (_tempState.equals(false)) {
            ProtocolItem item = new ProtocolItem();
            item.setValue(EnumSwitch.OPEN.getName());
            msgcmd.setState(item);
        } else {
            ProtocolItem item = new ProtocolItem();
            item.setValue(EnumSwitch.CLOSE.getName());
            msgcmd.setState(item);
        }
        try {
            String _socketStr = ProtolUtil.createProtolData(msgcmd);
            curCmd.setCmd(ProtolcolType.EnumProtocolType.SendTempState.getName());
            curCmd.setCmdValue(msgcmd.getState().getValue());
            sendCmd(_socketStr);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            releaseRecvLock();
        }
    }

    private void onSendUtillState() {
        if (!cmdLogicValid(ProtolcolType.EnumProtocolType.SendUtllState.getName()))
            return;  //逻辑判断

        // The check above runs before the dialog opens, so a refused request shows only its toast.
        showDialog(null);
        addRecvLock();
        AnalyProtolHead anahead = new AnalyProtolHead();
        anahead.setCmd(ProtolcolType.EnumProtocolType.SendUtllState.getName());
        anahead.setChannel(EnumChannel.ThirdChannel.getName());
        anahead.setDevMac(devMac);
        ProtocolSendUtllState msgcmd = new ProtocolSendUtllState(anahead);
        if (_utll.equals(false)) {
            ProtocolItem item = new ProtocolItem();
            item.setValue(EnumSwitch.OPEN.getName());
            msgcmd.setState(item);

            // Switching on sends total time 10 and switching off sends 00.
            ProtocolItem item1 = new ProtocolItem();
            item1.setValue("10");
            msgcmd.setTotalTime(item1);
            curCmd.setCmdValue("1");
        } else {
            ProtocolItem item = new ProtocolItem();
            item.setValue(EnumSwitch.CLOSE.getName());
            msgcmd.setState(item);

            ProtocolItem item1 = new ProtocolItem();
            item1.setValue("00");
            msgcmd.setTotalTime(item1);
            // After switching off, only a report of exactly "2" closes the dialog, although
            // setUtllState shows off for any state other than "1".
            curCmd.setCmdValue("2");
        }
        try {
            String _socketStr = ProtolUtil.createProtolData(msgcmd);
            // Keeps the 1 or 2 set in the branch above as the expected reply, as ozone does.
            curCmd.setCmd(ProtolcolType.EnumProtocolType.SendUtllState.getName());
            sendCmd(_socketStr);
            printLog("正在发送:" + _socketStr);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            releaseRecvLock();
        }
    }

    /**
     * Saves the chosen temperature under "tempValue", which initData reads back, then sends it
     * with the fan speed on the third channel. Neither the dialog nor curCmd is used, so a reply
     * to this command closes nothing.
     */
    private void onSendTempValue(String value, String fan) {
        // getTempRunHint returns an empty string, not null, so the toast always shows, with
        // nothing after its prefix.
        String hintMsg =  getTempRunHint(value);
        if (hintMsg != null){
            ToastUtil.showToast(FullPlayActivity.this, "等待5分钟后，开始" + hintMsg);
        }

        addRecvLock();
        SPUtils.put(this, "tempValue", value);
        AnalyProtolHead anahead = new AnalyProtolHead();
        anahead.setCmd(ProtolcolType.EnumProtocolType.SendTempValue.getName());
        anahead.setChannel(EnumChannel.ThirdChannel.getName());
        anahead.setDevMac(devMac);
        ProtocolSendTempValue msgcmd = new ProtocolSendTempValue(anahead);
        ProtocolItem item = new ProtocolItem();
        item.setValue(value);
        ProtocolItem item1 = new ProtocolItem();
        item1.setValue(fan);
        msgcmd.setTemp(item);
        msgcmd.setWindSpeed(item1);
        try {
            String _socketStr = ProtolUtil.createProtolData(msgcmd);
            sendCmd(_socketStr);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            releaseRecvLock();
        }
    }

    /**
     * Ozone follows the UV pattern on the second channel. Switching on sends time "01" and expects
     * state "1"; switching off sends "00" and expects "2".
     */
    private void onSendOzoneState() {
        if (!cmdLogicValid(ProtolcolType.EnumProtocolType.SendOzoneState.getName()))
            return;  //逻辑判断

        showDialog(null);
        addRecvLock();
        AnalyProtolHead anahead = new AnalyProtolHead();
        anahead.setCmd(ProtolcolType.EnumProtocolType.SendOzoneState.getName());
        anahead.setChannel(EnumChannel.SecondChannel.getName());
        anahead.setDevMac(devMac);
        ProtocolSendOzoneState msgcmd = new ProtocolSendOzoneState(anahead);
        if (_o3.equals(false)) {
            ProtocolItem item = new ProtocolItem();
            item.setValue(EnumSwitch.OPEN.getName());
            msgcmd.setState(item);

            ProtocolItem time = new ProtocolItem();
            time.setValue("01");
            msgcmd.setTotalTime(time);
            curCmd.setCmdValue("1");
        } else {
            ProtocolItem item = new ProtocolItem();
            item.setValue(EnumSwitch.CLOSE.getName());
            msgcmd.setState(item);

            ProtocolItem time = new ProtocolItem();
            time.setValue("00");
            msgcmd.setTotalTime(time);
            curCmd.setCmdValue("2");
        }
        try {

            String _socketStr = ProtolUtil.createProtolData(msgcmd);
            curCmd.setCmd(ProtolcolType.EnumProtocolType.SendOzoneState.getName());
            sendCmd(_socketStr);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            releaseRecvLock();
        }
    }


    private void setBtnDoorState(String state) {
        // hideProgressDialog runs before _door changes. It reads only curCmd and the reported
        // state, so this order does not affect matching.
        hideProgressDialog(ProtolcolType.EnumProtocolType.SendDoorState.getName(), state);
        // O, 2 and 3 count as open, 1 as locked and C as closed. Any other value changes nothing.
        // state must not be null.
        if (state.equals("O")) {
            _door = true;
            btn_door.setText("门/开");
        } else if (state.equals("1")) {
            _door = false;
            btn_door.setText("门/常锁");
        } else if (state.equals("2")) {
            _door = true;
            btn_door.setText("门/未锁");
        } else if (state.equals("3")) {
            _door = true;
            btn_door.setText("门/常开");
        } else if (state.equals("C")) {
            _door = false;
            btn_door.setText("门/关");
        }
    }

    /**
     * Maps the temperature controller state: 1, 2 and 3 count as on with different labels, and 4
     * counts as off. Any other value leaves the button and the flag unchanged. The dialog check
     * runs after the update.
     */
    private void setTempState(String state, String baseTemp, String waitTimes) {
        switch (state) {
            case "1":
                try {
                    btn_temp.setText("空调/开");
                    _tempState = true;
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        Log.d("PetsTag", e.getMessage());
                    }
                }
                break;
            case "2":
                btn_temp.setText("空调/加热中");
                _tempState = true;
                break;
            case "3":
                btn_temp.setText("空调/制冷中");
                _tempState = true;
                break;
            case "4":
                btn_temp.setText("空调/关机");
                _tempState = false;
                break;
        }
        hideProgressDialog(ProtolcolType.EnumProtocolType.SendTempState.getName(), state);
    }

    /**
     * Any state other than "1", including an empty one, shows off. state must not be null.
     */
    private void setUtllState(String state) {
        hideProgressDialog(ProtolcolType.EnumProtocolType.SendUtllState.getName(), state);
        if (state.equals("1")) {
            _utll = true;
            btn_ultt.setText("紫外杀毒/开");
        } else {
            _utll = false;
            btn_ultt.setText("紫外杀毒/关");
        }
    }

    /**
     * "1" and "3" both count as on; every other value shows off.
     */
    private void setO3State(String state) {
        hideProgressDialog(ProtolcolType.EnumProtocolType.SendOzoneState.getName(), state);
        if (state.equals("1") || state.equals("3")) {
            _o3 = true;
            btn_o3.setText("臭氧杀毒/开");
        } else {
            _o3 = false;
            btn_o3.setText("臭氧杀毒/关");
        }
    }

    /**
     * Only "I" marks the pet as inside. cmdLogicValid reads this flag when UV or ozone is switched
     * on.
     */
    private void setPetsState(String state) {
        if (state.equals("I")) {
            _petIn = true;
        } else {
            _petIn = false;
        }
    }

    /**
     * Used for broadcast reports. It passes each feature's state to its setter in turn; the pet
     * flag is not updated on this path. Once one setter matches the pending command, curCmd is
     * cleared, so the setters after it find nothing to dismiss.
     */
    private void onUpdateDeviceState(PetDevice recvData) {
        Log.d(TAG, "onUpdateDeviceState: " + JSON.toJSONString(recvData));
        setBtnDoorState(recvData.getDoorState());
        setTempState(recvData.getTecState(),recvData.getBaseTempre(),recvData.getWaitTimes());
        setUtllState(recvData.getUlttState());
        setO3State(recvData.getOdoState());

    }


    /**
     * Overload for a full environment report. It also shows the report on the debug view when one
     * exists, logs it, adopts its MAC for later commands and updates the pet flag.
     */
    private void onUpdateDeviceState(ProtocolRecvEnvData data) {
        if (debugView!=null)
        debugView.setText(data);
        pringEnvData(data);
        devMac=data.getDevMac();
        setBtnDoorState(data.getDoorState().getValue());
        setTempState(data.getTecState().getValue(),data.getBaseTep().getValue(),data.getWaintCount().getValue());
        setUtllState(data.getUltt().getValue());
        setO3State(data.getOzOneState().getValue());

        setPetsState(data.getInOrOut().getValue());

    }


    private void onWarningDoorState(ProtocolRecvWarningDoor data) {
    }

    /**
     * Reports the state of a file-download reply in the log and in a toast.
     */
    private void onRecvMsgFileDown(ProtocolRecvFileDown downfile) {
        Log.d(TAG, "========文件下载=====" + downfile.getState().getValue());
        ToastUtil.showToast(FullPlayActivity.this, "文件升级返回..." + downfile.getState().getValue());
    }

    /**
     * Closes the wait dialog, clears curCmd and cancels the timeout when a report confirms the
     * pending command. For temperature, a reported "4" confirms a pending "C", and any other state
     * confirms "O". For the door, "O", "2" and "3" confirm "O", while "1" and "C" confirm "C".
     * Other commands need the same name and exactly the same value; for example, a pending ozone
     * "1" is confirmed by a reported "1".
     */
    private void hideProgressDialog(String cmdName, String stateValue) {
        // The branch is chosen from curCmd alone; cmdName is compared only in the last branch. In
        // the temperature and door branches, stateValue must not be null.
        if (curCmd.getCmd().equals(ProtolcolType.EnumProtocolType.SendTempState.getName())) {
            if (stateValue.equals("4") && curCmd.getCmdValue().equals("C")) {
                progressDialog.dismiss();
                curCmd.setCmd("");
                curCmd.setCmdValue("");
                cannelCameraTimer();
            } else if (!(stateValue.equals("4")) && curCmd.getCmdValue().equals("O")) {
                progressDialog.dismiss();
                curCmd.setCmd("");
                curCmd.setCmdValue("");
                cannelCameraTimer();
            }
        } else if (curCmd.getCmd().equals(ProtolcolType.EnumProtocolType.SendDoorState.getName())) {
            switch (stateValue) {
                case "O":
                    if (curCmd.getCmdValue().equals("O")) {
                        progressDialog.dismiss();
                        curCmd.setCmd("");
                        curCmd.setCmdValue("");
                        cannelCameraTimer();
                    }
                    break;
                case "1":
                    if (curCmd.getCmdValue().equals("C")) {
                        progressDialog.dismiss();
                        curCmd.setCmd("");
                        curCmd.setCmdValue("");
                        cannelCameraTimer();
                    }
                    break;
                case "2":
                    if (curCmd.getCmdValue().equals("O")) {
                        progressDialog.dismiss();
                        curCmd.setCmd("");
                        curCmd.setCmdValue("");
                        cannelCameraTimer();
                    }
                    break;
                case "3":
                    if (curCmd.getCmdValue().equals("O")) {
                        progressDialog.dismiss();
                        curCmd.setCmd("");
                        curCmd.setCmdValue("");
                        cannelCameraTimer();
                    }
                    break;
                case "C":
                    if (curCmd.getCmdValue().equals("C")) {
                        progressDialog.dismiss();
                        curCmd.setCmd("");
                        curCmd.setCmdValue("");
                        cannelCameraTimer();
                    }
                    break;
            }
        } else if (curCmd.getCmd().equals(cmdName) && curCmd.getCmdValue().equals(stateValue)) {
            progressDialog.dismiss();
            curCmd.setCmd("");
            curCmd.setCmdValue("");
            cannelCameraTimer();
        }
    }


    /**
     * Asks the device to run a weight check by sending state "O" on the third channel. No dialog,
     * curCmd or timeout is involved.
     */
    private void onSendWeigthValid() {
        addRecvLock();
        ToastUtil.showToast(FullPlayActivity.this, "正在等待设备响应...");
        AnalyProtolHead anahead = new AnalyProtolHead();
        anahead.setCmd(ProtolcolType.EnumProtocolType.SendWeightValid.getName());
        anahead.setChannel(EnumChannel.ThirdChannel.getName());
        anahead.setDevMac(devMac);
        ProtocolSendWeigthValid msgcmd = new ProtocolSendWeigthValid(anahead);
        ProtocolItem item = new ProtocolItem();
        item.setValue("O");
        msgcmd.setState(item);
        try {
            String _socketStr = ProtolUtil.createProtolData(msgcmd);
            sendCmd(_socketStr);
            printLog("正在发送:" + _socketStr);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            releaseRecvLock();
        }
    }

    /**
     * Sends a firmware update request on the second channel that names a fixed file and its
     * digest, with the digest lowercased before sending. No dialog, curCmd or timeout is involved.
     */
    private void onUpdateMcu() {
        addRecvLock();
        ToastUtil.showToast(FullPlayActivity.this, "正在等待设备响应...");
        AnalyProtolHead anahead = new AnalyProtolHead();
        anahead.setCmd(ProtolcolType.EnumProtocolType.SendMcuUpdate.getName());
        anahead.setChannel(EnumChannel.SecondChannel.getName());
        anahead.setDevMac(devMac);
        ProtocolSendUpdateMUC msgcmd = new ProtocolSendUpdateMUC(anahead);
        ProtocolItem item = new ProtocolItem();
        item.setValue("011.00.7+");
        ProtocolItem item1 = new ProtocolItem();
        item1.setValue("900C0DE260588F309F02ED65D15D8DAE".toLowerCase());
        msgcmd.setFile(item);
        msgcmd.setFileMD5(item1);
        try {
            String _socketStr = ProtolUtil.createProtolData(msgcmd);
            sendCmd(_socketStr);
            printLog("正在发送:" + _socketStr);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            releaseRecvLock();
        }
    }

    /**
     * Holds the single pending timeout. startTimeOutCheck creates it, and cannelCameraTimer
     * cancels it and clears the field.
     */
    Timer cameraTimer;
    private void sendCmd(String msg){
        // Every device command travels as one string on the data point named by
        // ProtolcolType.tuyaProtocolNumber.
        mDeviceControl.publishCameraDps(ProtolcolType.tuyaProtocolNumber, msg);
    }

    /**
     * After 10000 ms, on the timer's own thread, closes the dialog, shows a timeout toast and
     * clears cameraTimer. A matching report that arrives first cancels it through
     * hideProgressDialog.
     */
    private void startTimeOutCheck()
    {
        cameraTimer = new Timer();
        cameraTimer.schedule(new TimerTask(){
            public void run()
            {
                progressDialog.dismiss();
                ToastUtil.shortToast(Constant.appContext,"请求超时，网络不稳定!");
                Log.i("TAG","task is time out");
                cannelCameraTimer();
            }
        }, 10000);
    }

    /**
     * Does nothing when no timer exists. It sets the field to null, so a second call also does
     * nothing.
     */
    private void cannelCameraTimer()
    {
        if (cameraTimer == null) return;
        cameraTimer.cancel();
        cameraTimer.purge();
        cameraTimer = null;
    }

    /**
     * Keys are command names compared as strings. Any name other than 107 or 104 always passes.
     * Only switching on is refused; a feature that is on can always be switched off.
     */
    private Boolean cmdLogicValid(String cmdName) {
        switch (cmdName) {
            case "107":  //O3杀毒
                if (_petIn && !_o3) {
                    ToastUtil.shortToast(Constant.appContext, "请等宠物离开后，再打开臭氧消毒!");
                    return false;
                } else
                    return true;
            case "104": //紫外杀菌灯
                // The door check comes before the pet check, so with the door open and a pet
                // inside, only the door message shows. With the lamp already on, both checks are
                // passed over.
                if (_door && !_utll) {
                    ToastUtil.shortToast(Constant.appContext, "请关门上后，再打开紫外消毒灯!");
                    return false;
                } else if (_petIn && !_utll) {
                    ToastUtil.shortToast(Constant.appContext, "请等宠物离开后，再打开紫外消毒灯!");
                    return false;
                } else
                    return true;
        }
        return true;
    }

    private void setTempPragress(String value) {
    }

    /**
     * Enables or disables the six device-command controls together. Camera buttons such as mute,
     * clarity, talk and snapshot are left as they are.
     */
    private void setControlState(Boolean showEnable) {
        int[] controls = {R.id.door, R.id.temp, R.id.utll, R.id.o3, R.id.btnWeigthValid, R.id.btnUpdate};
        for (int id : controls) {
            findViewById(id).setEnabled(showEnable);
        }
    }

    private void recordStatue(boolean b) {
    }

    private String getTempRunHint(String tempValue) {
        return "";
    }


    private void startDebug(){
    }

    /**
     * Debug log helper under TAG; the method below logs a report serialized with fastjson.
     */
    public void printLog(String log) {
        Log.d(TAG, log);
    }


    public void pringEnvData(ProtocolRecvEnvData data) {
        Log.d(TAG, JSON.toJSONString(data));
    }


}
