/*
 * Exposes the native engine's configuration store as a process-wide singleton keyed by the integer
 * CFG_KEY constants, with values kept as strings. getValue and setValue both forward to
 * SrengineNative. The first getInstance call also registers the instance as the engine's config
 * listener, whose change callback only prints the key and value.
 */
package quamelio.webrtcsdk;

import quamelio.webrtcsdk.jni.ConfigNativeListener;
import quamelio.webrtcsdk.jni.SrengineNative;

public class ConfigManager implements ConfigNativeListener {

    public static final int CFG_KEY_SDK_VERSION = 0;
    public static final int CFG_KEY_LOCATION = 1;
    public static final int CFG_KEY_CAMERA_INFO = 2;
    public static final int CFG_KEY_USE_OPENGL_TO_RENDER_LOCAL_VIEW = 3;
    public static final int CFG_KEY_ENABLE_BFCP = 4;
    public static final int CFG_KEY_ANDROID_BUILD_VERSION = 5;

    public static final int CFG_KEY_IS_H264_CAMERA = 6;//if camera output is H264 then need set to true
    public static final int CFG_KEY_ENABLE_H264_HIGH_PROFILE = 7;//encode h264 format
    public static final int CFG_KEY_USE_SIMPLE_VIDEO_DECODER_FOR_REMOTE = 8;//decode h264 format
    public static final int CFG_KEY_TRANSPORT_PROTOCOL = 9;// sip signaling transport protocol
    public static final int CFG_KEY_READDOMAIN = 10;//read domain

    private static ConfigManager ms_Instance;

    private ConfigManager() {

    }

    /**
     * Synchronized so that concurrent first calls create and register a single instance.
     */
    public static synchronized ConfigManager getInstance() {
        if (ms_Instance == null) {
            ms_Instance = new ConfigManager();
            SrengineNative.getInstance().setConfigNativeListener(ms_Instance);
        }
        return ms_Instance;
    }

    public String getValue(int key) {
        return SrengineNative.getInstance().getConfigVar(key);
    }

    /**
     * Flags are written as the strings "true" and "false", as initialize does.
     */
    public void setValue(int key, String value) {
        SrengineNative.getInstance().setConfigVar(key, value);
    }

    @Override
    public void onConfigChanged(int key, String value) {
        System.out
                .println("ConfigManager.java: onConfigChanged: key=" + key + ",value=" + value);
    }
}
