/*
 * Runs the punch screen's logic. It calls the punch service through Retrofit and RxJava, reads
 * device location through AMapLocationUtil or a manual test dialog, and matches a point against
 * the areas in a reply. Each network call shows a loading dialog, runs on the IO scheduler and
 * delivers its result on the main thread. The result goes to the view registered through register.
 * Every subscription is added to a CompositeDisposable that unregister clears, so the view and the
 * disposables are only valid between register and unregister.
 */
package com.ixvenor.eop.module.nativepunch.presenter;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;

import com.jallaza.im.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.utils.DeviceUtil;
import com.briroza.platform.common.utils.NetworkHttpManager;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.nativepunch.module.Point;
import com.ixvenor.eop.module.nativepunch.module.PunchInformBean;
import com.ixvenor.eop.module.nativepunch.util.AMapLocationUtil;
import com.ixvenor.eop.module.push.domain.OaappService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialog;
import commondialog.CommonDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The view reference and the disposable set exist only after register. Calling any other method
 * first throws NullPointerException.
 */
public class NativePunchPresenterIplm implements NativePunchPresenter {
    private static final String TAG = "NativePunchPresenterIplm";

    /**
     * Used only by queryPunchInformation. On success, any other value closes the loading dialog
     * and shows nothing.
     */
    public static final int REFRESH_TYPE = 0;
    public static final int LOAD_TYPE = 1;
    /**
     * A fix is rejected only when getAccuracy is strictly greater than this. For example, 1600
     * leads to getLocationFail, while exactly 1500 is accepted.
     */
    public static final float ACCURACY = 1500f;
    /**
     * Two minutes, which is 120000 ms. clickPunch refuses a time that is 120000 ms or more in the
     * past.
     */
    public static final long TIME_BLANK = 2 * 60 * 1000L;

    private CompositeDisposable mDisposables;
    private NativePunchView mPunchView;

    @Override
    public void register(NativePunchView view) {
        mPunchView = view;
        // A new set is created on each register, so subscriptions from an earlier registration are
        // not carried over.
        mDisposables = new CompositeDisposable();
    }

    @Override
    public void unregister(NativePunchView view) {
        mPunchView = null;
        // clear disposes every pending request and leaves the set reusable. Because of this, no
        // callback runs after mPunchView has been set to null.
        mDisposables.clear();
    }

    @Override
    public void queryPunchInformation(int type) {
        // The success and error callbacks below both close this dialog, so it is dismissed on
        // every path.
        CommonDialogUtil.createLoadingDialog(mPunchView.getContext(), false);
        // A new Retrofit instance is built on each call. It uses the punch base URL, Gson parsing,
        // the RxJava2 adapter and the shared OkHttp client.
        Disposable disposable = new Retrofit.Builder().baseUrl(ServerConfig.getPunchUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(ServiceFactory.getOkHttpClient())
                .build()
                .create(OaappService.class)
                .getPunchInform(CommonHelper.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    CommonDialogUtil.closeLoadingDialog(mPunchView.getContext());
                    if (result.isSuccess()) {
                        // On success, type chooses the view callback.
                        if (type == REFRESH_TYPE) {
                            mPunchView.showPunchRecords(result);
                        } else if (LOAD_TYPE == type) {
                            mPunchView.showPunchDetail(result);
                        }
                    } else {
                        // On a failed reply, the error view is shown along with the server's
                        // message.
                        mPunchView.showErrorView();
                        mPunchView.showError(result.getMessage());
                    }

                }, throwable -> {
                    // Network or parsing failures show a generic error string and log the
                    // throwable.
                    CommonDialogUtil.closeLoadingDialog(mPunchView.getContext());
                    mPunchView.showErrorView();
                    mPunchView.showError(mPunchView.getContext().getString(R.string.net_error));
                    XLog.e(TAG, throwable);
                });
        // The subscription is tracked so that unregister can cancel it.
        mDisposables.add(disposable);
    }

    @Override
    public void clickPunch(String type, String id, long time) {
        // A stale time stops the punch before any request is sent. For example, a time taken 130
        // seconds ago gives 130000 >= 120000, which shows the timeout dialog with needRemove set
        // to true.
        if (System.currentTimeMillis() - time >= TIME_BLANK) {
            mPunchView.showTimeOutDialog(com.jallaza.oaapp.R.string.location_time_out, true);
            return;
        }
        // The request carries the area type and id plus device details. The model string is
        // "Android_" followed by the brand and version with no separator between them. The two
        // boolean checks are sent as "true" or "false".
        CommonDialogUtil.createLoadingDialog(mPunchView.getContext(), false);
        Disposable disposable =
                new Retrofit.Builder().baseUrl(ServerConfig.getPunchUrl())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(ServiceFactory.getOkHttpClient())
                        .build()
                        .create(OaappService.class)
                        .clickPunch(type, id, DeviceUtil.getDeviceIdentifier(),
                                "Android_" + DeviceUtil.getPhoneBrand() + DeviceUtil.getPhoneVersion(),
                                NetworkHttpManager.getAPNTypeStr(mPunchView.getContext()),
                                String.valueOf(DeviceUtil.isVirtualPosition()),
                                String.valueOf(DeviceUtil.isDeviceRooted()),
                                "21")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            CommonDialogUtil.closeLoadingDialog(mPunchView.getContext());
                            // On success only the records are passed on. On failure the message is
                            // shown without the error view that queryPunchInformation adds.
                            if (result.isSuccess()) {
                                mPunchView.updateRecords(result.getOrigalData());
                            } else {
                                mPunchView.showError(result.getMessage());
                            }

                        }, throwable -> {
                            CommonDialogUtil.closeLoadingDialog(mPunchView.getContext());
                            mPunchView.showError(mPunchView.getContext().getString(R.string.net_error));
                            XLog.e(TAG, throwable);
                        });
        mDisposables.add(disposable);
    }

    @Override
    public void getLocation(String model) {
        // The model is matched ignoring case. A value that is neither "test" nor "nomal" does
        // nothing, and no view callback fires.
        if ("test".equalsIgnoreCase(model)) {
            // Test mode: the location is typed in by hand
            new CommonDialog.Builder(mPunchView.getContext())
                    .setCancelableOutside(true)
                    .setCancelables(true)
                    .setGravity(Gravity.CENTER)
                    .setLayoutRes(com.jallaza.oaapp.R.layout.native_punch_test).setBuildListener((dialog, rootView) -> {
                EditText longitude = rootView.findViewById(com.jallaza.oaapp.R.id.native_punch_longitude);
                EditText latitude = rootView.findViewById(com.jallaza.oaapp.R.id.native_punch_latitude);
                Button confirm = rootView.findViewById(com.jallaza.oaapp.R.id.native_punch_confirm);
                confirm.setOnClickListener(view -> {
                    String longitude1 = longitude.getText().toString();
                    String latitude1 = latitude.getText().toString();
                    // If either field is empty, or either fails to parse, the dialog stays open
                    // and no location is sent. The first field is read as longitude but passed
                    // second to updateLocation.
                    if (!TextUtils.isEmpty(longitude1) && !TextUtils.isEmpty(latitude1)) {
                        try {
                            Double lng = Double.valueOf(longitude1);
                            Double lat = Double.valueOf(latitude1);
                            mPunchView.updateLocation(lat, lng);
                            dialog.dismiss();
                        } catch (NumberFormatException e) {
                            XLog.e(TAG, e);
                        }
                    }
                    // The click is recorded for analytics on every path, whether the input was
                    // accepted or not.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            })
                    .show();
        } else if ("nomal".equalsIgnoreCase(model)) {

            AMapLocationUtil.getInstance(mPunchView.getContext()).setAMapLocationListener(result -> {
                // Error code 0 counts as a fix. Any other code always calls getLocationFail, and
                // is logged.
                if (result.getErrorCode() == 0) {
                    if (result.getAccuracy() > ACCURACY) {
                        mPunchView.getLocationFail();
                    } else {
                        mPunchView.updateLocation(result.getLatitude(), result.getLongitude());
                    }
                    XLog.i(TAG, result.toString() + "Accuracy()==" + result.getAccuracy());
                } else {
                    mPunchView.getLocationFail();
                    // Codes 12 and 13 open the two permission dialogs. Codes 4 and 15 open the
                    // timeout dialog with location_fail. Any other non-zero code only reports the
                    // failure.
                    if (result.getErrorCode() == 12) {
                        mPunchView.showPermissionDialog();
                    } else if (result.getErrorCode() == 13) {
                        mPunchView.showComplexPermissionDialog();
                    } else if (result.getErrorCode() == 4 || result.getErrorCode() == 15) {
                        mPunchView.showTimeOutDialog(com.jallaza.oaapp.R.string.location_fail, false);
                    }
                    XLog.e(TAG, result.toString());
                }
            });
        }
    }

    @Override
    public String getIDWithinTheScope(PunchInformBean punchInformBean, Point point) {

        // Areas are checked in list order, and the first one containing the point wins. Parsing
        // errors are not caught, so one malformed area throws before any later area is checked.
        for (PunchInformBean.UserDataBean bean : punchInformBean.getUserData()) {
            String type = bean.getAREATYPE();
            if (PunchInformBean.UserDataBean.AREATYPE_CIRCLE.equals(type)) {
                // A circle's coordinates are "lat,lng". For example, "31.2,121.4" becomes
                // Point(31.2, 121.4), which is used as the centre.
                String[] coordinates = bean.getCOORDINATES().split(",");
                double latitude = Double.parseDouble(coordinates[0]);
                double longitude = Double.parseDouble(coordinates[1]);
                Point point1 = new Point(latitude, longitude);
                String available = bean.getAVAILABLEIN();
                AMapLocationUtil aMapLocationUtil = AMapLocationUtil.getInstance(mPunchView.getContext());
                boolean inTheScope = aMapLocationUtil.isPointInCircle(point, available, point1);
                if (inTheScope) {
                    return bean.getID();
                }
            } else if (PunchInformBean.UserDataBean.AREATYPE_POLYGON.equals(type)) {
                // The split uses "\\|" because split takes a regex and a bare "|" would match
                // everywhere. For example, "1,2|3,4|5,6" gives three vertices.
                String[] coordinates = bean.getCOORDINATES().split("\\|");
                ArrayList<Point> polygon = new ArrayList<>();
                for (String coordinate : coordinates) {
                    String[] coordinatess = coordinate.split(",");
                    double latitude = Double.parseDouble(coordinatess[0]);
                    double longitude = Double.parseDouble(coordinatess[1]);
                    polygon.add(new Point(latitude, longitude));
                }
                AMapLocationUtil.getInstance(mPunchView.getContext());
                // A point counts as inside when it lies within the polygon or on its boundary.
                boolean inTheScope = (AMapLocationUtil.isPolygonContainsPoint(polygon, point) ||
                        AMapLocationUtil.getInstance(mPunchView.getContext()).isPointInPolygonBoundary(polygon, point));
                if (inTheScope) {
                    return bean.getID();
                }
            }
        }
        // null means no area contains the point.
        return null;
    }

}
