package com.ixvenor.eop.fingprinter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

/**
 * Contract of the fingerprint unlock screen; the check itself runs in FingerPrinterUtil.
 */
public interface FingerprintPresenter extends BasePresenter<FingerprintPresenter.FingerprintView> {
    interface FingerprintView extends BaseView {
    }
}
