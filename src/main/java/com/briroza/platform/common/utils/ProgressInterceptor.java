/*
 * Reports download progress per url. A caller registers a listener under the request url, the
 * interceptor wraps that response body, and each read through the wrapped source adds to a byte
 * count and calls the listener when the whole percentage changes. Callers remove their listener
 * themselves.
 */
package com.briroza.platform.common.utils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * OkHttp interceptor that reports download progress (0..100) of the urls somebody listens to.
 */
public class ProgressInterceptor implements Interceptor {
    /**
     * Shared between the threads adding or removing listeners and OkHttp's call threads; the key
     * must equal request.url().toString(), query included.
     */
    private static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();

    public static void addListener(String url, ProgressListener listener) {
        LISTENERS.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENERS.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only the response body is wrapped, so sending the request reports nothing.
        Response response = chain.proceed(request);
        String url = request.url().toString();
        ProgressListener listener = LISTENERS.get(url);
        if (listener == null || response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody mBody;
        private final ProgressListener mListener;
        private BufferedSource mSource;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built once, so repeated source() calls share one byte count.
            if (mSource == null) {
                mSource = Okio.buffer(new ProgressSource(mBody.source()));
            }
            return mSource;
        }

        private class ProgressSource extends ForwardingSource {
            private long mRead;
            private int mLastProgress = -1;

            ProgressSource(Source source) {
                super(source);
            }

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                long total = contentLength();
                if (read == -1) {
                    // At end of stream the count is set to the full length, so the last percentage
                    // is 100.
                    mRead = total;
                } else {
                    mRead += read;
                }
                // Example: with length 1000, reads of 300 then 700 give 30 then 100. With an
                // unknown length (-1) progress stays 0 until the end, then gives 100.
                int progress = total <= 0 ? (read == -1 ? 100 : 0) : (int) (100 * mRead / total);
                // Only changes are reported, so many reads within one percent call the listener
                // once; the call runs on the thread reading the body.
                if (progress != mLastProgress) {
                    mLastProgress = progress;
                    mListener.onProgress(progress);
                }
                return read;
            }
        }
    }
}
