// Stand-in for the Huawei HMS SDK (com.huawei.hms.support.api.client), which no registry serves:
// receives the result of an asynchronous HMS call.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
