/*
 * Bridges a native voice-processing adapter to MRAudioJni. The first constructed instance sets up
 * one shared MRAudioJni, and near-end buffers are processed through it. Far-end buffers are only
 * logged sample by sample, and the free and test methods just log.
 */
package org.webrtc.voiceengine;

import android.util.Log;

import com.norretec.audioaec.MRAudioJni;

class VoiceProcessAdapter {	
	private final long nativeVoiceProcessAdapter;
	private static final String TAG = "JavaVoa";
	private static VoiceProcessAdapter ms_instance;	
    static MRAudioJni mrAudioJni = null;
	
	 
	public VoiceProcessAdapter(long nativeProcessAdapter) {
		// Only the first instance initializes the shared mrAudioJni. Later instances reuse it but
		// still keep their own native handle.
		if(ms_instance==null)
		{
		   Log.d(TAG,"VoiceProcessAdapter----ctor, native="+ nativeProcessAdapter);
	       mrAudioJni = new MRAudioJni();
		   mrAudioJni.MRAudioInst_Init(2,3,3,10,10,16000);
		   ms_instance = this;
		}
		
		nativeVoiceProcessAdapter = nativeProcessAdapter;
	}

	public native void testMethod();
	
	public void MRAudioInstFree()
	{
		   Log.d(TAG,"MRAudioInstFree");
	}
	
	public void MRAudioInstFarend(short[] farBuff)
	{
		Log.d(TAG, "MRAudioInstFarend----sizeof(farBuff)="+farBuff.length);	
		for(int i=0; i<farBuff.length; i++ )
			Log.d("JavaVoa", "MRAudioInstFarend="+farBuff[i]);
		return;
	}
	
	public short[] MRAudioProcessNearend(short[] nearBuff,int inDtx)
	{
		 Log.d(TAG,"MRAudioProcessNearend----nearBuff.length="+nearBuff.length);
		 // This needs a constructor to have run first so that mrAudioJni is set, and it processes
		 // the whole buffer length.
		 return mrAudioJni.MRAudio_Process(nearBuff,nearBuff.length,inDtx);
	}
	
	public void MRAudioTestFunction()
	{
		Log.d(TAG,"MRAudio_test_function-------");
	}

}
