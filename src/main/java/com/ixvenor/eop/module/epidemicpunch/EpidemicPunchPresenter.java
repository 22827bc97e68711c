/*
 * Defines the contract between the epidemic punch screen and its presenter. The presenter locates,
 * loads punch information and sends punches, and it reports back through the EpidemicPunchView
 * callbacks. getContext gives the presenter the screen's context.
 */
package com.ixvenor.eop.module.epidemicpunch;

import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.ixvenor.eop.module.nativepunch.module.Point;
import com.ixvenor.eop.module.nativepunch.module.PunchInformBean;

import java.util.List;

public interface EpidemicPunchPresenter extends BasePresenter<EpidemicPunchPresenter.EpidemicPunchView> {

    void getLocation(String type);

    /**
     * location is "longitude,latitude" and timeMillis is the fix time, as the activity builds
     * them.
     */
    void clickPunch(String location, String id, long timeMillis,String temperature,boolean userStatus);

    void queryPunchInformation(int progressMode);

    /**
     * The activity treats a non-empty result as inside an allowed area and passes it to clickPunch
     * as the id.
     */
    String getIDWithinTheScope(PunchInformBean punchInform, Point currentLocation);

    void saveTemperature(String temperature);

    void getTemperature();

    void getReturnlist();

    interface EpidemicPunchView extends BaseView {

        void showPunchDetail(PunchInformBean punchInform);

        void updateRecords(List<PunchInformBean.OrigalDataBean> beans);

        void updateLocation(double lati, double longi);

        void getLocationFail();

        void showPermissionDialog();

        void showComplexPermissionDialog();

        void showPunchRecords(PunchInformBean punchInform);

        void showPunchSuccessDialog(List<PunchInformBean.OrigalDataBean> beans);

        void showTimeOutDialog(int resId, boolean shouldRetry);

        void showErrorView();

        void showTemperature(String temperature);

        void changeTemperatureStatus(String temperature);

        void showReturnStatus(boolean status);

        Context getContext();


    }
}
