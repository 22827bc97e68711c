/*
 * Sends HTTP requests through one lazily made OkHttpClient and hands their results to Callback
 * objects on the main thread. A request starts at post, postStringWithToken or get, is shaped by
 * RequestBuilder's chained setters, frozen by build into a RequestCall, and sent by
 * RequestCall.execute through the singleton's execute. There the call is queued with OkHttp, the
 * reply is parsed by the callback on the network thread, and every other callback method is posted
 * through runOnMain. A tag set on the builder lets cancelTag find and stop the call.
 */
package com.briroza.platform.framework.core.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.briroza.platform.framework.core.okhttp.callback.Callback;
import com.briroza.platform.framework.utils.XLog;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One shared OkHttpClient with request builders whose callbacks come back on the main thread.
 */
public class OkHttpUtils {
    private static final String TAG = "OkHttpUtils";
    /**
     * Ten seconds for connect, read and write on the shared client; a request timeout above zero
     * replaces all three.
     */
    public static final long DEFAULT_MILLISECONDS = 10_000L;
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile OkHttpUtils sInstance;

    private final OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .build();
    }

    public static OkHttpUtils getInstance() {
        // The outer check skips the lock once the instance exists; the inner one keeps two threads
        // that both saw null from each building a client.
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpUtils();
                }
            }
        }
        return sInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /** A form post. */
    public static RequestBuilder post() {
        return new RequestBuilder("POST");
    }

    /** A string body post with the login token headers. */
    public static RequestBuilder postStringWithToken() {
        return new RequestBuilder("POST").withToken();
    }

    public static RequestBuilder get() {
        return new RequestBuilder("GET");
    }

    /** Cancels every queued or running call with this tag. */
    public void cancelTag(Object tag) {
        // tag.equals below needs a non-null tag.
        if (tag == null) {
            return;
        }
        // Both lists are scanned, as a call may still wait in the queue or already be running.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public void runOnMain(Runnable r) {
        // Already on the main thread, the work runs at once instead of waiting for a later loop
        // pass.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    /** Sends the request; a reply other than 2xx, a failed parse or a cancel ends in onError. */
    @SuppressWarnings("unchecked")
    <T> void execute(Request request, long timeoutMs, final Callback<T> callback) {
        OkHttpClient client = mOkHttpClient;
        // Example: timeout(30000) gives a derived client with 30 s for each phase; newBuilder
        // shares the original's connection pool and dispatcher, so cancelTag still reaches the
        // call. Zero keeps the shared client.
        if (timeoutMs > 0) {
            client = mOkHttpClient.newBuilder()
                    .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .build();
        }
        if (callback != null) {
            // onBefore is dispatched before enqueue, so it reaches the main thread ahead of any
            // result.
            runOnMain(() -> callback.onBefore(request));
        }
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled after its reply arrived is reported as a failure and never
                    // parsed.
                    if (call.isCanceled()) {
                        sendFail(call, new IOException("Canceled!"), callback);
                        return;
                    }
                    // Any status outside 200–299, e.g. 404, becomes an IOException carrying the
                    // code.
                    if (!response.isSuccessful()) {
                        sendFail(call, new IOException("request failed , reponse's code is : " + response.code()), callback);
                        return;
                    }
                    // With no callback the body is only closed in finally.
                    if (callback == null) {
                        return;
                    }
                    // Parsing runs here on the network thread; a throw from it lands in the catch
                    // below and becomes onError.
                    final T o = callback.parseNetworkResponse(response);
                    runOnMain(() -> {
                        // An exception from onResponse is only logged, so onAfter still runs.
                        try {
                            callback.onResponse(o);
                        } catch (Exception e) {
                            XLog.e(TAG, e);
                        }
                        callback.onAfter();
                    });
                } catch (Exception e) {
                    sendFail(call, e, callback);
                } finally {
                    // Closed on every path, as OkHttp holds the connection until the body is
                    // closed.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private <T> void sendFail(final Call call, final Exception e, final Callback<T> callback) {
        XLog.e(TAG, e);
        if (callback == null) {
            return;
        }
        runOnMain(() -> {
            callback.onError(call, e);
            // onAfter runs in the same runnable right after onError, so it comes last.
            callback.onAfter();
        });
    }

    /**
     * Builds one request: a GET, a form post (addParams) or a string post (content, mediaType).
     */
    public static class RequestBuilder {
        private final String method;
        private String url;
        private Object tag;
        private String content;
        private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");
        /**
         * Zero means the shared client's ten-second defaults.
         */
        private long timeoutMs;
        private boolean withToken;
        /**
         * LinkedHashMap keeps headers and form fields in the order they were added.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();

        RequestBuilder(String method) {
            this.method = method;
        }

        RequestBuilder withToken() {
            this.withToken = true;
            return this;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public RequestBuilder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public RequestBuilder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestBuilder content(String content) {
            this.content = content;
            return this;
        }

        public RequestBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public RequestBuilder timeout(long timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public RequestCall build() {
            Request.Builder rb = new Request.Builder().url(url).tag(tag);
            if (withToken) {
                // The token is read at build time; before login getToken gives "", so both headers
                // are sent empty.
                String token = HttpManager.getToken();
                headers.put("token", token);
                headers.put("userCenterToken", token);
            }
            rb.headers(Headers.of(headers));
            // GET ignores content and params; a POST with content sends it as a string body,
            // otherwise the params as a form.
            if ("GET".equals(method)) {
                rb.get();
            } else if (content != null) {
                rb.post(RequestBody.create(mediaType, content));
            } else {
                FormBody.Builder fb = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    fb.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                rb.post(fb.build());
            }
            return new RequestCall(rb.build(), timeoutMs);
        }
    }

    /** A built request, sent by execute. */
    public static class RequestCall {
        private final Request request;
        private final long timeoutMs;

        RequestCall(Request request, long timeoutMs) {
            this.request = request;
            this.timeoutMs = timeoutMs;
        }

        public <T> void execute(Callback<T> callback) {
            // Goes through the singleton, so every request shares one client and one main-thread
            // handler.
            getInstance().execute(request, timeoutMs, callback);
        }
    }
}
