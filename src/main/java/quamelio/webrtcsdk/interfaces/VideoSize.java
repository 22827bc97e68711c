/*
 * Maps each supported resolution to a fixed integer index, from 0 for QCIF up to 7 for 1920x1080,
 * and converts between the two.
 */
package quamelio.webrtcsdk.interfaces;

public enum VideoSize{
	VIDEO_SIZE_QCIF_176x144(0), VIDEO_SIZE_QVGA_320x240(1), VIDEO_SIZE_CIF_352x288(
			2), VIDEO_SIZE_640x360(3), VIDEO_SIZE_VGA_640x480(4), VIDEO_SIZE_4CIF_704x576(5), VIDEO_SIZE_1280x720(
			6),VIDEO_SIZE_1920x1080(7);

	private int iVideoSizeIndex;

	private VideoSize(int iVideoSizeIndex) {
		this.iVideoSizeIndex = iVideoSizeIndex;
	}

	/**
	 * Overloads the built-in valueOf(String) with a linear scan of values(). valueOf(6) gives
	 * VIDEO_SIZE_1280x720, while an index outside 0 to 7, such as 8, gives null.
	 */
	public static VideoSize valueOf(int iVideoSizeIndex) {
		for (VideoSize r : VideoSize.values()) {
			if (r.iVideoSizeIndex == iVideoSizeIndex)
				return r;
		}
		return null;
	}

	public int getVideoSizeIndex() {
		return this.iVideoSizeIndex;
	}

}
