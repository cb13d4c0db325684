/*
 * Draws a debug readout of device environment data: the current time in milliseconds plus eight
 * labeled fields from a ProtocolRecvEnvData snapshot. setText stores the snapshot and requests a
 * redraw, and onDraw then reads that stored snapshot, so the two meet only through the
 * recvEnvironmentalData field. Labels sit at x=10 and values at x=300, one row every 50 pixels
 * from y=100 down to y=500. The time row changes only when the view is redrawn, since nothing here
 * schedules periodic invalidation.
 */
package io.dcloud.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import java.util.Date;

import protocol.entity.ProtocolRecvEnvData;

public class DebugView extends View {
    private Paint paint;
    private Bitmap bitmap;

    public DebugView(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.BLUE);
        // Rows are spaced 50 pixels apart, so a 40-pixel text size leaves a small gap between
        // lines.
        paint.setTextSize(40);
        paint.setTypeface(Typeface.DEFAULT);
    }

    //绘制在画板上
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //把字符串画在画布上指定位置处
        canvas.drawText("times:   " + new Date().getTime(), 10, 100, paint);
        canvas.drawText("weight:   ", 10, 150, paint);
        // Each value is drawn only when the snapshot, the field object and its value are all
        // non-null; otherwise the row shows just its label.
        if (recvEnvironmentalData != null && recvEnvironmentalData.getWeight() != null && recvEnvironmentalData.getWeight().getValue() != null)
            canvas.drawText(recvEnvironmentalData.getWeight().getValue().toString(), 300, 150, paint);
        canvas.drawText("baseTep:   ", 10, 200, paint);
        if (recvEnvironmentalData != null && recvEnvironmentalData.getBaseTep() != null && recvEnvironmentalData.getBaseTep().getValue() != null)
            canvas.drawText(recvEnvironmentalData.getBaseTep().getValue().toString(), 300, 200, paint);

        canvas.drawText("tecState:   ", 10, 250, paint);
        if (recvEnvironmentalData != null && recvEnvironmentalData.getTecState() != null && recvEnvironmentalData.getTecState().getValue() != null)
            canvas.drawText(recvEnvironmentalData.getTecState().getValue().toString(), 300, 250, paint);
        canvas.drawText("waintCount:   ", 10, 300, paint);
        if (recvEnvironmentalData != null && recvEnvironmentalData.getWaintCount() != null && recvEnvironmentalData.getWaintCount().getValue() != null)
            canvas.drawText(recvEnvironmentalData.getWaintCount().getValue().toString(), 300, 300, paint);
        canvas.drawText("doorState:   ", 10, 350, paint);
        if (recvEnvironmentalData != null && recvEnvironmentalData.getDoorState() != null && recvEnvironmentalData.getDoorState().getValue() != null)
            canvas.drawText(recvEnvironmentalData.getDoorState().getValue().toString(), 300, 350, paint);

        canvas.drawText("envTemp:   ", 10, 400, paint);
        if (recvEnvironmentalData != null && recvEnvironmentalData.getEnvTemp() != null && recvEnvironmentalData.getEnvTemp().getValue() != null)
            canvas.drawText(recvEnvironmentalData.getEnvTemp().getValue().toString(), 300, 400, paint);
        canvas.drawText("mainVersion:   ", 10, 450, paint);
        if (recvEnvironmentalData != null && recvEnvironmentalData.getMainSoftVersion() != null && recvEnvironmentalData.getMainSoftVersion().getValue() != null)
            canvas.drawText(recvEnvironmentalData.getMainSoftVersion().getValue().toString(), 300, 450, paint);
        canvas.drawText("baseVersion:   ", 10, 500, paint);
        if (recvEnvironmentalData != null && recvEnvironmentalData.getBaseSoftVersion() != null && recvEnvironmentalData.getBaseSoftVersion().getValue() != null)
            canvas.drawText(recvEnvironmentalData.getBaseSoftVersion().getValue().toString(), 300, 500, paint);
    }


    /**
     * Stays null until setText is first called, so earlier draws show labels without values.
     */
    ProtocolRecvEnvData recvEnvironmentalData;

    public void setText(ProtocolRecvEnvData recvEnvironmentalData) {
        this.recvEnvironmentalData = recvEnvironmentalData;
        // postInvalidate, unlike invalidate, may be called off the UI thread; the redraw then runs
        // on the UI thread.
        postInvalidate();
    }

}
