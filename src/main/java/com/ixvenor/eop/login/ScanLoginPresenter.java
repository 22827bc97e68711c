package com.ixvenor.eop.login;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

/**
 * Contract of the scan-to-login confirmation screen.
 */
public interface ScanLoginPresenter extends BasePresenter<ScanLoginPresenter.ScanLoginView> {
    /**
     * Confirms the login of the scanned QR code identified by unqueSign.
     */
    void scanLogin(String unqueSign);

    interface ScanLoginView extends BaseView {
        /**
         * Shows the tip and closes the screen.
         */
        void finishActivity(String tip);
    }
}
