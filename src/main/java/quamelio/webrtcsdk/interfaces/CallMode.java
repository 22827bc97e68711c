/*
 * Call topology with numeric ids: SFU_P2P 1, SFU_ROOM 2, MCU 3, NULL 4.
 */
package quamelio.webrtcsdk.interfaces;

public enum CallMode {
	SFU_P2P(1),
	SFU_ROOM(2),
    MCU(3),
    NULL(4);
	
	private int callModeId;
	
	private CallMode(int callModeId){
		this.callModeId = callModeId;
	}

	/**
	 * Linear scan over all constants; for example 2 gives SFU_ROOM, while 5 gives Java null, which
	 * is not the NULL constant.
	 */
	public static CallMode valueOf(int callModeIdOfFind){
		for (CallMode callMode : CallMode.values()) {
			if (callMode.callModeId == callModeIdOfFind) {
				return callMode;
			}
		}
		return null;
	}

	public int getCallModeId() {
		return callModeId;
	}
	

}
