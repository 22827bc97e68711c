/*
 * Drives the person card. Lookups of the person and follow changes go to the AttentionUtils
 * instance, and their outcomes reach this class only through the three @Subscribe methods, which
 * pass them to the view on the main thread. The business card is fetched directly with Retrofit
 * and RxJava, and its subscription is held in mDisposables. register must run before requests are
 * made so that their events are received. unregister drops the EventBus subscription, disposes
 * pending requests and nulls the view, which is why the callbacks check mView first.
 */
package com.briroza.platform.common.module.user.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.jallaza.base.route.TempRouter;
import com.briroza.platform.common.R;
import com.briroza.platform.common.module.user.domain.AttentionUtils;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.module.user.events.AddAttentionEvent;
import com.briroza.platform.common.module.user.events.DelAttentionEvent;
import com.briroza.platform.common.module.user.events.UserInfoEvent;
import com.briroza.platform.common.utils.PhoneUtil;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.core.retrofit.service.pushsetting.CommonService;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Person card presenter. The person is read through AttentionUtils (its UserInfoEvent comes back
 * on EventBus), so is following: a follow made here reaches the contacts tab by the same events.
 */
public class UserDetailPresenterImpl implements UserDetailPresenter {
    private static final String TAG = "UserDetailPresenterImpl";

    private final Context mContext;
    private UserDetailView mView;
    /**
     * Taken once per presenter from getInstance; follow checks and the follow count are read from
     * it.
     */
    private final AttentionUtils mAttentionUtils = AttentionUtils.getInstance();
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public UserDetailPresenterImpl(Context context, UserDetailView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void register(UserDetailView view) {
        mView = view;
        // EventBus refuses to register the same subscriber twice, so this guard keeps a repeated
        // register from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregister(UserDetailView view) {
        EventBus.getDefault().unregister(this);
        // clear disposes the pending business-card request but leaves the container usable, so a
        // later register and getUserBusiness still work.
        mDisposables.clear();
        mView = null;
    }

    @Override
    public void getUserInfo(String userId) {
        mAttentionUtils.getUserInfo(userId);
    }

    @Override
    public void getUserInfoByEmpId(String empId) {
        mAttentionUtils.getUserInfoByEmpId(empId);
    }

    /**
     * Asks for the business card of the main position (the first entry).
     */
    @Override
    public void getUserBusiness(List<UserInfo> userInfos) {
        // With no main position there is nothing to look up, and the view is left as it is.
        if (userInfos == null || userInfos.isEmpty()) {
            return;
        }
        // The request runs on the io scheduler and answers on the main thread, so both callbacks
        // can touch the view directly.
        mDisposables.add(ServiceFactory.create(CommonService.class)
                .getUserBusiness(userInfos.get(0).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (mView == null) {
                        return;
                    }
                    // A failed flag and an empty payload both count as an error.
                    if (response.isSussess() && response.getData() != null) {
                        mView.updateBusiness(response.getData());
                    } else {
                        mView.showBusinessError();
                    }
                }, e -> {
                    // Transport errors are logged and end in the same error display as a refused
                    // answer.
                    XLog.e(TAG, e);
                    if (mView != null) {
                        mView.showBusinessError();
                    }
                }));
    }

    @Override
    public boolean isAttention(String empId) {
        return mAttentionUtils.isAttention(empId);
    }

    /**
     * Refused at once when the follow limit is reached.
     */
    @Override
    public void addAttention(String empId) {
        // Example: when the count equals the maximum, the follow is refused here and nothing is
        // sent. Below the maximum, the outcome comes back later as an AddAttentionEvent.
        if (mAttentionUtils.getmAttentionsCount() >= AttentionUtils.getMax()) {
            mView.attentionFail();
            return;
        }
        mAttentionUtils.addAttention(empId);
    }

    @Override
    public void delAttention(String empId) {
        mAttentionUtils.delAttention(empId);
    }

    @Override
    public void call(Activity activity, String number) {
        PhoneUtil.call(activity, number);
    }

    @Override
    public void sendEmail(Activity activity, String mail) {
        TempRouter.toEmailSend(activity, mail);
    }

    /**
     * Opens the system's new-contact screen filled with the name, office phone, mobile and mail.
     */
    @Override
    public void saveContact(Activity activity, UserInfo userInfo, String mobile) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        // Falls back to the employee's name when no display name is set.
        String name = TextUtils.isEmpty(userInfo.getDisplayName()) ? userInfo.getEmpCname() : userInfo.getDisplayName();
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, userInfo.getCompanyName());
        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, userInfo.getPositionName());
        // The mobile goes in as the primary number, typed mobile, and the office phone as the
        // second number, typed work. Empty values are left out, so the form gets no blank rows.
        if (!TextUtils.isEmpty(mobile)) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, mobile);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        }
        if (!TextUtils.isEmpty(userInfo.getPhone())) {
            intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, userInfo.getPhone());
            intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
        }
        if (!TextUtils.isEmpty(userInfo.getMail())) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, userInfo.getMail());
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            XLog.e(TAG, e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfo(UserInfoEvent event) {
        if (mView == null) {
            return;
        }
        // The first entry is treated as the main position, so a list whose head is null counts as
        // not found, just like an empty or failed result.
        if (event.isSuccess() && event.getUserInfos() != null && !event.getUserInfos().isEmpty()
                && event.getUserInfos().get(0) != null) {
            mView.refresh(event.getUserInfos());
        } else {
            mView.showError(mContext.getString(R.string.user_not_found));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionAdd(AddAttentionEvent event) {
        if (mView == null) {
            return;
        }
        // A refused follow uses attentionFail, the same path as the local limit check.
        if (event.isSuccess()) {
            mView.refreshAttention(true);
        } else {
            mView.attentionFail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionDel(DelAttentionEvent event) {
        if (mView != null) {
            // A successful removal shows not followed (false); a failed removal keeps the followed
            // state (true).
            mView.refreshAttention(!event.isSuccess());
        }
    }
}
