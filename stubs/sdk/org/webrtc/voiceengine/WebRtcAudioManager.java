// Stand-in for the WebRTC voice engine's WebRtcAudioManager, which no registry serves. The real one is
// made by the native audio device when a call opens audio; the native stand-in opens none, so there is
// no instance and the SDK's speaker calls take their no-manager branch.
package org.webrtc.voiceengine;

public class WebRtcAudioManager {

    private static WebRtcAudioManager instance;
    private static boolean userSpeakerSetting;
    private boolean speakerphoneOn;

    public static WebRtcAudioManager getInstance() {
        return instance;
    }

    public static void setUserSpeakerSetting(boolean speakerMode) {
        userSpeakerSetting = speakerMode;
    }

    public void setSpeakerphoneOn(boolean on) {
        speakerphoneOn = on;
    }

    public boolean getSpeakerphoneOn() {
        return speakerphoneOn;
    }
}
