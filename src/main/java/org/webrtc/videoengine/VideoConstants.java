/*
 * Holds shared byte, int and String codes for rate-control modes, MIME types, H.264 profiles,
 * codec types, stream indexes, frame-rate modes and surface slots.
 */
package org.webrtc.videoengine;

public class VideoConstants {
    /**
     * Passed as rateCtrMode to setBitRateCtr; SetDeviceEncoderConfig uses RC_MODE_CBR.
     */
    public final static byte RC_MODE_CBR = 0;
    public final static byte RC_MODE_VBR = 1;
    public final static byte RC_MODE_FIXQP = 2;

    public final static String MJPEG_MINE = "video/mjpeg";
    /**
     * The MediaCodec MIME type for H.264, used by every createMainDecoder call.
     */
    public final static String H264_MIME = "video/avc";
    public final static String H265_MIME = "video/hevc";

    public final static byte H264_PROFILE_BASELINE = (byte)0;
    public final static byte H264_PROFILE_MAIN = (byte)1;
    public final static byte H264_PROFILE_HIGH = (byte)2;

    public final static byte Codec_TYPE_H264 = 5;
    public final static byte CODEC_TYPE_MJPEG = 1;
    public final static byte Codec_TYPE_H265 = 7;

    /**
     * Stream ids passed as videoStreamDevId; encoder settings target MAIN_STREAM.
     */
    public final static byte MAIN_STREAM = (byte)0;
    public final static byte SUB_STREAM  = (byte)1;
    public final static byte THIRD_STREAM = (byte)2;


    public final static byte FRAME_RATE_MODE_1X = (byte)0;
    public final static byte FRAME_RATE_MODE_2X = (byte)1;
    public final static byte FRAME_RATE_MODE_3X = (byte)2;

    public final static int SurfaceViewIndex_LOCAL = 0;
    public final static int SurfaceViewIndex_HDMI_IN = 1;
    public final static int SurfaceViewIndex_REMOTE1 = 2;

    /**
     * Matches the literal 55 that VideoCaptureH264Camera tests for and that getInstance passes.
     */
    public final static int WEDO_CAMERA_ID = 55;
}
