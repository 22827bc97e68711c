/*
 * Declares the operations a controller for an H.264 capture camera must offer: opening and
 * releasing the device, reporting a resolution, starting preview into a caller's buffer, and
 * per-stream encoder settings selected by a stream number.
 */
package org.webrtc.videoengine;

import java.nio.ByteBuffer;

interface IH264CameraController {
    int openCamera();
    Size getBestResolution();
    int startPreview(ByteBuffer buffer);
    void releaseCamera();
    int setProfileAndFrameRateCtr(byte streamNo, byte profile, byte frameRateMode);
    int setFrameRateCtr(byte streamNo, byte frameRate);
    int setBitRateCtr(byte streamNo, byte rcMode, byte maxQp, byte minQp, int bitRateKbps);
    int setStreamVideoSizeCtr(byte streamNo, Size resolution);
    boolean initStream(byte streamNo, byte profile, final int width, final int height, final int fps, final int bitrate);
    void setIDR();
}
