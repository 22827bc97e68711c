/*
 * Sends one blocking form-encoded HTTPS POST and returns a single string. That string is the body
 * lines on status 200, the bare status digits for any other status, or the exception message on
 * failure. RelationHandle calls it from its background step and inspects this string.
 */
package quamelio.webrtcsdk.jni.http;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {

    private static final String TAG = "HttpRequest";

    /**
     * Runs on the calling thread and blocks until a response or an error, so on Android it belongs
     * off the main thread.
     */
    public static String post(String strURL, String content) {

        String flag = "";
        HttpsURLConnection con = null;
        try
        {
            URL url = new URL(strURL);

            con = (HttpsURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("Content-Language", "en-US");


            // try connect to server in 5 seconds
            con.setConnectTimeout(5 * 1000);

            con.setUseCaches(false);
            con.setDoInput(true);
            con.setDoOutput(true);


            DataOutputStream outputStream = new DataOutputStream(con.getOutputStream());
            outputStream.writeBytes(content);
            outputStream.flush();
            outputStream.close();


            int responseCode = con.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                InputStream inputStream = con.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                StringBuffer strBuffer = new StringBuffer();
                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    // Lines are rejoined with '\r', replacing the server's own line endings.
                    strBuffer.append(line).append('\r');
                }

                reader.close();
                flag = strBuffer.toString();

                System.out.println("flag: " + flag);

            }
            else
            {
                // For example, a 501 status returns the string "501".
                flag = String.valueOf(responseCode);
            }
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            // getMessage can be null, so this method can return null.
            flag = e.getMessage();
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

}
