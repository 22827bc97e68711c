/*
 * Registers this device with the push service off the main thread. execute has to receive the
 * account id, sign, device token and device type, in that order. doInBackground posts these
 * together with the cloudpId and the device's brand and model through HttpRequest.post.
 * onPostExecute then runs on the main thread and may store the constructor's deviceToken under the
 * regRelation preference key.
 */
package quamelio.webrtcsdk.jni.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import quamelio.webrtcsdk.QuameLioSoftphoneAdapter;

public class RelationHandle extends AsyncTask<String, Void, String>{

    public Context application;
    public String cloudpId;
    public String deviceToken;

    public RelationHandle(String cloudpId,String deviceToken,Context application){
        this.application = application;
        this.cloudpId = cloudpId;
        this.deviceToken = deviceToken;
    }

    @Override
    protected String doInBackground(String... params) {

        final String cloudid = "cloudpId=" + cloudpId;
        // If fewer than four params are passed, this throws ArrayIndexOutOfBoundsException.
        String devicType = "&deviceType=" + params[3] ;
        String devicToken = "&deviceToken=" + params[2];
        String brand = "&brand=" + Build.BRAND;
        String model = "&model=" + Build.MODEL;
        String sign = "&sign=" + params[1] ;

        String data = cloudid + devicType + devicToken + brand + model + sign;

        String api = (QuameLioSoftphoneAdapter.push_env + "push/v1/accounts/{0}/notification/android/relation-create").replace("{0}", params[0]);
        return  HttpRequest.post(api, data);

    }

    @Override
    protected void onPostExecute(String rsp) {

        //响应中包含501时，将登录使用的devicetoken保存到sp
        if(rsp.indexOf("501")>0){

            SharedPreferences sharedPre = PreferenceManager.getDefaultSharedPreferences(application);
            SharedPreferences.Editor editor = sharedPre.edit();

            editor.putString("regRelation", deviceToken);
            // commit writes synchronously before returning.
            editor.commit();

        }
    }
}
