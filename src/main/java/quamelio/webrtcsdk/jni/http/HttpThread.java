/*
 * Runs one HTTPS request on its own thread and hands the outcome to an HttpAsynCallBack. run
 * chooses the method from the body: an empty data string sends a GET through get, and anything
 * else is posted to the same targetUrl through httpPostRequest. Results arrive through setData or
 * setError on this worker thread, not on the thread that called start, so callback code has to
 * switch threads itself before touching UI.
 */
package quamelio.webrtcsdk.jni.http;

import android.util.Log;

import quamelio.webrtcsdk.QuameLioSoftphoneAdapter;
import quamelio.webrtcsdk.jni.util.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpThread extends Thread {

    private static final String TAG = "HttpThread";
    private String url;
    private String data;
    private HttpAsynCallBack httpAsynCallBack;
    /**
     * This is the URL that all three request methods read; the constructor sets it to the same
     * value as url.
     */
    String targetUrl;

    /**
     * A null callback is accepted: every report is guarded by a null check, and in that case the
     * request only logs.
     */
    public HttpThread(HttpAsynCallBack httpAsynCallBack, String url, String data) {

        this.httpAsynCallBack = httpAsynCallBack;
        this.url = url;
        this.data = data;
        targetUrl = url;
    }

    @Override
    public void run() {

        try {

            // The value returned by get is discarded here; results reach the caller only through
            // the callback.
            if (StringUtil.isEmpty(data)) {
                get(targetUrl);
            } else {
                httpPostRequest(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
    }


    /**
     * Unlike get, this sends setError the bare status code or exception message with no prefix. It
     * rebuilds the body line by line with '\r' separators.
     */
    public void httpGetRequest() {

        HttpsURLConnection con = null;
        try {
            URL url = new URL(targetUrl);

            con = (HttpsURLConnection) url.openConnection();

            con.setRequestMethod("GET");
            //read the results from the server
            con.setReadTimeout(5 * 1000);
            // Both timeouts are 5 seconds; a slower server ends in the catch and a setError call.
            con.setConnectTimeout(5 * 1000);
            con.setUseCaches(false);
            int responseCode = con.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = con.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuffer strBuffer = new StringBuffer();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    strBuffer.append(line).append('\r');
                }
                reader.close();
                String rsp = strBuffer.toString();
                Log.i(TAG, "Rsp:" + rsp);
                if (this.httpAsynCallBack != null) {
                    httpAsynCallBack.setData(rsp);
                }
            } else {
                Log.i(TAG, "Location Rsp: " + responseCode);
                if (this.httpAsynCallBack != null) {
                    httpAsynCallBack.setError(String.valueOf(responseCode));
                }
            }
        } catch (Exception e) {
            if (this.httpAsynCallBack != null) {
                httpAsynCallBack.setError(String.valueOf(e.getMessage()));
            }
            Log.e(TAG, "httpGetRequest occur error: " + e.getMessage());
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }


    /**
     * Returns the raw body on 200, and null on any other status or on an exception, reporting to
     * the callback in each case. For example, a 404 reports "http response code： 404", and an
     * exception reuses the same prefix with its message.
     */
    public String get(String strURL) {

        HttpsURLConnection con = null;
        try {
            URL url = new URL(strURL);
            con = (HttpsURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            //read the results from the server
            con.setReadTimeout(5 * 1000);
            // try connect to server in 5 seconds
            con.setConnectTimeout(5 * 1000);
            con.setUseCaches(false);
            int responseCode = con.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                if (this.httpAsynCallBack != null) {
                    httpAsynCallBack.setError("http response code： " + responseCode);
                }
                Log.e(TAG, "http response code： " + responseCode);
                return null;
            } else {
                String rsp = getStringFromInputStream(con.getInputStream());
                if (this.httpAsynCallBack != null) {
                    // If setData throws, the catch below then calls setError, so one request can
                    // reach both callbacks.
                    httpAsynCallBack.setData(rsp);
                }
                return rsp;
            }
        } catch (Exception e) {
            if (this.httpAsynCallBack != null) {
                httpAsynCallBack.setError("http response code： " + e.getMessage());
            }
            Log.e(TAG, "httpGetRequest occur error: " + e.getMessage());
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return null;

    }


    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then decodes all the bytes at
     * once with the platform default charset. Because decoding happens only at the end, line
     * breaks and multibyte characters split across chunks stay intact.
     */
    private static String getStringFromInputStream(InputStream is)
            throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, len);
        }
        is.close();
        String result = byteArrayOutputStream.toString();
        byteArrayOutputStream.close();
        return result;
    }


    /**
     * content is the form body chosen in run and is written as-is, so callers must URL-encode its
     * values themselves.
     */
    public void httpPostRequest(String content) {

        HttpsURLConnection con = null;
        try {
            URL url = new URL(targetUrl);

            con = (HttpsURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("Content-Language", "en-US");

            // try connect to server in 5 seconds
            con.setConnectTimeout(5 * 1000);

            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);


            // Opening the output stream connects, so all headers must already be set.
            DataOutputStream outputStream = new DataOutputStream(con.getOutputStream());
            outputStream.writeBytes(content);
            outputStream.flush();
            outputStream.close();

            int responseCode = con.getResponseCode();

            // Only 200 counts as success; any other code, for example 500, goes to setError as
            // "http response code： 500".
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = con.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuffer strBuffer = new StringBuffer();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    strBuffer.append(line).append('\r');
                }

                reader.close();
                String rsp = strBuffer.toString();
                System.out.println("HttpThread-Rsp:" + rsp);
                if (this.httpAsynCallBack != null) {
                    httpAsynCallBack.setData(rsp);
                }
            } else {
                if (this.httpAsynCallBack != null) {
                    httpAsynCallBack.setError("http response code： " + responseCode);
                }
                Log.e(TAG, "http response code： " + responseCode);
            }


        } catch (Exception e) {
            if (this.httpAsynCallBack != null) {
                httpAsynCallBack.setError("http response code： " + e.getMessage());
            }
            Log.e(TAG, "httpGetRequest occur error: " + e.getMessage());
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }


    }


    /**
     * Passing an empty data string makes run take the GET path against the bare paas_api_env.
     */
    public static void main(String[] args) throws Exception {
        new HttpThread(new HttpAsynCallBack() {
            @Override
            public void setData(String data) {
                System.out.println("second handle: " + data);
            }

            @Override
            public void setError(String msg) {

            }
        }, QuameLioSoftphoneAdapter.paas_api_env, "").start();
        Thread.sleep(2000);
    }

}
