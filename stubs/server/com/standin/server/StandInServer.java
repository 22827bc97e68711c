/*
 * Stand-in for the app's backend (the /server-app/..., punch, mail-gateway, news, community and meeting services).
 * Not the real server: a small working replacement on 127.0.0.1 that stores and computes its answers from its
 * own data files under stubs/server/data. Each part of the app registers its routes below.
 */
package com.standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
    /** The port the manifest's meta-data names. */
    public static final int PORT = 38080;
    private static StandInServer running;

    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    final Gson gson = new Gson();

    /** One request as a route sees it. */
    public static class Request {
        public final String method, path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            parseForm(ex.getRequestURI().getRawQuery(), query);
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                body = out.toByteArray();
            }
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) parseForm(text(), query);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object (an empty one when there is no JSON body). */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** A parameter from the query, the form body or the JSON body. */
        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonObject o = json();
            return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
        }

        private static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                try {
                    into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                            i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** A route answers with any object; it is sent as JSON (a String or byte[] is sent as it is). */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** The routes of one part of the app. */
    public interface Routes {
        void register(StandInServer server);
    }

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::dispatch);
        // one line a part
        new CoreRoutes().register(this);
        new ImRoutes().register(this);
        new LoginRoutes().register(this);
        new MailRoutes().register(this);
        new ScheduleRoutes().register(this);
        new MeetingRoutes().register(this);
        new ContactRoutes().register(this);
        new MineRoutes().register(this);
        new PunchRoutes().register(this);
        new WorkbenchRoutes().register(this);
        new CallRoutes().register(this);
        new ImScreensRoutes().register(this);
    }

    /** Answers requests to exactly this path (double slashes are folded). */
    public void on(String path, Route route) {
        routes.put(path.replaceAll("/{2,}", "/"), route);
    }

    /** Answers requests to every path that starts with this prefix. */
    public void onPrefix(String prefix, Route route) {
        prefixRoutes.put(prefix.replaceAll("/{2,}", "/"), route);
    }

    /** Reads a data file of stubs/server/data as JSON. */
    public JsonObject data(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(dataFile(name).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data " + name, e);
        }
    }

    static File dataFile(String name) {
        File dir = new File(System.getProperty("standin.data", "stubs/server/data"));
        if (!dir.isDirectory()) dir = new File(System.getProperty("user.dir"), "stubs/server/data");
        return new File(dir, name);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            Request request = new Request(ex);
            if (LoginRoutes.refuses(request)) {
                send(ex, 401, "{\"code\":\"401\",\"message\":\"token not issued by this server\"}");
                return;
            }
            Route route = routes.get(request.path);
            if (route == null) {
                for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                    if (request.path.startsWith(e.getKey())) route = e.getValue();
                }
            }
            if (route == null) {
                send(ex, 404, "{\"code\":\"404\",\"message\":\"no stand-in route " + request.path + "\"}");
                return;
            }
            Object answer = route.handle(request);
            if (answer instanceof byte[]) send(ex, 200, (byte[]) answer, "application/octet-stream");
            else send(ex, 200, answer instanceof String ? (String) answer : gson.toJson(answer));
        } catch (Exception e) {
            send(ex, 500, "{\"code\":\"500\",\"message\":\"" + e + "\"}");
        }
    }

    private void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the server once for this JVM (tests call it first). */
    public static synchronized StandInServer ensureStarted() {
        if (running == null) {
            try {
                running = new StandInServer(PORT);
                running.server.start();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server on port " + PORT, e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        ensureStarted();
        System.out.println("stand-in server on http://127.0.0.1:" + PORT);
    }
}
