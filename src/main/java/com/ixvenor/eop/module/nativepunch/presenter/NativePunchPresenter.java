/*
 * Sets out the contract between the punch screen and its presenter. The view calls the presenter
 * to load punch data, send a punch, get a location and find the matching area. The presenter
 * reports back through the NativePunchView callbacks: records, location updates, errors and
 * several dialogs. BasePresenter ties the two together through register and unregister.
 */
package com.ixvenor.eop.module.nativepunch.presenter;

import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.ixvenor.eop.module.nativepunch.module.Point;
import com.ixvenor.eop.module.nativepunch.module.PunchInformBean;

import java.util.List;

public interface NativePunchPresenter extends BasePresenter<NativePunchPresenter.NativePunchView> {

    /**
     * flag selects the callback. REFRESH_TYPE leads to showPunchRecords, and LOAD_TYPE leads to
     * showPunchDetail.
     */
    void queryPunchInformation(int flag);

    void clickPunch(String type, String id, long time);

    void getLocation(String model);

    String getIDWithinTheScope(PunchInformBean data, Point point);

    interface NativePunchView extends BaseView {

        Context getContext();

        void showPunchRecords(PunchInformBean punchInformBean);

        void updateRecords(List<PunchInformBean.OrigalDataBean> record);

        void updateLocation(double lat, double lng);

        void getLocationFail();

        void showErrorView();

        void showPermissionDialog();

        void showPunchDetail(PunchInformBean punchInformBean);

        /**
         * err is a string resource id. needRemove is true for a stale punch and false for a failed
         * location fix.
         */
        void showTimeOutDialog(int err, boolean needRemove);

        void showPunchSuccessDialog(List<PunchInformBean.OrigalDataBean> record);

        void showComplexPermissionDialog();
    }
}
