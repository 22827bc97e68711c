/*
 * Bridges two chat actions from the web page to IMRouter: opening a one-to-one chat and sending a
 * message. handle takes the first argument as a JSON object and passes it with the action name to
 * dealAction, which picks openIM or sendIM. Failures to read arguments are reported through the
 * callback. Successful calls send no callback at all.
 */
package com.briroza.platform.h5web.domain;

import android.content.Context;
import android.content.Intent;

import com.jallaza.base.route.IMRouter;
import com.briroza.platform.framework.utils.XLog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMProxy implements WebProxy {
    private static final String TAG = "OpenIMProxy";

    @Override
    public void handle(
            Dispatcher dispatcher,
            CordovaPlugin plugin,
            CordovaInterface cordova,
            String action,
            JSONArray args,
            CallbackContext callbackContext) {
        XLog.d(TAG, "====args===" + args.toString());
        if (args.length() > 0) {
            try {

                JSONObject object = args.getJSONObject(0);
                dealAction(cordova,action,object,callbackContext);
            } catch (JSONException e) {
                XLog.e(TAG, e);
                callbackContext.error(e.getMessage());
            }
        } else {
            XLog.i(TAG, "visible没有传参数");
            callbackContext.error("没有传参数");
        }
    }
    /**
     * Only the two action names shown are handled; any other action does nothing and sends no
     * callback.
     */
    public void dealAction(CordovaInterface cordova, String alias,JSONObject object,CallbackContext callbackContext){
        if("pushChatVCWithSessionId".equals(alias)){
            openIM(cordova.getActivity(), object,callbackContext);
        }else if("sendMessageToIM".equals(alias)){
            sendIM(cordova.getActivity(), object,callbackContext);
        }
    }
    private void openIM(Context context, JSONObject object, CallbackContext callbackContext) {
        String sessionId = null;
        try {
			// sessionId must be present; a missing key reports an error and returns before the
			// chat is opened.
			sessionId = object.getString("sessionId");
		} catch (JSONException e) {
			XLog.i(TAG, "错误信息:" + e.getMessage());
			callbackContext.error("错误信息:"+e.getMessage());
			return;
		}
        XLog.i(TAG, "sessionId=" + sessionId);
        IMRouter.startP2PChat(context, sessionId);

    }
    private void sendIM(Context context, JSONObject object, CallbackContext callbackContext) {
        String sessionId = null;
        String type = null;
		try {
			sessionId = object.getString("toSessionId");
			 JSONObject domain = object.getJSONObject("domain");
			 type = domain.getString("msgType");
			// msgType is read with getString, so a numeric 0 or 10014 matches as well. Other types
			// are not sent and get no callback, and both accepted types go out with mgsType 10014.
			if(String.valueOf(0).equals(type)||String.valueOf(10014).equals(type)){
				JSONObject message = new JSONObject();
				message.put("mgsType", 10014);
				message.put("receiver", sessionId);
				// The whole domain object is forwarded as a string in userData. oldDisplay falls
				// back to an empty string when oldTips is absent.
				message.put("userData", domain.toString());
				message.put("oldDisplay", domain.has("oldTips")?domain.getString("oldTips"):"");
				IMRouter.sendMessage(context, message.toString(),null);
			}
		} catch (JSONException e) {
			XLog.i(TAG, "错误信息:" + e.getMessage());
			callbackContext.error("错误信息:"+e.getMessage());
		}
    }
    @Override
    public void clear() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
