/*
 * Declares the contract between an image preview screen and its presenter: the presenter loads a
 * chat session's picture messages, saves a bitmap and decodes a QR code, and reports back through
 * the nested view callbacks.
 */
package com.jallaza.im.preview.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.persistence.Message;

import java.util.List;

public interface PrePicturePresenter extends BasePresenter<PrePicturePresenter.PrePictureView> {

    void getPictureMessage(String chatSessionId);

    void saveBitmapToSDCard(Bitmap bitmap);

    void decodeQR(Bitmap bitmap);

    interface PrePictureView extends BaseView {

        void showToast();

        void showIOSDialog(String content);

        void refreshViewPage(List<Message> messageBeanList);

        Context getAppContext();

        void onClick();

        void onLongClick(Bitmap bitmap);

    }
}
