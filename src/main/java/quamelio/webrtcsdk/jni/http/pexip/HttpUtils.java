/*
 * Blocking HTTPS helpers for the conference REST API. requestToken and refreshToken send a POST
 * with the credential in a header and pass a 200 response body to a callback. requestParticipants
 * and monitorParticipantChange send a GET and return either the body or a string that starts with
 * "error". Each call opens its own connection and disconnects it in finally, and it holds the
 * calling thread until the response arrives or a timeout fires.
 */
package quamelio.webrtcsdk.jni.http.pexip;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtils {

    private static final String TAG = "HttpUtils";
    /**
     * Milliseconds. Used only as the connect timeout; the GET helpers add their own 100 s read
     * timeout, and the POSTs set no read timeout.
     */
    private static final int TIME_OUT = 5000; // time out
    
    /**
     * request pexip token
     * @param urlPath restful api url path
     * @param pin conference pin
     * @param pexipCallBack response callback
     */
    public static void requestToken(String urlPath, String pin, PexipCallBack pexipCallBack){
        HttpsURLConnection conn = null;
        try {
            URL url = new URL(urlPath);
            conn = (HttpsURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            // The pin goes in a request header; no body is written even though output is enabled.
            conn.setRequestProperty("pin", pin);
            conn.setConnectTimeout(TIME_OUT);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // getResponseCode sends the request and blocks. Only a 200 body is read; any other
            // code is just printed, and the callback is never told.
            int code = conn.getResponseCode();
            if (code == 200 ) {
                String response = convertStreamToString(conn.getInputStream());
                // A null callback is allowed: the body is still read, then discarded.
                if(pexipCallBack != null){
                    pexipCallBack.onRequestToken(response);
                }
            } else {
                System.out.println(
                        "request pexip token occur error, response code : " + code);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("request pexip token occur error : " + e.getMessage());
        }finally{
            // Runs on every path, including exceptions, so each connection is released.
            if(conn != null){
                conn.disconnect();
            }
        }
    }

    /**
     * refresh pexip token
     * @param urlPath restful api url path
     * @param token pexip token
     * @param pexipClient  pexip client callback
     */
    public static void refreshToken(String urlPath, String token, PexipClient pexipClient){
        HttpsURLConnection conn = null;
        try {
            URL url = new URL(urlPath);
            conn = (HttpsURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            // Same request shape as requestToken, but the token header replaces the pin and a 200
            // body goes to PexipClient.onRefreshToken.
            conn.setRequestProperty("token", token);
            conn.setConnectTimeout(TIME_OUT);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            int code = conn.getResponseCode();
            if (code == 200 ) {
                String response = convertStreamToString(conn.getInputStream());
                if(pexipClient != null){
                    pexipClient.onRefreshToken(response);
                }
            } else {
                System.out.println(
                        "refresh pexip token occur error, response code : " + code);
            }
        } catch (Exception e) {
            // Unlike requestToken, only the message is printed, with no stack trace.
            System.out.println("refresh pexip token occur error : " + e.getMessage());
        }finally{
            if(conn != null){
                conn.disconnect();
            }
        }
    }
    
    /**
     * request participants
     * @param urlPath restful api url path
     * @param token pexip token
     * @return participants
     */
    public static String requestParticipants(String urlPath, String token){
        HttpsURLConnection conn = null;
        // The result is encoded in one string: a 200 returns the body, a 401 gives "error401", and
        // an exception with message "timeout" gives "errortimeout".
        String ret = "";
        try {
            URL url = new URL(urlPath);
            conn = (HttpsURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("token", token);
            // 100000 ms is a 100 s read timeout.
            conn.setReadTimeout(100000);// 读超时
            conn.setConnectTimeout(TIME_OUT);
            conn.setUseCaches(false);
            int code = conn.getResponseCode();
            if (code == 200 ) {
                ret = getStringFromInputStream(conn.getInputStream());
                System.out.println("paticipants----------------------------------："+ret);
            }else{
              ret = "error"+code;  
            }
        } catch (Exception e) {
            ret = "error"+e.getMessage();
        }finally{
            if(conn != null){
                conn.disconnect();
            }
        }
        return ret;
    }

    /**
     * monitor participant change event
     * @param urlPath restful api url path
     * @param token pexip token
     * @return change event
     */
    public static String monitorParticipantChange(String urlPath, String token){
        HttpsURLConnection conn = null;
        try {
            URL url = new URL(urlPath);
            conn = (HttpsURLConnection) url.openConnection();
            // No headers are set besides the defaults; the token parameter is not used in the
            // request.
            conn.setRequestMethod("GET");
            conn.setReadTimeout(100000);// 读超时
            conn.setConnectTimeout(TIME_OUT);
            conn.setUseCaches(false);
            int code = conn.getResponseCode();
            if (code == 200 ) {
                // The body is fully read before the return takes effect; finally then disconnects.
                return getStringFromInputStream(conn.getInputStream());
            } else {
                return "error"+code;
            }
        } catch (Exception e) {
            return "error"+e.getMessage();
        }finally{
            if(conn != null){
                conn.disconnect();
            }
        }
    }
    
    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then decodes all the bytes with
     * the platform default charset. Line endings are kept exactly. It closes the input stream
     * itself.
     */
    private static String getStringFromInputStream(InputStream is) throws IOException {

      ByteArrayOutputStream os = new ByteArrayOutputStream();
      // 把is流里面的数据写入到os中
      byte[] buffer = new byte[1024];
      int len;
      while ((len = is.read(buffer)) != -1) {
        os.write(buffer, 0, len);
      }
      is.close();
      String state = os.toString();// 把流中的数据转换成字符串
      os.close();
      return state;

    }  
    
    /**
     * convert InputStream to String
     * @param is InputStream
     * @return String
     */
    public static String convertStreamToString(InputStream is) {

        // readLine strips line terminators and each line gets "\n" appended, so "a\r\nb" becomes
        // "a\nb\n". An IOException partway through returns the text read so far.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closed in every case so that the caller does not have to.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
