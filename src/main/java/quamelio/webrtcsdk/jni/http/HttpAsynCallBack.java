package quamelio.webrtcsdk.jni.http;

/**
 * Result of an asynchronous request made by HttpThread: the reply text, or an error message.
 */
public interface HttpAsynCallBack {

    void setData(String data);

    void setError(String msg);
}
