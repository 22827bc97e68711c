/*
 * Sends a push notification. push builds a form body and an account-specific URL, then starts an
 * HttpThread that posts the body and reports to the callback given at construction. The call
 * returns at once, and the outcome arrives later on the worker thread.
 */
package quamelio.webrtcsdk.jni.http;

import quamelio.webrtcsdk.QuameLioSoftphoneAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PushHandle {

    //http://[apiDomain]/push/v1/accounts/{accountID}/notification/push-notification
    private HttpAsynCallBack httpAsynCallBack;

    public PushHandle(HttpAsynCallBack httpAsynCallBack) {
        this.httpAsynCallBack = httpAsynCallBack;
    }

    public HttpAsynCallBack push(String accountID, String pushID, String serviceType, String message, String remark,String sign) {
        // Example: pushID "10022" and serviceType "10033" give cloudpId=10022|10033.
        // Message and remark are URL-encoded, so '&' or '=' inside them cannot split the form.
        String data = "cloudpId=" + pushID + "|" + serviceType + "&message=" + encode(message) + "&remark=" + encode(remark) + "&sign=" + sign;

        // With accountID "1" this yields push_env +
        // "push/v1/accounts/1/notification/push-notification".
        String api = (QuameLioSoftphoneAdapter.push_env + "push/v1/accounts/{0}/notification/push-notification").replace("{0}", accountID);

        HttpThread thread = new HttpThread(httpAsynCallBack, api, data);
        thread.start();
        // Returns the callback it was constructed with, before the request has finished.
        return this.httpAsynCallBack;
    }

    private static String encode(String value) {
        try {
            // String.valueOf turns a null message or remark into the text "null", so a null is
            // sent literally instead of failing.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        new PushHandle(new HttpAsynCallBack() {
            @Override
            public void setData(String data) {
                System.out.println("222222" + data);
            }

            @Override
            public void setError(String msg) {

            }
        }).push("1", "10022", "10033", "call", "111", "111");
    }


}
