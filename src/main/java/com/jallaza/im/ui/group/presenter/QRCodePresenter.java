/*
 * Declares the QR-code presenter and its view: fetching and showing a group's QR bitmap, saving
 * it, and sharing it by file path.
 */
package com.jallaza.im.ui.group.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

public interface QRCodePresenter extends BasePresenter<QRCodePresenter.QRCodeView> {
    
    /**
     * The implementation names the flag isTempQR and passes it to the request.
     */
    void getQRcode(String groupId, boolean refresh);
    
    void saveBitmapToSDCard(Bitmap bitmap);
    
    void shareQR(Bitmap bitmap);
    
    
    interface QRCodeView extends BaseView {
        
        void showQR(Bitmap bitmap);
        
        void showToast();
        
        void startShare(String path);
        
        Context getAppContext();
        
    }
}
