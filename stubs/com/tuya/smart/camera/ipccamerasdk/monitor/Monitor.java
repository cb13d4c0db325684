/*
 * Stand-in for the camera SDK's video view. It shows nothing of the stream; a swipe on it gives
 * the direction callback and the release after it onCancel.
 */
package com.tuya.smart.camera.ipccamerasdk.monitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;

public class Monitor extends View {
    /** How far (px) a finger moves before it counts as a swipe. */
    private static final float SWIPE_DISTANCE = 40;
    private OnRenderDirectionCallback callback;
    private float downX;
    private float downY;
    private boolean swiped;

    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRenderDirectionCallback(OnRenderDirectionCallback callback) {
        this.callback = callback;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiped = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (swiped || callback == null || Math.max(Math.abs(dx), Math.abs(dy)) < SWIPE_DISTANCE) {
                    break;
                }
                swiped = true;
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0) callback.onRight(); else callback.onLeft();
                } else {
                    if (dy > 0) callback.onDown(); else callback.onUp();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiped && callback != null) {
                    callback.onCancel();
                }
                swiped = false;
                break;
        }
        return true;
    }
}
