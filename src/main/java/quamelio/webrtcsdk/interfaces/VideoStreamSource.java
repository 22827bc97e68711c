/*
 * Three video source kinds tied to indices 0, 1 and 2, convertible in both directions.
 */
package quamelio.webrtcsdk.interfaces;

public enum VideoStreamSource {
	VIDEO_STREAM_SOURCE_PEOPLE(0), VIDEO_STREAM_SOURCE_CONTENT_FILE(1), VIDEO_STREAM_SOURCE_CONTENT_HDMI_IN(
			2);
	private int idx;

	private VideoStreamSource(int idx) {
		this.idx = idx;
	}

	/**
	 * Linear lookup by index; valueOf(1) gives VIDEO_STREAM_SOURCE_CONTENT_FILE, and an unknown
	 * index such as 3 gives null.
	 */
	public static VideoStreamSource valueOf(int idx) {
		for (VideoStreamSource s : VideoStreamSource.values()) {
			if (s.idx == idx) {
				return s;
			}
		}
		return null;
	}

	/**
	 * @return the idx
	 */
	public int getIdx() {
		return idx;
	}
}
