/*
 * Contract between the subscriber settings screen and its presenter. The presenter handles
 * pinning, muting, history links, conversation lookup and saving, and reports back through
 * SubscriberSettinglView.
 */
package com.jallaza.im.ui.subscriber.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.jallaza.base.BasePresenter;
import com.jallaza.base.BaseView;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.Subscription;

public interface SubscriberSettingPresenter extends BasePresenter<SubscriberSettingPresenter.SubscriberSettinglView> {

    void setSubscriberToTop(Conversation conversation,boolean isChecked);

    void shieldSubscriberMsg(String sessionId,boolean isShield);

    void scanHistoryMsg(@NonNull String historyUrl);

    void getConversation(@NonNull String sessionId);

    void insertConversation(Conversation conversation);

    /**
     * 拉数据时 保存当前的订阅信息
     * @param subscription
     */
    void updateSubscription(Subscription subscription);



    /**
     * Callbacks the presenter uses to refresh the screen; setShieldSubscriberMsg takes no argument
     * because the view reads the mute state itself.
     */
    interface SubscriberSettinglView extends BaseView{
        Context getActivityContext();
        void setSubscriberName(String title);
        void setSubscriberIntroduce(String msg);
        void setSubscriberHeaderImg(Bitmap bitmap);
        void setConversationInfo(Conversation conversation);
        void setShieldSubscriberMsg();
    }
}
