package com.briroza.platform.framework.core.okhttp.callback;

import org.json.JSONException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Result of one OkHttpUtils request: parseNetworkResponse runs on the network thread, every other
 * method on the main thread (onBefore, then onResponse or onError, then onAfter).
 */
public abstract class Callback<T> {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    /** progress from 0 to 1 while a body is read. */
    public void inProgress(float progress) {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response) throws JSONException;
}
