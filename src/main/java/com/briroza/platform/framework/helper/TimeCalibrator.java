/*
 * Keeps an offset between server time and the device clock so that getTime can return
 * server-aligned time. syncNetTime fetches the server timestamp on an IO thread. On the main
 * thread, calibrateTime stores the timestamp's difference from System.currentTimeMillis(), and
 * getTime adds that difference to the current device time. Before the first successful reply,
 * getTime returns plain device time. All callers share one lazily created instance and lock on it.
 */
package com.briroza.platform.framework.helper;

import android.text.TextUtils;

import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TimeCalibrator {
    private static final String TAG = "TimeCalibrator";
    /**
     * Created lazily under the class lock by getIntance.
     */
    private static TimeCalibrator INSTANCE;
    private boolean calibrated = false;
    private long absoluteTime = -1;
    private long relativeTime;

    public static synchronized TimeCalibrator getIntance() {
        if (INSTANCE == null) {
            INSTANCE = new TimeCalibrator();
        }
        return INSTANCE;
    }

    /**
     * Before the first successful sync it returns device time.
     */
    public synchronized long getTime() {
        if (calibrated) {
            // E.g. a server time of 1,000,000 against a device time of 999,000 stores an offset of
            // 1000; a later device reading of 1,005,000 then returns 1,006,000.
            absoluteTime = Long.valueOf(System.currentTimeMillis() + relativeTime);
            XLog.d(TAG, "calibrated:" + absoluteTime);
            return absoluteTime;
        } else {
            if (absoluteTime != -1) {
                XLog.d(TAG, "absoluteTime:" + absoluteTime);
                return absoluteTime;
            } else {
                XLog.d(TAG, "systemTime:" + absoluteTime);
                return System.currentTimeMillis();
            }
        }
    }

    public synchronized void syncNetTime() {
        // The previous calibration stays in use until the reply arrives.
        ServiceFactory.create(TimeCalibratorService.class).syncNetTime()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe((BaseResponse<String> response) -> {
                    if (response.isSussess()) {
                        String time = response.getData();
                        XLog.d(TAG, "time:" + time);
                        if (!TextUtils.isEmpty(time)) {
                            // Long.parseLong expects a plain decimal number, which is treated as
                            // milliseconds because it is compared with currentTimeMillis.
                            calibrateTime(Long.parseLong(time));
                        } else {
                            XLog.e(TAG, "syncNetTime empty time");
                        }
                    } else {
                        XLog.e(TAG, "syncNetTime failed");
                    }
                }, (Throwable throwable) -> {
                    XLog.e(TAG, throwable);
                });
    }

    private synchronized void calibrateTime(long time) {
        absoluteTime = time;
        // The offset is negative when the device clock runs ahead of the server.
        relativeTime = time - System.currentTimeMillis();
        calibrated = true;
    }
}
