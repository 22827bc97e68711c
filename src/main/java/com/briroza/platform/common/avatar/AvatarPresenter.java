package com.briroza.platform.common.avatar;

import android.graphics.Bitmap;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;

/**
 * Contract of the full-screen picture viewer: saving the shown picture.
 */
public interface AvatarPresenter extends BasePresenter<AvatarPresenter.AvatarView> {

    interface AvatarView extends BaseView {
        /**
         * The picture was saved.
         */
        void showToast();
    }

    void saveBitmapToSDCard(Bitmap bitmap);
}
