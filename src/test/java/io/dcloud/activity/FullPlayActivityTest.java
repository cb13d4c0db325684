/*
 * Drives FullPlayActivity through its buttons, broadcasts and touch events, and checks what it
 * publishes and shows. Before each test, the config request for DEV is answered, audio recording
 * is granted and the screen is opened with provider 2. Commands to the kennel are read back from
 * the log lines TuyaCameraDeviceControlSDK writes, one per published data point. Kennel replies
 * are injected as DP_DATA local broadcasts. The main looper is idled after each step so posted
 * work runs, and the wait dialog shown after a command is tracked through ShadowDialog.
 */
package io.dcloud.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.kennel.client.R;
import com.tuya.smart.camera.middleware.p2p.CameraStandIn;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuyasmart.camera.devicecontrol.TuyaCameraDeviceControlSDK;

import io.dcloud.entity.InVokeJSBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The screen as the app opens it, with the cloud, the camera and the kennel played by the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FullPlayActivityTest {
    static final String DEV = "kennel-01";
    /**
     * The config answered for DEV; opening with an id that has no answer is how the failure case
     * is produced.
     */
    static final String CAMERA_CONFIG = "{\"id\":\"rec-1\",\"p2pSpecifiedType\":4,\"p2pId\":\"p2p-1,p2p-2\","
            + "\"password\":\"pw\",\"p2pConfig\":{\"initStr\":\"INIT\",\"p2pKey\":\"KEY\",\"ices\":[]}}";
    /** Frame start of every command to this kennel: head, address, channel. */
    static final String KEN2 = "KEN" + DEV + "-12";
    /**
     * The same frame start on channel 3. Door, ozone, MCU update and the 10b frame go on channel
     * 2; air conditioning, UV and scale calibration go on channel 3.
     */
    static final String KEN3 = "KEN" + DEV + "-13";

    private final Application app = RuntimeEnvironment.getApplication();
    private FullPlayActivity screen;
    private ActivityController<FullPlayActivity> controller;

    @Before
    public void open() {
        // Registered before open, so the config request the screen makes while starting finds an
        // answer.
        TuyaHomeSdk.getRequestInstance().answer("tuya.m.ipc.config.get", DEV, CAMERA_CONFIG);
        // Granted up front so the talk button works; one test denies it again to see the request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen = open(DEV, 2);
    }

    /**
     * Replaces controller and returns the new screen, so a test that reopens must also reassign
     * screen.
     */
    private FullPlayActivity open(String devId, int sdkProvider) {
        Intent intent = new Intent(app, FullPlayActivity.class).putExtra("intent_devId", devId)
                .putExtra("intent_localkey", "local-key").putExtra("intent_sdk_provider", sdkProvider);
        // setup takes the activity through create, start and resume, and the idle afterwards lets
        // posted connection work finish before any assertion.
        controller = Robolectric.buildActivity(FullPlayActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // Runs the tasks already posted to the main looper, so handler work and broadcast
        // receivers act before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        // performClick runs the listener at once, and idle then drains anything the listener
        // posted.
        screen.findViewById(id).performClick();
        idle();
    }

    /** The kennel's status frame, as the app's device part broadcasts it. */
    private void status(String frame) {
        // The frame travels as the dpData entry of the result map, wrapped in the intent extra of
        // the same name.
        InVokeJSBase dpData = new InVokeJSBase();
        dpData.getResultData().put("dpData", frame);
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent("io.dcloud.plugin.registerDev.DP_DATA").putExtra("dpData", dpData));
        idle();
    }

    /** Each data point published to the camera device, as "id=value". */
    private static List<String> published() {
        List<String> dps = new ArrayList<>();
        // Each log message ends in id=value after its last space, so the text after that space is
        // the data point, for example 231=KEN...END.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TuyaCameraDeviceControlSDK.TAG)) {
            dps.add(item.msg.substring(item.msg.lastIndexOf(' ') + 1));
        }
        return dps;
    }

    private static String lastPublished() {
        List<String> dps = published();
        // Returns null when nothing was published, which the UV refusal check relies on.
        return dps.isEmpty() ? null : dps.get(dps.size() - 1);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean waiting() {
        // A dialog that was shown and then dismissed is still the latest, so isShowing decides.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    private int background(int id) {
        // Returns the drawable resource the background was created from, which tells the hd/ld and
        // talk icons apart.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void openingConnectsTheCameraAndEnablesTheControls() {
        // Right after opening, the latest toast is the connecting message.
        assertTrue(CameraStandIn.current().isConnecting());
        assertTrue(screen.findViewById(R.id.door).isEnabled());
        assertEquals("正在连接设备，请稍等...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownDeviceEndsInTheFailureToastWithControlsDisabled() {
        // No config exists for this id, so the connection fails and every kennel control must be
        // disabled.
        screen = open("no-such-device", 2);
        assertEquals("无法连接视频，请检查视频设备是否正常或者稍后重试!", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.door, R.id.temp, R.id.utll, R.id.o3, R.id.btnWeigthValid, R.id.btnUpdate}) {
            assertFalse(screen.findViewById(id).isEnabled());
        }
    }

    @Test
    public void doorTapPublishesTheFrameAndTheReplyClosesTheWaitDialog() {
        tap(R.id.door);
        // The door frame is data point 231, the channel-2 start, command 102 and O; the reply
        // 240:O is what dismisses the dialog.
        assertEquals("231=" + KEN2 + "102OEND", lastPublished());
        assertTrue(waiting());
        status("240:O");
        assertFalse(waiting());
        assertEquals("门/开", text(R.id.door));
        // After the open reply, the next tap sends C.
        tap(R.id.door);
        assertEquals("231=" + KEN2 + "102CEND", lastPublished());
        status("240:C");
        assertFalse(waiting());
        assertEquals("门/关", text(R.id.door));
    }

    @Test
    public void airConditionerTapPublishesTheFrameAndTheReplyClosesTheWaitDialog() {
        tap(R.id.temp);
        assertEquals("231=" + KEN3 + "103OEND", lastPublished());
        // Air conditioning replies on 236, with 1 meaning on.
        status("236:1");
        assertFalse(waiting());
        assertEquals("空调/开", text(R.id.temp));
    }

    @Test
    public void uvIsRefusedWhileTheDoorIsOpenButMaySwitchOff() {
        // With the door reported open, switching UV on is refused on the phone: nothing is
        // published and no wait dialog appears.
        status("240:O");
        tap(R.id.utll);
        assertEquals("请关门上后，再打开紫外消毒灯!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, lastPublished());
        assertFalse(waiting());

        status("240:C");
        tap(R.id.utll);
        // Switching on sends 104 with O10; switching off sends C00 and is allowed even with the
        // door open again.
        assertEquals("231=" + KEN3 + "104O10END", lastPublished());
        // 241:1 reports UV on and 241:2 reports it off.
        status("241:1");
        assertFalse(waiting());
        assertEquals("紫外杀毒/开", text(R.id.utll));

        status("240:O");
        tap(R.id.utll);
        assertEquals("231=" + KEN3 + "104C00END", lastPublished());
        status("241:2");
        assertFalse(waiting());
        assertEquals("紫外杀毒/关", text(R.id.utll));
    }

    @Test
    public void ozoneTapPublishesTheFrameAndOnlyItsOwnReplyClosesTheWaitDialog() {
        tap(R.id.o3);
        assertEquals("231=" + KEN2 + "107O01END", lastPublished());
        // The 241 and 240 replies leave the ozone wait open; only 243 closes it.
        status("241:1");
        status("240:O");
        assertTrue(waiting());
        status("243:1");
        assertFalse(waiting());
        assertEquals("臭氧杀毒/开", text(R.id.o3));
    }

    @Test
    public void unansweredWaitDialogTimesOut() throws InterruptedException {
        // The timeout lands between 9 and 11.5 seconds after the tap: the dialog still shows at 9
        // s and is gone, with the timeout toast, by 11.5 s.
        tap(R.id.door);
        Thread.sleep(9000);
        idle();
        assertTrue(waiting());
        Thread.sleep(2500);
        idle();
        assertFalse(waiting());
        assertEquals("请求超时，网络不稳定!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheScreenStopsThePendingTimeout() throws InterruptedException {
        tap(R.id.door);
        // After destroy, 11 seconds pass with no timeout toast, so the latest toast is still the
        // connecting one from opening.
        controller.pause().stop().destroy();
        Thread.sleep(11000);
        idle();
        assertEquals("正在连接设备，请稍等...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void muteTogglesTheSoundAndRestoresTheCallVolume() {
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        // Set to 3 before muting, so the test can check the volume comes back unchanged after
        // unmuting.
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 3, 0);
        // The button starts selected, and two taps return it to that state.
        assertTrue(screen.findViewById(R.id.btnMute).isSelected());
        tap(R.id.btnMute);
        assertFalse(screen.findViewById(R.id.btnMute).isSelected());
        tap(R.id.btnMute);
        assertTrue(screen.findViewById(R.id.btnMute).isSelected());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
    }

    @Test
    public void unsupportedCameraProviderLeavesTheCameraButtonsInert() {
        // Provider 9 is unsupported: the screen says so, and after tapping all four camera buttons
        // the latest toast is still that one.
        screen = open(DEV, 9);
        assertEquals("device is not support!", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.btnMute, R.id.camera_quality, R.id.btnSpeek, R.id.photo_Txt}) {
            tap(id);
        }
        assertEquals("device is not support!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clarityTogglesBetweenHdAndSd() {
        // The view starts in HD: the first tap switches to the ld drawable, the second back to hd.
        tap(R.id.camera_quality);
        assertEquals(R.drawable.ld, background(R.id.camera_quality));
        tap(R.id.camera_quality);
        assertEquals(R.drawable.hd, background(R.id.camera_quality));
    }

    @Test
    public void talkStartsAndStops() {
        tap(R.id.btnSpeek);
        assertEquals("开始讲话吧", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_enspeek, background(R.id.btnSpeek));
        tap(R.id.btnSpeek);
        assertEquals("通话结束啦!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_dispeek, background(R.id.btnSpeek));
    }

    @Test
    public void talkWithoutTheRecordPermissionAsksForIt() {
        // With the permission denied, the talk tap asks for RECORD_AUDIO instead of starting.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        tap(R.id.btnSpeek);
        assertEquals("请允许录音权限，才能对讲", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void snapshotIsSavedInTheCameraFolder() {
        tap(R.id.photo_Txt);
        String toast = ShadowToast.getTextOfLatestToast();
        // The path between the prefix and the suffix depends on storage, so only both ends are
        // checked.
        assertTrue(toast, toast.startsWith("snapshot success ") && toast.endsWith("/Camera/"));
    }

    @Test
    public void scaleCalibrationAndMcuUpdatePublishTheirFrames() {
        tap(R.id.btnWeigthValid);
        // Calibration is command 108 with O on channel 3, and a waiting toast follows it.
        assertEquals("231=" + KEN3 + "108OEND", lastPublished());
        assertEquals("正在等待设备响应...", ShadowToast.getTextOfLatestToast());
        tap(R.id.btnUpdate);
        // Unlike calibration, the update frame carries a payload after command 106 on channel 2.
        assertEquals("231=" + KEN2 + "106011.00.7+900c0de260588f309f02ed65d15d8daeEND", lastPublished());
    }

    @Test
    public void returnClosesTheScreen() {
        tap(R.id.btn_return);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void swipeOnTheVideoTurnsTheCameraAndReleaseStopsIt() {
        View video = screen.findViewById(R.id.camera_video_view);
        long t = SystemClock.uptimeMillis();
        // Dragging 100 pixels left from (300,200) publishes one direction point, 119=6, and the
        // release publishes 116=true.
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 210, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 210, 0));
        assertEquals(asList("119=6", "116=true"), published());
    }

    @Test
    public void videoFramesSendTheCameraStateWithoutLosingThePendingReply() {
        tap(R.id.door);
        // The two video frames add a single 10b frame after the door frame, and the door reply
        // still closes its wait dialog afterwards.
        CameraStandIn.current().sendVideoFrame(20);
        CameraStandIn.current().sendVideoFrame(25);
        assertEquals(asList("231=" + KEN2 + "102OEND", "231=" + KEN2 + "10bOEND"), published());
        status("240:O");
        assertFalse(waiting());
    }
}
