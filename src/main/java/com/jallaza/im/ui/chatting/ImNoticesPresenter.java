/*
 * Supplies the notice page with its data and row actions. loadNotices wraps a blocking read of the
 * local notice store in a Single that runs on whatever scheduler the caller subscribes on.
 * newNotices narrows the shared NoticeMessageDataMonitor stream to inserts. Callers register their
 * subscriptions through addDisposable so that unregister can cancel them together and shut down
 * the single-thread executor handed out by getExecutors.
 */
package com.jallaza.im.ui.chatting;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.NoticeMessageDataMonitor;
import com.jallaza.im.data.persistence.LocalNoticeMessageDataSource;
import com.jallaza.im.data.persistence.NoticeMessage;
import com.jallaza.im.data.persistence.NoticeMessageDataSource;
import com.jallaza.im.ui.chatting.usercase.NetDistUserCase;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.utils.PhoneUtil;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Data and link actions of the notice assistant ("~assistant"): pages of system notices of the
 * logged-in user, newest first, and the notices inserted while it is shown.
 */
public class ImNoticesPresenter {
    /**
     * ImNoticeFragment also reads this: a page shorter than this size tells it there is nothing
     * older.
     */
    public static final int PAGE_SIZE = 20;

    private final ExecutorService mExecutors = Executors.newSingleThreadExecutor();
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private final NoticeMessageDataSource mNoticeDataSource = new LocalNoticeMessageDataSource();
    /**
     * Resolved once at construction from the login config, so it holds the user who was logged in
     * when this presenter was built.
     */
    private final String mMyImId = UserTypeUtil.toImId(CommonHelper.getLoginConfig().getmUserInfo().getEmpId(), 1);

    /** Notices created before the given time (ms), at most one page. */
    public Single<List<NoticeMessage>> loadNotices(long before) {
        // fromCallable defers the query until subscription, so the read runs on the subscriber's
        // scheduler and each subscription queries again.
        return Single.fromCallable(() -> mNoticeDataSource.getSystemNotices(before, PAGE_SIZE, mMyImId));
    }

    /** Notices inserted from now on. */
    public Observable<NoticeMessage> newNotices() {
        // Update and delete events are dropped; only the message half of an insert pair is passed
        // on.
        return NoticeMessageDataMonitor.getInstance().getMonitor()
                .filter(pair -> pair.first == NoticeMessageDataMonitor.NoticeMessageChangeTye.insert)
                .map(pair -> pair.second);
    }

    public ExecutorService getExecutors() {
        return mExecutors;
    }

    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    public void openURL(Context context, String url) {
        new NetDistUserCase().openURLWithToken(context, url);
    }

    public void callPhone(Activity activity, String phone) {
        // A null or empty number does nothing instead of starting a call.
        if (!TextUtils.isEmpty(phone)) {
            PhoneUtil.call(activity, phone);
        }
    }

    public void unregister() {
        // clear cancels every added subscription but leaves the container usable; shutdown lets
        // queued executor tasks finish and accepts no new ones.
        mDisposables.clear();
        mExecutors.shutdown();
    }
}
