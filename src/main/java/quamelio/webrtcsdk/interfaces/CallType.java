/*
 * Call media kind with numeric ids: AudioAndVideo 1 and VoiceOnly 2.
 */
package quamelio.webrtcsdk.interfaces;

public enum CallType {
	AudioAndVideo(1),
	VoiceOnly(2);
	
	private int callTypeId;
	
	private CallType(int callTypeId){
		this.callTypeId = callTypeId;
	}

	/**
	 * This overload takes an int: 1 gives AudioAndVideo, 2 gives VoiceOnly, and any other value
	 * gives null.
	 */
	public static CallType valueOf(int callTypeIdOfFind){
		for (CallType callType : CallType.values()) {
			if (callType.callTypeId == callTypeIdOfFind) {
				return callType;
			}
		}
		return null;
	}

	public int getCallTypeId() {
		return callTypeId;
	}
	

}
