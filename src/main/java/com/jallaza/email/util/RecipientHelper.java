/*
 * Builds mail Recipient objects from cached user info, looked up either by mail address or by
 * employee ids, and returns them as RxJava Singles that run on the io scheduler and deliver on the
 * Android main thread. Both lookups go through getRecipient, which prefers the cached user's own
 * address and display name. It falls back to the raw address only on the mail path. The helper is
 * one lazily created shared instance.
 */
package com.jallaza.email.util;

import android.text.TextUtils;

import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.email.data.bean.Recipient;
import com.jallaza.email.data.vo.EmailAddressVO;
import com.briroza.platform.common.module.user.entities.UserInfo;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecipientHelper {

    private static RecipientHelper instance;

    private RecipientHelper() {

    }

    public static RecipientHelper getInstance() {
        if (instance == null) {
            synchronized (RecipientHelper.class) {
                if (instance == null) {
                    instance = new RecipientHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取 收件人
     */
    public Single<Recipient> getRecipientFromMail(final String mail) {
        // The cache lookup runs on each subscription, not when this method is called.
        return Single.create(new SingleOnSubscribe<Recipient>() {
            @Override
            public void subscribe(SingleEmitter<Recipient> emitter) {
                UserInfo userInfo = CacheUserDataSource.getInstance().getUserInfoByMail(mail);
                Recipient recipient = getRecipient(userInfo, mail);
                if (recipient != null) {
                    emitter.onSuccess(recipient);
                } else {
                    // Reached when no cached user has a non-empty address and the mail argument is
                    // empty, or when a cached user exists but has an empty address, even if mail
                    // itself is set.
                    emitter.onError(new Exception("Recipient is null"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<List<Recipient>> getRecipientListFromEmpIds(final ArrayList<String> empIds) {
        return Single.create(new SingleOnSubscribe<List<Recipient>>() {
            @Override
            public void subscribe(SingleEmitter<List<Recipient>> emitter) {
                // This never signals an error; null or empty ids give an empty list.
                emitter.onSuccess(getRecipientList(empIds));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private List<Recipient> getRecipientList(ArrayList<String> empIds) {
        List<Recipient> recipientList = new ArrayList<>();
        if (empIds != null && !empIds.isEmpty()) {
            for (String empId : empIds) {
                UserInfo userInfo = CacheUserDataSource.getInstance().getUserInfoByEmpId(empId);
                // Passing null mail means ids with no cached user, or a user without an address,
                // are dropped, so the list can be shorter than empIds while keeping its order.
                Recipient recipient = getRecipient(userInfo, null);
                if (recipient != null) {
                    recipientList.add(recipient);
                }
            }
        }
        return recipientList;
    }

    private Recipient getRecipient(UserInfo userInfo, String mail) {
        Recipient recipient = null;
        if (userInfo != null) {
            String emailAddress = userInfo.getMail();
            String name = userInfo.getDisplayName();
            if (!TextUtils.isEmpty(emailAddress)) {
                EmailAddressVO vo = new EmailAddressVO(name, emailAddress);
                recipient = new Recipient(vo);
            }
        } else if (!TextUtils.isEmpty(mail)) {
            EmailAddressVO vo = new EmailAddressVO(mail, mail);
            recipient = new Recipient(vo);
        }
        return recipient;
    }
}
