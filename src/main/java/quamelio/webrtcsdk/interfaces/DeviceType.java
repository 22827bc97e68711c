/*
 * Kinds of client device, each with a numeric id from 1 to 3.
 */
package quamelio.webrtcsdk.interfaces;

public enum DeviceType {
	iOS(1),
	AndroidPhone(2),
	DomyBox(3);
	
	private int deviceId;

	private DeviceType(int deviceId) {
		this.deviceId = deviceId;
	}
	
	/**
	 * Linear scan over the constants: 3 gives the third constant, and any id outside 1 to 3 gives
	 * null.
	 */
	public static DeviceType valueOf(int deviceIdOfFind) {
		for (DeviceType deviceType : DeviceType.values()) {
			if (deviceType.deviceId == deviceIdOfFind) {
				return deviceType;
			}
		}
		return null;
	}

	public int getDeviceTypeId() {
		return deviceId;
	}
}
