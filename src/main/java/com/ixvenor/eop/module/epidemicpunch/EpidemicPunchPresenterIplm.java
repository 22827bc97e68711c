/*
 * Presenter for an epidemic check-in screen: it checks a punch attempt locally, sends punch,
 * temperature and return-status requests through Retrofit with RxJava, and passes results back to
 * the registered view. register must run before any other method, since every method uses the view
 * and the request methods add their subscriptions to the container it creates. unregister drops
 * the view and clears that container, which cancels requests still in flight. Each request runs on
 * the IO scheduler and delivers its result on the Android main thread. A location comes from a
 * manual test dialog or an AMap listener, and getIDWithinTheScope matches a point against the
 * user's circle or polygon areas.
 */
package com.ixvenor.eop.module.epidemicpunch;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;

import com.jallaza.im.R;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EpidemicPunchPresenterIplm implements EpidemicPunchPresenter {

    private static final String TAG = "EpidemicPunchPresenterIplm";
    /**
     * Holds the subscription of each network request so unregister can cancel them together; the
     * AMap listener set in getLocation is not part of it.
     */
    private CompositeDisposable mDisposables;
    private EpidemicPunchPresenter.EpidemicPunchView mPunchView;
    /**
     * 2 * 60 * 1000 = 120000 ms, so a location fix two minutes old or older blocks a punch.
     */
    public static final long TIME_BLANK = 2 * 60 * 1000;
    /**
     * Upper bound on the accuracy value AMap reports; a fix whose value is above 1500 is treated
     * as a failed location.
     */
    public static final float ACCURACY = 1500;
    /**
     * Chooses which view callback receives the punch information: 0 goes to showPunchRecords and 1
     * goes to showPunchDetail.
     */
    public static final int REFRESH_TYPE = 0;
    public static final int LOAD_TYPE = 1;

    @Override
    public void register(EpidemicPunchPresenter.EpidemicPunchView v) {
        this.mPunchView = v;
        // A new container is made on every register, so the presenter can be registered again
        // after unregister.
        this.mDisposables = new CompositeDisposable();
    }

    @Override
    public void unregister(EpidemicPunchPresenter.EpidemicPunchView v) {
        mPunchView = null;
        // clear disposes the pending subscriptions but keeps the container usable, so their
        // callbacks never reach the now null view.
        mDisposables.clear();
    }

    /**
     * 获取用户打卡信息
     */
    @Override
    public void queryPunchInformation(int action) {
        // The loading dialog is closed in both the success and the error callback, so it never
        // stays open after the request ends.
        CommonDialogUtil.createLoadingDialog(mPunchView.getContext(), false);
        // Builds its own Retrofit on the punch base URL and reuses the shared OkHttp client,
        // instead of the default service from ServiceFactory.create.
        Disposable subscribe = new Retrofit.Builder()
                .baseUrl(ServerConfig.getPunchUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(ServiceFactory.getOkHttpClient())
                .build().create(OaappService.class)
                .getPunchInform(CommonHelper.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(punchInformBean -> {
                    CommonDialogUtil.closeLoadingDialog(mPunchView.getContext());
                    if (punchInformBean.isSuccess()) {
                        // When the call succeeds with an action other than 0 or 1, the dialog
                        // closes and nothing else is shown.
                        if (action == REFRESH_TYPE) {
                            mPunchView.showPunchRecords(punchInformBean);
                        } else if (LOAD_TYPE == action) {
                            mPunchView.showPunchDetail(punchInformBean);
                        }
                    } else {
                        // A failure both moves the view to its error state and shows the server's
                        // message.
                        mPunchView.showErrorView();
                        mPunchView.showError(punchInformBean.getMessage());
                    }
                }, throwable -> {
                    CommonDialogUtil.closeLoadingDialog(mPunchView.getContext());
                    mPunchView.showErrorView();
                    mPunchView.showError(mPunchView.getContext().getString(R.string.net_error));
                    XLog.e(TAG, throwable);
                });
        mDisposables.add(subscribe);
    }

    @Override
    public void clickPunch(String areaId, String areaName, long locationTime, String userTemperature,boolean isReturned) {
        // The checks run in order: return status, location age, then temperature present, numeric
        // and in range. The first check that fails shows its message and returns before any
        // request is made.
        if(!isReturned){//未复工，禁止打卡
            mPunchView.showError("未复工，禁止打卡。");
            return;
        }

        // Example: a fix taken 130000 ms ago gives 130000 >= 120000 and opens the timeout dialog;
        // exactly 120000 ms is rejected as well.
        if (System.currentTimeMillis() - locationTime >= TIME_BLANK) {
            mPunchView.showTimeOutDialog(com.jallaza.oaapp.R.string.location_time_out, true);
            return;
        }

        if(TextUtils.isEmpty(userTemperature)){
            mPunchView.showError("请先填写体温");
            return;
        }

        Double temperatureD;
        try {
            temperatureD = Double.valueOf(userTemperature);
        } catch (NumberFormatException e) {
            mPunchView.showError("只支持两位数字");
            return;
        }
        // Only values in [10, 100) pass: "36.5" is accepted, while "9.9" and "100" are rejected
        // with the same message as text that does not parse.
        if(temperatureD>=100||temperatureD<10){
            mPunchView.showError("只支持两位数字");
            return;
        }

        // The temperature is sent as the string the user typed, not as the parsed double. The
        // device identifier, "Android_" followed by brand and version, network type, and the
        // virtual-position and root flags are sent as strings.
        Disposable subscribe = new Retrofit.Builder()
                .baseUrl(ServerConfig.getPunchUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(ServiceFactory.getOkHttpClient())
                .build().create(OaappService.class)
                .clickEpidemicPunch(areaId, areaName, DeviceUtil.getDeviceIdentifier(), "Android_" + DeviceUtil.getPhoneBrand() + DeviceUtil.getPhoneVersion(), NetworkHttpManager.getAPNTypeStr(mPunchView.getContext())
                        , String.valueOf(DeviceUtil.isVirtualPosition()), String.valueOf(DeviceUtil.isDeviceRooted()), "21",userTemperature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // No loading dialog here; on success the bean's original data goes to
                    // updateRecords.
                    if(bean.isSuccess()){
                        mPunchView.updateRecords(bean.getOrigalData());
                    }else{
                        mPunchView.showError(bean.getMessage());
                    }
                },throwable -> {
                    mPunchView.showError(mPunchView.getContext().getString(R.string.net_error));
                    XLog.e(TAG,throwable);
                });
        mDisposables.add(subscribe);
    }

    @Override
    public void getLocation(String model) {
        // The mode is matched ignoring case: "test" opens a dialog for manual coordinates, "nomal"
        // asks AMap, and any other value does nothing.
        if ("test".equalsIgnoreCase(model)) {
            new CommonDialog.Builder(mPunchView.getContext())
                    .setCancelableOutside(true)
                    .setCancelables(true)
                    .setGravity(Gravity.CENTER)
                    .setLayoutRes(com.jallaza.oaapp.R.layout.native_punch_test)
                    .setBuildListener((dialog, itemView) -> {
                        final EditText native_punch_longitude = itemView.findViewById(com.jallaza.oaapp.R.id.native_punch_longitude);
                        final EditText native_punch_latitude = itemView.findViewById(com.jallaza.oaapp.R.id.native_punch_latitude);
                        final Button native_punch_confirm = itemView.findViewById(com.jallaza.oaapp.R.id.native_punch_confirm);
                        native_punch_confirm.setOnClickListener(v -> {
                            String longitudeStr = native_punch_longitude.getText().toString();
                            String latitudeStr = native_punch_latitude.getText().toString();
                            // The dialog closes only when both fields have text; with either one
                            // empty it stays open for another try.
                            if (!TextUtils.isEmpty(longitudeStr) && !TextUtils.isEmpty(latitudeStr)) {
                                Double longitude = Double.valueOf(longitudeStr);
                                Double latitude = Double.valueOf(latitudeStr);
                                // The view gets latitude first and longitude second, even though
                                // the dialog's fields are read longitude first.
                                mPunchView.updateLocation(latitude, longitude);
                                dialog.dismiss();
                            }
                            // The click is tracked whether or not the coordinates were accepted.
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    })
                    .show();
        } else if ("nomal".equalsIgnoreCase(model)) {
            // The listener is set on the shared AMapLocationUtil instance and is not tracked in
            // mDisposables, so unregister does not remove it.
            AMapLocationUtil.getInstance(mPunchView.getContext()).setAMapLocationListener(aMapLocation -> {
                if (aMapLocation.getErrorCode() == 0) {
                    // Example: an accuracy of 2000 reports failure, while 1500 passes and updates
                    // the location.
                    if (aMapLocation.getAccuracy() > ACCURACY) {
                        mPunchView.getLocationFail();
                    } else {
                        mPunchView.updateLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    }
                    XLog.i(TAG, aMapLocation.toString() + "Accuracy()==" + aMapLocation.getAccuracy());
                } else {
                    mPunchView.getLocationFail();
                    // Some error codes also open a permission or timeout dialog; every other
                    // nonzero code only reports failure and logs.
                    if (aMapLocation.getErrorCode() == 12) {
                        mPunchView.showPermissionDialog();
                    } else if (aMapLocation.getErrorCode() == 13) {
                        mPunchView.showComplexPermissionDialog();
                    } else if (aMapLocation.getErrorCode() == 4 || aMapLocation.getErrorCode() == 15) {
                        mPunchView.showTimeOutDialog(com.jallaza.oaapp.R.string.location_fail, false);
                    }
                    XLog.e(TAG, aMapLocation.toString());
                }
            });
        }
    }

    @Override
    public String getIDWithinTheScope(PunchInformBean punchInformBean, Point currentReportPoint) {
        // Stays null when userData is empty or no area contains the point.
        String returnId = null;
        List<PunchInformBean.UserDataBean> userData = punchInformBean.getUserData();
        // The first matching area in list order wins, so when areas overlap the order of userData
        // decides the result.
        for (PunchInformBean.UserDataBean userDataBean : userData) {
            // Areas whose type is neither "circle" nor "polygon" are skipped.
            String areatype = userDataBean.getAREATYPE();
            boolean pointInPolygonBoundary = false;
            if ("circle".equals(areatype)) {
                // A circle's COORDINATES holds the center as two comma-separated numbers, and its
                // radius string from AVAILABLEIN is handed over unparsed.
                String[] split = userDataBean.getCOORDINATES().split(",");
                Point centralPoint = new Point(Double.parseDouble(split[0]), Double.parseDouble(split[1]));
                String radius = userDataBean.getAVAILABLEIN();
                pointInPolygonBoundary = AMapLocationUtil.getInstance(mPunchView.getContext()).isPointInCircle(currentReportPoint, radius, centralPoint);
                if (pointInPolygonBoundary) {
                    returnId = userDataBean.getID();
                    break;
                }
            } else if ("polygon".equals(areatype)) {
                // A polygon's vertices are separated by "|", each as "a,b"; for example,
                // "1,2|3,4|5,6" gives three points in that order.
                String[] split = userDataBean.getCOORDINATES().split("\\|");
                ArrayList<Point> pointList = new ArrayList<>();
                for (String s : split) {
                    String[] split1 = s.split(",");
                    pointList.add(new Point(Double.parseDouble(split1[0]), Double.parseDouble(split1[1])));
                }

                // A point counts as inside when it lies within the polygon or on its boundary.
                pointInPolygonBoundary = AMapLocationUtil.getInstance(mPunchView.getContext()).isPolygonContainsPoint(pointList, currentReportPoint)
                        || AMapLocationUtil.getInstance(mPunchView.getContext()).isPointInPolygonBoundary(pointList, currentReportPoint);
                if (pointInPolygonBoundary) {
                    returnId = userDataBean.getID();
                    break;
                }
            }
        }
        return returnId;
    }

    @Override
    public void getTemperature() {
        // Today's date in yyyy-MM-dd form, so the query asks only for today's temperature.
        String dateString = getTime();
        String userCenterId = CommonHelper.getLoginConfig().getmUserInfo().getId();

        Map<String, String> temperatureMap = new HashMap<>();
        temperatureMap.put("searchDate",dateString);
        temperatureMap.put("userCenterId",userCenterId);

        XLog.e(TAG,"searchDate=="+dateString+"  userCenterId == "+userCenterId);
        // Uses the default service from ServiceFactory.create rather than a Retrofit built on a
        // specific base URL.
        Disposable subscribe = ServiceFactory
                .create(OaappService.class)
                .queryUserTemperature(temperatureMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response ->{
                    // On failure or empty data the problem is only logged and the view is not
                    // told.
                    if(response.isSussess()){
                        EpidemicPunchBean data = response.getData();
                        if(data!=null){
                            String userTemperature = data.getUserTemperature();
                            mPunchView.showTemperature(userTemperature);
                        }else{
                            XLog.e(TAG,"data == null");
                        }
                    }else{
                        XLog.e(TAG,response.getMessage());
                    }
                },throwable -> {
                    XLog.e(TAG,throwable);
                });
        mDisposables.add(subscribe);
    }

    @Override
    public void saveTemperature(String temperatureC) {
        String dateString = getTime();
        UserInfo userInfo = CommonHelper.getLoginConfig().getmUserInfo();

        Map<String, Object> temperatureMap = new HashMap<>();
        temperatureMap.put("empNo",userInfo.getEmpId());
        temperatureMap.put("name",userInfo.getDisplayName());
        // The temperature is sent as a number, so temperatureC must parse as a double; otherwise
        // Double.valueOf throws here before any request is made.
        temperatureMap.put("userTemperature",Double.valueOf(temperatureC));
        temperatureMap.put("writeDate",dateString);
        temperatureMap.put("userCenterId",userInfo.getId());

        Disposable subscribe = ServiceFactory
                .create(OaappService.class)
                .addUserTemperature(temperatureMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response ->{
                    if(response.isSussess()){
                        // The view gets the original string only after the server confirms the
                        // save.
                        mPunchView.changeTemperatureStatus(temperatureC);
                    }else{
                        XLog.e(TAG,response.getMessage());
                    }
                },throwable -> {
                    XLog.e(TAG,throwable);
                });
        mDisposables.add(subscribe);
    }

    @Override
    public void getReturnlist() {
        // Built on the edit-userinfo base URL, unlike the punch requests.
        Disposable subscribe = new Retrofit.Builder()
                .baseUrl(ServerConfig.getEditUserinfoUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(ServiceFactory.getOkHttpClient())
                .build().create(OaappService.class)
                .getReturnlist(CommonHelper.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response ->{
                    if(response.isSussess()){
                        EpidemicReturnBean data = response.getData();
                        if(data!=null){
                            // A non-null passEmpl is the only signal used for "returned"; any
                            // other field of data is ignored.
                            if(data.getPassEmpl()!=null){
                                mPunchView.showReturnStatus(true);
                            }else{//未复工不能打卡
                                mPunchView.showReturnStatus(false);
                            }
                        }else{
                            // With null data, showReturnStatus is not called, so the view keeps
                            // whatever status it showed before.
                            XLog.e(TAG,response.getMessage());
                        }
                    }else{
                        XLog.e(TAG,response.getMessage());
                    }
                },throwable -> {
                    XLog.e(TAG,throwable);
                });
        mDisposables.add(subscribe);
    }

    /**
     * 返回当前日期（yyyy-MM-dd）
     */
    private String getTime(){
        Date date = new Date();
        // A new formatter is made on each call and uses the default time zone, so the day boundary
        // follows the device clock.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }
}
