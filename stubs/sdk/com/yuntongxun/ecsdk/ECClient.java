/*
 * Stand-in for the Yuntongxun EC SDK (com.yuntongxun.ecsdk), served by no registry: the SDK's connection
 * to its IM server. Here it is plain HTTP with JSON to the stand-in server's /im/... routes, at the
 * Connector address the app sets with ECDevice.initServer.
 */
package com.yuntongxun.ecsdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class ECClient {
    /** Network failure, as the SDK reports it. */
    static final int NETWORK_ERROR = 171139;

    private static volatile String sBaseUrl;

    private ECClient() {
    }

    /**
     * Reads the Connector host and port from the server XML; a host that already names a port is
     * used as it is.
     */
    static void configure(String xml) {
        String connector = between(xml, "<Connector>", "</Connector>");
        String host = between(connector, "<host>", "</host>");
        String port = between(connector, "<port>", "</port>");
        if (host == null || host.isEmpty()) {
            return;
        }
        if (host.startsWith("http://") || host.startsWith("https://")) {
            sBaseUrl = host;
        } else if (host.contains(":") || port == null || port.isEmpty()) {
            sBaseUrl = "http://" + host;
        } else {
            sBaseUrl = "http://" + host + ":" + port;
        }
    }

    private static String between(String s, String open, String close) {
        if (s == null) return null;
        int i = s.indexOf(open);
        int j = i < 0 ? -1 : s.indexOf(close, i + open.length());
        return j < 0 ? null : s.substring(i + open.length(), j).trim();
    }

    /** POSTs a JSON request to an /im route and returns the answer; network failures answer code 171139. */
    static JSONObject call(String path, JSONObject request) {
        try {
            if (sBaseUrl == null) {
                throw new IOException("IM server not configured");
            }
            HttpURLConnection c = (HttpURLConnection) new URL(sBaseUrl + path).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(15000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            JSONObject fail = new JSONObject();
            try {
                fail.put("code", NETWORK_ERROR);
                fail.put("msg", String.valueOf(e.getMessage()));
            } catch (JSONException ignored) {
            }
            return fail;
        }
    }

    /** Uploads a local file to the file server and returns its download address. */
    static String upload(String session, File file) throws IOException {
        if (sBaseUrl == null) {
            throw new IOException("IM server not configured");
        }
        String name = URLEncoder.encode(file.getName(), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(sBaseUrl + "/im/file/upload?session="
                + URLEncoder.encode(session, "UTF-8") + "&name=" + name).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream out = c.getOutputStream(); InputStream in = new FileInputStream(file)) {
            out.write(readAll(in));
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject answer = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
            if (answer.optInt("code") != 200) {
                throw new IOException(answer.optString("msg"));
            }
            return answer.getString("url");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Downloads an address into a local file. */
    static void download(String url, File target) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c.getResponseCode() != 200) {
            throw new IOException("download " + c.getResponseCode());
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            out.write(readAll(in));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
