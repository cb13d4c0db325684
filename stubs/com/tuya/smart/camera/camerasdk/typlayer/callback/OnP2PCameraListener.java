/*
 * Stand-in for the camera SDK's stream listener (the camera SDK is not part of this project).
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

import java.nio.ByteBuffer;

public interface OnP2PCameraListener {
    void receiveFrameDataForMediaCodec(int camera, byte[] data, int width, int height, byte[] info,
                                       boolean isKeyFrame, int codec);

    void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
                               int nYStride, int nUVStride, long time, long timeline, long nIsChangeFram,
                               Object camera);

    void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus);

    void onReceiveSpeakerEchoData(ByteBuffer pcm, int sizeRead);
}
