/*
 * Declares the contract between a group declaration screen and its presenter, which loads the
 * group and its last change, opens links, dials numbers and uploads edits, then reports back
 * through the nested view.
 */
package com.jallaza.im.ui.group.presenter;

import android.app.Activity;
import android.content.Context;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.persistence.Group;
import com.briroza.platform.common.module.user.entities.UserInfo;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.ExecutorService;

public interface GroupDeclarePresenter extends BasePresenter<GroupDeclarePresenter.GroupDeclareView> {
    void initGroup(String groupId);

    void initData(Context context, String groupId);

    Group getGroup();

    void setIsNormal(boolean isNormal);

    void openURL(Context context, String url);

    void callPhone(Activity activity, String phone);

    /**
     * In GroupDeclarePresenterImpl, upload is refused and the view closed unless initGroup has
     * loaded a joined group and the user is not an ordinary member.
     */
    void upload(String sessionId, Group group);

    /**
     * 添加rx
     */
    void addDisposable(Disposable disposable);

    ExecutorService getExecutors();

    interface GroupDeclareView extends BaseView {
        Context getAPPContext();

        void finish();

        void initView(UserInfo userInfo, String updateTime);

        void hideEditorLayout();

        void showEditorLayout();
    }
}
