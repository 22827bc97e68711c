/*
 * Checks an app's login signature against the platform API. validateSecret builds a validate URL
 * for an account and user, posts the signature as a form field over HTTPS and returns the response
 * text. Success, HTTP failure and exception all come back as that one string, so callers tell them
 * apart by its content. main shows the order of use: compute a sign with SignUtil over sorted
 * parameters, then pass it with the same account and user ids.
 */
package quamelio.webrtcsdk.jni.http;

import android.util.Log;

import quamelio.webrtcsdk.QuameLioSoftphoneAdapter;
import quamelio.webrtcsdk.jni.util.SignUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

public class HttpHandle {

    private static final String TAG = "HttpHandle";

    /**
     * Built once when the class initializes, so it holds whatever paas_api_env was at that moment.
     */
    private final static String BASE_URL = QuameLioSoftphoneAdapter.paas_api_env + "api/v1/accounts/";

    private final static String USERS = "/users/";
    private final static String VALIDATE = "/validate";


    /**
     * 响应APP 登录密钥接口
     */
    public static String validateSecret(String sign, String account_id,String user) {

        // With account_id "10" and user "3" this gives BASE_URL + "10/users/3/validate"; the ids
        // are inserted without encoding.
        String strURL = BASE_URL + account_id+ USERS + user+VALIDATE;
        Log.d(TAG, "send url: " + strURL);

        String flag = "";
        HttpsURLConnection con = null;
        try
        {
            URL url = new URL(strURL);

            //Construct message post parameters
            String content = "sign=" + sign;

            // The cast succeeds only for https URLs; an http base makes it throw, which lands in
            // the catch and returns an "Exception: " string.
            con = (HttpsURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("Content-Length", "" + Integer.toString(content.getBytes().length));
            con.setRequestProperty("Content-Language", "en-US");

            // try connect to server in 5 seconds
            con.setConnectTimeout(5 * 1000);

            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);


            // Headers and timeout have to be set before this point, because opening the output
            // stream connects and fixes the request.
            DataOutputStream outputStream = new DataOutputStream(con.getOutputStream());
            outputStream.writeBytes(content);
            outputStream.flush();
            outputStream.close();


            int responseCode = con.getResponseCode();
            Log.e(TAG, "validateSecret Rsp: " + responseCode);

            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                InputStream inputStream = con.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuffer strBuffer = new StringBuffer();
                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    // Every line gets a trailing '\r', so a two-line body a/b comes back as
                    // "a\rb\r", and an empty body as an empty string.
                    strBuffer.append(line).append('\r');
                }

                reader.close();
                flag = strBuffer.toString();

                Log.d(TAG, flag);

            }
            else
            {
                Log.e(TAG, "validateSecret Rsp: " + responseCode);
                // A non-200 status such as 404 yields "false : 404" instead of a body.
                flag = new String("false : " + responseCode);
            }
        }
        catch (Exception e)
        {
            flag = new String("Exception: " + e.getMessage());
        }
        finally
        {
            if (con != null)
            {
                con.disconnect();
            }
        }

        return flag;

    }


    public static void main(String[] args) throws Exception
    {
        // TreeMap keeps keys sorted, so account_id precedes user_id whatever order they are added
        // in.
        TreeMap<Object,Object> params = new TreeMap<Object, Object>();

        params.put("account_id", "10");
        params.put("user_id", "3");

        String sign="YOUR_SIGN_SECRET";

        String sign1 =  SignUtil.createSign(params, sign);
        System.out.println("sign: " + sign1);

        System.out.println("vvvvvv"+validateSecret(sign1,"10","3"));

    }



}
