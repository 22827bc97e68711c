/*
 * Declares the native entry points of an audio-processing library, covering setup from sample
 * rate, frame size and channel counts, string parameters, per-frame short-sample processing with
 * or without reference input, release and version query.
 */
package cn.zalravan.libtvqe;

public class TVQEJNI {
	public native int TVqeInit(int nSamplingRate, int nFrameSize, int nChanelNum, int nFuncFlag, int nRefChanelNum, String strResPath);
	public native int TVqeSetParam(String lpzsParamName, String lpzsParamValue);
	public native int TVqeProcess(short[] pMicInput, short[] pRefInput, short[] pOutput, int nFrameSize);
	public native int TVqeProcessNull(short[] pMicInput, short[] pOutput, int nFrameSize);
	public native int TVqeFree();
	public native int TVqeGetVersion(byte[] szVersion, short iVerBuffLen);
}
