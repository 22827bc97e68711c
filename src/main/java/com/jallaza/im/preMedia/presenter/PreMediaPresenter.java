/*
 * Contract between the image/video preview screen and its presenter: the presenter loads a room's
 * media messages, saves or forwards selected ones and cancels running work with clearRx, while the
 * view shows lists, progress and empty states.
 */
package com.jallaza.im.preMedia.presenter;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.persistence.Message;

import java.util.List;

/**
 *  image/video预览presenter
 *
 */

public interface PreMediaPresenter extends BasePresenter<PreMediaPresenter.PreMediaView> {

    void getMedias(String roomId);

    void save(List<Message> messages);

    void share(List<Message> messages, String toUserUUID);

    void clearRx();

    interface PreMediaView extends BaseView {

        void updateMedias(List<Message> messages);

        void showProgress(String msg);

        void dismissProgress();

        void hideEmpty();

        void showEmpty();
    }
}
