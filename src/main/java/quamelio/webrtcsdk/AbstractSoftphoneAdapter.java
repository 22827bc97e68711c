/*
 * Implements the device, phone and authentication interfaces as thin wrappers over the
 * SrengineNative singleton, so most mute, speaker and camera calls are forwarded to the native
 * engine by call id. initialize does its setup only while no application context is stored: it
 * sets engine flags and ConfigManager keys for specific Build.MODEL values, then waits on a
 * DnsRunnable thread that passes system DNS servers to the engine, and only then creates the SFU
 * and MCU engines. validateApp reads a cached token from default shared preferences, starts a
 * ValidateTask when none is stored, and checks any stored token with MD5Util.
 */
package quamelio.webrtcsdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.mingri.ut11.Mod;

import quamelio.webrtcsdk.interfaces.DeviceAdapter;
import quamelio.webrtcsdk.interfaces.PhoneAdapter;
import quamelio.webrtcsdk.interfaces.SdkAuthentication;
import quamelio.webrtcsdk.interfaces.VideoSize;
import quamelio.webrtcsdk.jni.SrengineNative;
import quamelio.webrtcsdk.jni.http.ValidateTask;
import quamelio.webrtcsdk.jni.util.MD5Util;
import quamelio.webrtcsdk.jni.util.SignUtil;
import quamelio.webrtcsdk.jni.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.TreeMap;

import org.webrtc.Logging;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.videoengine.VideoCaptureAndroid;

abstract class AbstractSoftphoneAdapter implements DeviceAdapter, PhoneAdapter, SdkAuthentication {

    private static final String TAG = "SpAdapter";
    public static int openCameraErrorFlag;
    /**
     * Stored by initialize and used as the guard for repeat calls; InitCommon, the preference
     * lookup, ValidateTask and the failure toast all read it through getApplicationContext.
     */
    private Context applicationContext;
    /**
     * Stored by setActivityContext; in this class it is only returned by getActivityContext.
     */
    private Context activityContext;

    /**
     * Created lazily by setMrMicrophoneType on the Hi3798MV100 model only, before initMod uses it.
     */
    private Mod mMod;

    /**
     * Holds the VideoCaptureAndroid result read during initialize; visible to subclasses.
     */
    protected boolean isDamaiBox = false;

    private Handler handler = new Handler();
    /**
     * One runnable per adapter, run on a new thread by initialize.
     */
    DnsRunnable dnsTask = new DnsRunnable();

    @Override
    public void initialize(Context appContext) {
        // Only a call made while applicationContext is null does setup. A null appContext leaves
        // the guard open, so the whole setup runs again on the next call.
        if (applicationContext == null) {

            // The two Hi3798 models switch the engine to profile mode 0 before InitCommon runs.
            if (Build.MODEL.equalsIgnoreCase("Hi3798MV100") || Build.MODEL
                    .equalsIgnoreCase("Hi3798MV200")) {
                SrengineNative.getInstance().SetProFileMode(0);
            }
            // Must be assigned before InitCommon, which receives it through getApplicationContext.
            applicationContext = appContext;
            SrengineNative.getInstance().InitCommon(this.getApplicationContext());
            // The engine flag is only set when this is true, so a false result leaves the engine's
            // own default in place.
            isDamaiBox = VideoCaptureAndroid.is720PUseDaMaiDevices();
            if (isDamaiBox) {
                SrengineNative.getInstance().SetUseDaMai(isDamaiBox, true);
            }

            // Passes hardware H.264 high-profile encoder support to the engine as the string
            // "true" or "false".
            if (MediaCodecVideoEncoder.isH264HighProfileHwSupported()) {
                ConfigManager.getInstance().setValue(ConfigManager.CFG_KEY_ENABLE_H264_HIGH_PROFILE,
                        "true");
            } else {
                ConfigManager.getInstance().setValue(ConfigManager.CFG_KEY_ENABLE_H264_HIGH_PROFILE,
                        "false");
            }



            // The same eight models are matched again below to turn off OpenGL rendering of the
            // local view.
            if (Build.MODEL.equalsIgnoreCase("DE3146") || Build.MODEL.equalsIgnoreCase("DE3147")
                    || Build.MODEL.equalsIgnoreCase("DB3046") || Build.MODEL.equalsIgnoreCase("DB3146")
                    || Build.MODEL.equalsIgnoreCase("DM4036") || Build.MODEL.equalsIgnoreCase("Hi3798MV100")
                    || Build.MODEL.equalsIgnoreCase("Hi3798MV200")
                    || Build.MODEL.equalsIgnoreCase("rk3288_box")) {
                setIsTVBox(true);
            }

            // Only the two Hi3798 models and rk3288_box mark the camera output as H.264.
            if (Build.MODEL.equalsIgnoreCase("Hi3798MV100") || Build.MODEL
                    .equalsIgnoreCase("Hi3798MV200") || Build.MODEL.equalsIgnoreCase("rk3288_box")) {
                ConfigManager.getInstance().setValue(ConfigManager.CFG_KEY_IS_H264_CAMERA, "true");
            } else {
                ConfigManager.getInstance().setValue(ConfigManager.CFG_KEY_IS_H264_CAMERA, "false");
            }

            ConfigManager.getInstance().setValue(ConfigManager.CFG_KEY_ENABLE_BFCP, "true");
            // Stores the device model name, not the OS version, under this key.
            ConfigManager.getInstance().setValue(ConfigManager.CFG_KEY_ANDROID_BUILD_VERSION,
                    Build.MODEL.toString());

            ConfigManager.getInstance().setValue(ConfigManager.CFG_KEY_TRANSPORT_PROTOCOL, "AUTO");

            // Both branches write "true" for BFCP and for the simple remote decoder, so every
            // model ends with the same values for these two keys.
            if (Build.MODEL.equalsIgnoreCase("Hi3798MV100") || Build.MODEL
                    .equalsIgnoreCase("Hi3798MV200") || Build.MODEL.equalsIgnoreCase("rk3288_box")) {
                ConfigManager.getInstance()
                        .setValue(ConfigManager.CFG_KEY_ENABLE_BFCP,
                                "true");
                ConfigManager.getInstance().setValue(ConfigManager.CFG_KEY_USE_SIMPLE_VIDEO_DECODER_FOR_REMOTE,
                        "true");
            } else {

                ConfigManager.getInstance().setValue(ConfigManager.CFG_KEY_ENABLE_BFCP,
                        "true");
                ConfigManager.getInstance().setValue(ConfigManager.CFG_KEY_USE_SIMPLE_VIDEO_DECODER_FOR_REMOTE,
                        "true");
            }

            // The eight TV box models render the local view without OpenGL; every other model uses
            // OpenGL.
            if (Build.MODEL.equalsIgnoreCase("DE3146") || Build.MODEL.equalsIgnoreCase("DE3147")
                    || Build.MODEL.equalsIgnoreCase("DB3046") || Build.MODEL.equalsIgnoreCase("DB3146")
                    || Build.MODEL.equalsIgnoreCase("DM4036") || Build.MODEL.equalsIgnoreCase("Hi3798MV100")
                    || Build.MODEL.equalsIgnoreCase("Hi3798MV200")
                    || Build.MODEL.equalsIgnoreCase("rk3288_box")) {
                ConfigManager.getInstance().setValue(ConfigManager.CFG_KEY_USE_OPENGL_TO_RENDER_LOCAL_VIEW, "false");
            } else {
                ConfigManager.getInstance().setValue(ConfigManager.CFG_KEY_USE_OPENGL_TO_RENDER_LOCAL_VIEW, "true");
            }

            // The thread is joined at once, so initialize blocks until DnsRunnable returns and the
            // engines below are created only after DNS handling ends.
            final Thread t = new Thread(dnsTask);
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Both engines are created after every config value above has been written.
            SrengineNative.getInstance().CreateSrengineForSfu();
            SrengineNative.getInstance().CreateSrengineForMcu();
        }
    }

    @Override
    public int setMrMicrophoneType(String callRecordingMode) {
        // Only the Hi3798MV100 model touches the microphone module; on every other model the call
        // does nothing. The result is always 0.
        if (Build.MODEL.equalsIgnoreCase("Hi3798MV100")) {
            if (mMod == null) {
                mMod = new Mod();
            }

            initMod(callRecordingMode);
        }

        return 0;
    }

    @Override
    public void setVideoMute(String callId, boolean mute) {

    }

    @Override
    public int setMicphoneMute(String callId, boolean on) {
        // The engine call's outcome is not checked; 0 is returned in every case.
        SrengineNative.getInstance().setMicphoneMute(callId, on);
        return 0;
    }

    @Override
    public boolean getMicphoneMute(String callId) {
        return SrengineNative.getInstance().getMicphoneMute(callId);
    }

    @Override
    public int setAudioDevicesMuted(boolean muted) {
        // An empty call id is passed here, and the output stream is muted in the same step;
        // isAudioDevicesMuted reports only the output-stream state.
        SrengineNative.getInstance().setMicphoneMute("", muted);
        SrengineNative.getInstance().audioOutputStreamMute(muted);
        return 0;
    }

    @Override
    public boolean isAudioDevicesMuted() {
        return SrengineNative.getInstance().getAudioOutputStreamMute();
    }

    @Override
    public void enableAutoMuteSpeaker(boolean mute) {
        SrengineNative.getInstance().setUserSpeakerSetting(mute);
    }

    @Override
    public void setVideoSize(VideoSize videoSize) {

    }

    @Override
    public int setSpeaker(String callId, boolean on) {
        SrengineNative.getInstance().setSpeaker(callId, on);
        return 0;
    }

    @Override
    public boolean isSpeakerEnabled(String callId) {
        return SrengineNative.getInstance().getSpeaker(callId);
    }

    @Override
    public void setUseBackCamera(String callId, boolean useBack) {
        SrengineNative.getInstance().setUseBackCamera(callId, useBack);
    }

    @Override
    public boolean getIsUseBackCamera(String callId) {
        // The engine returns an int, and only 1 counts as back camera.
        return SrengineNative.getInstance().getIsUseBackCamera(callId) == 1 ? true : false;
    }

    @Override
    public void openCamera(String callId) {
        // Opening passes a null owner; closeCamera passes the caller's owner string through.
        SrengineNative.getInstance().ctrlCamera(callId, true, null);
    }

    @Override
    public void closeCamera(String callId, String owner) {
        SrengineNative.getInstance().ctrlCamera(callId, false, owner);
    }

    @Override
    public Boolean isCameraOpen() {
        boolean bOpenCamera;
        // Only status 1 counts as open; every other value reads as closed.
        if (SrengineNative.getInstance().localCameraStatus() == 1) {
            bOpenCamera = true;
        } else {
            bOpenCamera = false;
        }

        return bOpenCamera;
    }

    @Override
    public CameraInfo getUsedCamera() {
        // Queries with an empty call id; any answer other than back maps to front.
        if (getIsUseBackCamera("")) {
            return CameraInfo.back;
        } else {
            return CameraInfo.front;
        }
    }

    @Override
    public void setIsTVBox(boolean isTVBox) {
        SrengineNative.getInstance().setIsTVBox(isTVBox);
    }

    @Override
    public void UserCheckTemperatureChange(String status) {
        SrengineNative.getInstance().UserSetWorkEnv(status);
    }

    @Override
    public void setActivityContext(Context context) {
        // The same context is passed for all three context arguments of the engine.
        SrengineNative.getInstance().SetAndroidContext(context, context, context);
        this.activityContext = context;
    }

    public Context getActivityContext() {
        return activityContext;
    }

    @Override
    public Context getApplicationContext() {
        return applicationContext;
    }

    @Override
    public boolean validateApp(String appKey, String platformStr, String accountID) {
        // Returns false whenever no token is cached yet, even though getAuthentication then starts
        // a background ValidateTask; a later call sees whatever the preferences hold by then.
        String authenticationStr = getAuthentication(appKey, platformStr, accountID);
        // Logs only whether a token was found, never its value.
        Log.d(TAG, "Auth Info: " + (StringUtil.equals(FAIL, authenticationStr) ? FAIL : "received"));
        if (validateAuthentication(authenticationStr)) {
            return true;
        }
        return false;
    }

    /**
     * Default for the "pengauth" preference; it marks that no token is cached and is returned
     * as-is by getAuthentication.
     */
    protected static final String FAIL = "fail";

    @Override
    public String getAuthentication(String appKey, String platformStr, String accountID) {
        //获取Authentication
        String authenticationStr = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).getString("pengauth", FAIL);
        // With no cached token, account_id (set to platformStr) and user_id (set to accountID) are
        // signed in TreeMap key order with appKey, and ValidateTask runs asynchronously; FAIL is
        // still returned right away.
        if (StringUtil.equals(FAIL, authenticationStr)) {
            TreeMap<Object, Object> treeMap = new TreeMap<Object, Object>();
            treeMap.put("account_id", platformStr);
            treeMap.put("user_id", accountID);
            String sign = SignUtil.createSign(treeMap, appKey);
            new ValidateTask(getApplicationContext()).execute(sign, platformStr, accountID);
        }

        return authenticationStr;
    }

    private boolean validateAuthentication(String authenticationStr) {
        // FAIL fails quietly; a cached value that MD5Util rejects also shows a long toast on the
        // application context.
        if (StringUtil.equals(FAIL, authenticationStr)) {
            return false;
        } else {
            if (MD5Util.doAuthentication(authenticationStr)) {
                return true;
            } else {
                Toast.makeText(getApplicationContext(), "Authentication failure.",
                        Toast.LENGTH_LONG).show();
                return false;
            }
        }
    }

    /**
     * "0" opens audio and calls AudioSet(true), "1" opens audio and calls AudioSet(false),
     * matching Constants.MR_MIC_INTERNAL and MR_MIC_EXTERNAL; any other value does nothing and
     * null only logs.
     */
    private void initMod(String inSource) {
        if (inSource != null) {
            Logging.d(TAG, "RecordingMode : " + inSource);
            if (inSource.equals("0")) {
                int iRet = mMod.OpenAudio();
                Logging.d(TAG, "OpenAudio iRet 0: " + iRet);
                mMod.AudioSet(true);

            } else if (inSource.equals("1")) {
                int iRet = mMod.OpenAudio();
                iRet = 0;
                Logging.d(TAG, "OpenAudio iRet 1: " + iRet);
                mMod.AudioSet(false);
            }
        } else {
            Logging.d(TAG, "RecordingMode is null");
        }
    }

    // Reads up to two DNS servers from the system properties and passes them to the engine.
    class DnsRunnable implements Runnable {
        @Override
        public void run() {
            try {
                int cnt = 0;
                // Unfilled slots keep "0"; cnt tells the engine how many entries are real, from 0
                // to 2.
                String[] dns = new String[]{"0", "0"};
                String dnsServer = null;
                Process p = Runtime.getRuntime().exec("getprop");
                InputStream in = p.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                String str = null;

                while ((str = bufferedReader.readLine()) != null) {
                    if (str.contains("dns")) {
                        Log.d("DnsInfo", "readline :" + str);
                        // A line such as "[net.dns1]: [x]" matches; substring(13) drops the
                        // 13-character prefix "[net.dns1]: [", and deleteCharAt removes the
                        // closing bracket, leaving "x".
                        if (str.matches("\\[net\\.dns[0-9]\\]: \\[.*\\]")) {
                            dnsServer = str.substring(13);
                            StringBuffer sb = new StringBuffer(dnsServer);
                            sb.deleteCharAt(sb.length() - 1);
                            // Matches after the second are ignored.
                            if (cnt < 2) {
                                dns[cnt++] = sb.toString();
                            }
                        }
                    }
                }
                p.waitFor();
                in.close();
                bufferedReader.close();
                p.destroy();
                // Reached only when reading and waitFor succeed; an IOException or
                // InterruptedException is swallowed and SetDns is not called at all.
                SrengineNative.getInstance().SetDns(dns[0], dns[1], cnt);
            } catch (IOException e) {
            } catch (InterruptedException e) {
            }
       }
    }
}
