/*
 * Contract for media device control, mostly keyed by SIP account: camera choice and open/close,
 * microphone, speaker and video mute, and global audio mute. Setters that return int give a status
 * code, and CameraInfo names the two camera positions that getUsedCamera reports.
 */
package quamelio.webrtcsdk.interfaces;

public interface DeviceAdapter {

	boolean getIsUseBackCamera(String sipAccount);

	void setUseBackCamera(String sipAccount, boolean bUseBackCamera);

    enum CameraInfo {
        front,
        back
    }

	CameraInfo getUsedCamera();

	void setIsTVBox(boolean bIsTVBox);

	boolean getMicphoneMute(String sipAccount);
	int setMicphoneMute(String sipAccount, boolean mute);

	boolean isSpeakerEnabled(String sipAccount);
	int setSpeaker(String sipAccount, boolean enable);

	void enableAutoMuteSpeaker(boolean bEnable);

	int setAudioDevicesMuted(boolean mute);
	boolean isAudioDevicesMuted();

    void setVideoMute(String sipAccount, boolean mute);

    void UserCheckTemperatureChange(String sipAccount);

	/**
	 * Returns a boxed Boolean, unlike the primitive boolean getters above.
	 */
	Boolean isCameraOpen();
	void openCamera(String sipAccount);
	void closeCamera(String sipAccount, String cameraId);
	
	int setMrMicrophoneType(String deviceType);
}
