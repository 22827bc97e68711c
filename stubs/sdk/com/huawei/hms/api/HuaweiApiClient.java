// Stand-in for the Huawei HMS SDK (com.huawei.hms.api), which no registry serves: the connection to
// HMS Core. There is no HMS Core here, so the client connects to this device stand-in at once
// (reported on the main thread) when HMS Core counts as present (see setServiceAvailable), and
// reports SERVICE_MISSING otherwise. Only the members the app calls.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Connection to HMS Core that, unlike the SDK's client, which binds to the HMS Core service, never
 * leaves the process: connect posts its outcome to the main thread and succeeds only when
 * setServiceAvailable has not turned availability off and at least one Api was added, and every
 * failure is reported as SERVICE_MISSING.
 */
public class HuaweiApiClient {
    private static volatile boolean sServiceAvailable = true;

    private final Context context;
    private final List<Api<?>> apis;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private boolean connecting;
    private boolean connected;

    public interface ConnectionCallbacks {
        int CAUSE_API_CLIENT_EXPIRED = 1;

        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private HuaweiApiClient(Builder builder) {
        context = builder.context.getApplicationContext();
        apis = builder.apis;
        callbacks = builder.callbacks;
        failedListeners = builder.failedListeners;
    }

    /** Whether HMS Core counts as installed on this device (true unless set otherwise). */
    public static void setServiceAvailable(boolean available) {
        sServiceAvailable = available;
    }

    public Context getContext() {
        return context;
    }

    public synchronized boolean isConnecting() {
        return connecting;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public void connect(Activity activity) {
        synchronized (this) {
            if (connecting || connected) {
                return;
            }
            connecting = true;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean ok;
            synchronized (this) {
                if (!connecting) {
                    return;
                }
                connecting = false;
                ok = sServiceAvailable && !apis.isEmpty();
                connected = ok;
            }
            if (ok) {
                for (ConnectionCallbacks c : callbacks) {
                    c.onConnected();
                }
            } else {
                ConnectionResult result = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
                for (OnConnectionFailedListener l : failedListeners) {
                    l.onConnectionFailed(result);
                }
            }
        });
    }

    public synchronized void disconnect() {
        connecting = false;
        connected = false;
    }

    public static final class Builder {
        private final Context context;
        private final List<Api<?>> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api<?> api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }
}
