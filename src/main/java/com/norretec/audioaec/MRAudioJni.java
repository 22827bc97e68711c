/*
 * Exposes native audio-processing calls from the MRAudio library, loaded once when the class
 * initialises; the methods pass 16-bit sample arrays and setup parameters across JNI.
 */
package com.norretec.audioaec;

public class MRAudioJni {


    static {
        System.loadLibrary("MRAudio");
    }

    public native void MRAudioInst_Farend(short[] AECFarend, int lenTemp);
    public native void MRAudioInst_Init(int clockSpeed, int NsLevel, int sWidth,int TailLen,int clockbitsPer,int channels);
    public native void MRAudioInst_Free();
    public native short[] MRAudio_Process(short[] AECIn,  int channels, int micChannelType);

}
