/*
 * Contract for the code-sharing screen: the presenter saves a bitmap and sends a saved image to a
 * chat session, and the view starts sharing, opens the forward picker and shows toasts.
 */
package com.ixvenor.eop.module.qrcode;

import android.graphics.Bitmap;
import android.support.annotation.StringRes;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

public interface EopCodePresenter extends BasePresenter<EopCodePresenter.EopCodeView> {
     interface EopCodeView extends BaseView {

        void share();

        void forward(String path);

        void showToast(@StringRes int resId);
    }

    void saveBitmap(Bitmap bm, String fileName);

    void share(String mPath, String sessionId);
}
