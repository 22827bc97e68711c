/*
 * Stand-in for the AMap (Gaode) search SDK, which no registry serves: its web service calls. The service address
 * is the application's meta-data AMAP_SERVICE_URL (the manifest points it at the stand-in server); answers have
 * the web service's JSON form.
 */
package com.amap.api.services.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;

public final class ServiceClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ServiceClient() {
    }

    /** GETs path with the parameters and returns the answer; a failed call or status "0" throws with its code. */
    public static JSONObject get(Context context, String path, Map<String, String> params) throws AMapException {
        String base = serviceUrl(context);
        if (base == null) throw new AMapException("no service address", AMapException.CODE_AMAP_CLIENT_URL_EXCEPTION);
        StringBuilder url = new StringBuilder(base.replaceAll("/+$", "")).append(path).append('?');
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8")).append('&');
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                JSONObject answer = new JSONObject(out.toString("UTF-8"));
                if (!"1".equals(answer.optString("status"))) {
                    throw new AMapException(answer.optString("info"), AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                }
                return answer;
            } finally {
                connection.disconnect();
            }
        } catch (MalformedURLException e) {
            throw new AMapException(e.toString(), AMapException.CODE_AMAP_CLIENT_URL_EXCEPTION);
        } catch (UnknownHostException e) {
            throw new AMapException(e.toString(), AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
        } catch (SocketTimeoutException e) {
            throw new AMapException(e.toString(), AMapException.CODE_AMAP_CLIENT_SOCKET_TIMEOUT_EXCEPTION);
        } catch (IOException e) {
            throw new AMapException(e.toString(), AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION);
        } catch (JSONException e) {
            throw new AMapException(e.toString(), AMapException.CODE_AMAP_CLIENT_ERROR_PROTOCOL);
        }
    }

    /** Runs work on its own thread and hands its result to the main thread, as the SDK's *Asyn calls do. */
    public static void async(Runnable work) {
        new Thread(work, "amap-search").start();
    }

    public static void onMain(Runnable result) {
        MAIN.post(result);
    }

    private static String serviceUrl(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString("AMAP_SERVICE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
