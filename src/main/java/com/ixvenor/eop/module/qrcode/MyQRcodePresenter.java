/*
 * Contract for the personal QR screen: the presenter builds a QR bitmap of a given size and
 * margin, saves bitmaps and sends a saved image to a chat session. The view shows the code,
 * forwards a saved path and supplies a Context.
 */
package com.ixvenor.eop.module.qrcode;

import android.content.Context;
import android.graphics.Bitmap;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

public interface MyQRcodePresenter extends BasePresenter<MyQRcodePresenter.MyQRcodeView> {
     interface MyQRcodeView extends BaseView {

        void showQRCode(Bitmap bitmap);

        void forward(String path);

        Context getContext();
    }

    void getQRCode(String qrcontent, final int size, final int margin);

    void saveBitmapToSDCard(Bitmap bitmap);

    void saveBitmap(Bitmap bitmap, String bitName);

    void share(String path, String sessionId);
}
