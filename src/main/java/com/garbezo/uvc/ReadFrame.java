/*
 * Binds Java methods to the uvc-garbezo-jni native library, which is loaded and initialised once
 * when the class is first used. Most members forward device, preview, encoder and
 * extension-control calls straight to native code. The two list getters fetch a capability string
 * from native code, keep the text between its first '=' and first ';', split that on commas, and
 * return the distinct values in first-seen order, or null when none remain. Size is the value type
 * held by the frame-size list.
 */
package com.garbezo.uvc;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ReadFrame {
	static {
		System.out.println("---loading uvc-garbezo-jni------------begin");
		// The library must be loaded before native_init is called, or the native call fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("uvc-garbezo-jni");
		native_init();
		System.out.println("---loading uvc-garbezo-jni------------end");
	}

	private static final String TAG = "MRCamera/Camera";
	private int mNativeContext;
	/* 0:HDMI;1:LOCAL */
	public static final int ID_HDMI = 0x00;
	public static final int ID_LOCAL = 0x01;

	public static final int ZOOM = 0x06;
	public static final int PANTILT_RELATIVE_CTR = 0x05;

	public static final byte UVC_EXTENSION_UNIT_CONTROL = 0x0A;

	/**
	 * These offsets give 0x0A through 0x12; FRAMERATE is +7 and VIDEOSIZE is +6, so their values
	 * are not in the order they are listed.
	 */
	public static final byte XU_CONTROL_DEFAULTENV = UVC_EXTENSION_UNIT_CONTROL;
	public static final byte XU_CONTROL_OSD_STRING = (byte) (UVC_EXTENSION_UNIT_CONTROL + 1);
	public static final byte XU_CONTROL_OSD_DATE = (byte) (UVC_EXTENSION_UNIT_CONTROL + 2);
	public static final byte XU_CONTROL_ENCODE_IDR = (byte) (UVC_EXTENSION_UNIT_CONTROL + 3);
	public static final byte XU_CONTROL_ENCODE_PROFILE = (byte) (UVC_EXTENSION_UNIT_CONTROL + 4);
	public static final byte XU_CONTROL_ENCODE_BITSRATE = (byte) (UVC_EXTENSION_UNIT_CONTROL + 5);
	public static final byte XU_CONTROL_ENCODE_FRAMERATE = (byte) (UVC_EXTENSION_UNIT_CONTROL + 7);
	public static final byte XU_CONTROL_ENCODE_VIDEOSIZE = (byte) (UVC_EXTENSION_UNIT_CONTROL + 6);
	public static final byte XU_CONTROL_SUB_ENCODE_STREAMER = (byte) (UVC_EXTENSION_UNIT_CONTROL + 8);

	public static final byte XU_CONTROL_TIME_SYNC = 5;
	public static final byte XU_CONTROL_FOCUS_MODE = 6;
	public static final byte XU_CONTROL_PRESET_CONTROL = 7;
	public static final byte XU_CONTROL_PTZ_CONTROL = 8;
	public static final byte XU_CONTROL_UPDATE = 9;
	public static final byte XU_CONTROL_UART_CMD = 19;
	public static final byte XU_CONTROL_ISP = 20;
	public static final byte XU_CONTROL_ENCODE_CODEC = 21;

	private static final native void native_init();

	public native int initUvcBuf();

	public native int openDevice(int vid);

	public native void setFrameSizeAndFormat(MFrameInfo frameInfo);
	public native int startPreview(Object surface);
	public native void setIDR();
	public native void setFrameInterval(int format, short interval);
	public native int homeCtrl();
	public native void release();
	public native byte[] extraGetCtr(int id, int val);
	public native int extraSetCtr(int id, int val, byte[] bInfo);
	public native String getSupportedFrameIntervalsString(int cameraId, int index);

	public List<Integer> getSupportedFrameIntervals(int cameraId, int index) {
		String mSupportedFrameInterval = getSupportedFrameIntervalsString(cameraId, index);
		return unflattenFrameIntervalsString(mSupportedFrameInterval);
	}

	private List<Integer> unflattenFrameIntervalsString(String str) {
		// For "x=30,25,30;" this yields "30,25,30"; a string without ';' makes substring throw,
		// and a null string throws NullPointerException.
		String FrameRead = str.substring(str.indexOf('=') + 1, str.indexOf(';'));
		return splitInteger(FrameRead);
	}

	private ArrayList<Integer> splitInteger(String str) {
		if (str == null)
			return null;
		TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
		splitter.setString(str);
		ArrayList<Integer> substrings = new ArrayList<Integer>();
		for (String s : splitter) {
			// Any piece that is not a plain integer, including an empty piece from ",,", throws
			// NumberFormatException.
			int value = Integer.parseInt(s);
			// A linear contains check drops repeats while keeping first-seen order, so "30,25,30"
			// gives [30, 25].
			if (!substrings.contains(value)) {
				substrings.add(value);
			}
		}
		// An empty input yields null rather than an empty list, so callers must check for null.
		if (substrings.size() == 0)
			return null;
		return substrings;
	}

	/**
	 * Inner (non-static) class, so each instance is tied to a ReadFrame instance.
	 */
	public class Size {

		public int width;
		public int height;

		public Size(int w, int h) {
			width = w;
			height = h;
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof Size))
				return false;
			Size s = (Size) obj;
			return width == s.width && height == s.height;
		}

		@Override
		public int hashCode() {
			// Matches equals, since equal sizes give equal hashes; 1920x1080 hashes to
			// 1920*32713+1080 = 62810040.
			return width * 32713 + height;
		}
	}

	public native String getSupportedFrameSizesString();

	public List<Size> getSupportedFrameSizes() {
		String mSupportedFrames = getSupportedFrameSizesString();
		return unflattenFrameSizesString(mSupportedFrames);
	}

	private List<Size> unflattenFrameSizesString(String str) {
		String FrameRead = str.substring(str.indexOf('=') + 1, str.indexOf(';'));
		return splitSize(FrameRead);
	}

	private Size strToSize(String str) {
		if (str == null)
			return null;
		// Splits only at the first lowercase 'x', so "1280x720" gives 1280 by 720, while
		// "1280X720" is logged and returns null.
		int pos = str.indexOf('x');
		if (pos != -1) {
			String width = str.substring(0, pos);
			String height = str.substring(pos + 1);
			return new Size(Integer.parseInt(width), Integer.parseInt(height));
		}
		Log.e(TAG, "Invalid size parameter string=" + str);
		return null;
	}

	private ArrayList<Size> splitSize(String str) {
		if (str == null)
			return null;
		TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
		splitter.setString(str);
		ArrayList<Size> substrings = new ArrayList<Size>();
		for (String s : splitter) {
			Size size = strToSize(s);
			// Null results from malformed entries are skipped, and duplicates are dropped using
			// Size.equals.
			if (size != null && !substrings.contains(size)) {
				substrings.add(size);
			}
		}
		if (substrings.size() == 0)
			return null;
		return substrings;
	}
}
