/*
 * Contract between the push-settings screen and its presenter: the presenter loads and toggles
 * notification items and the IM push switch, and answers through the nested View's dialog, list
 * and switch callbacks.
 */
package com.ixvenor.eop.module.push.presenter;

import com.jallaza.base.BaseView;
import com.ixvenor.eop.module.push.data.PushSettingItem;

import java.util.List;

public interface PushSettingPresenter {

    interface View extends BaseView{
        void showPushItems(List<PushSettingItem> items);

        void changePushItem(String itemId, boolean state, int position);

        void showDialog();

        void hideDialog();

        void update();


        void updateIMPush(boolean open);
    }


    void getPushItems();

    void changeState(String type, String itemId, boolean state, int position);

    void setIMPush(String key, boolean state);

    void getIMPush();

}
