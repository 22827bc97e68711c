/*
 * Callback for SrengineNative.setConfigNativeListener, receiving an int key and its new string
 * value.
 */
package quamelio.webrtcsdk.jni;

public interface ConfigNativeListener
{
	public void onConfigChanged(int key,String value);
}
