/*
 * Loads the detail of one calendar entry and changes a meeting's state through
 * MeetingDetailService, then reports each outcome to the registered MeetingDetailView. register
 * must run before any request, because it sets the view and creates the disposable container that
 * every request is added to. unregister drops the view and clears the container, which disposes
 * pending requests so their callbacks no longer run. Both requests follow the same path: show a
 * loading dialog, build a four-key body, do the network call on the io scheduler, and deliver the
 * result on the Android main thread, where the dialog is closed on success and on error alike.
 */
package com.jallaza.meeting2.ui.detail;

import com.jallaza.base.route.TempRouter;
import com.jallaza.meeting2.R;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;

import commondialog.CommonDialogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MeetingDetailPresenterIplm implements MeetingDetailPresenter {
    private static final String TAG = "MeetingDetailPresenterIplm";
    private CompositeDisposable mDisposables;
    private MeetingDetailView mDetailView;

    @Override
    public void register(MeetingDetailView mDetailView) {
        this.mDetailView = mDetailView;
        // A fresh container is made on every register, so a presenter can be registered again
        // after an earlier unregister.
        mDisposables = new CompositeDisposable();
    }

    @Override
    public void unregister(MeetingDetailView view) {
        mDetailView = null;
        // clear disposes every pending request but keeps the container usable; this needs register
        // to have run first, since the container only exists after it.
        mDisposables.clear();
    }

    @Override
    public void getCalendarDetail(String uniqueId) {
        CommonDialogUtil.createLoadingDialog(mDetailView.getContext(), R.string.loading, false);

        // Capacity 4 matches the four keys put below.
        Map<String, String> params = new HashMap<>(4);
        params.put("loginName", CommonHelper.getAdName());
        params.put("startDate", "");
        params.put("endDate", "");
        params.put("uniqueId", uniqueId);

        Disposable d = ServiceFactory.create(MeetingDetailService.class)
                .getCalendarDetailNew(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                            CommonDialogUtil.closeLoadingDialog(mDetailView.getContext());

                            // The detail is shown only when the code is exactly "success" and data
                            // is non-null; any other reply has its server message logged and shown
                            // as a toast.
                            if ("success".equals(bean.getCode()) && bean.getData() != null) {
                                mDetailView.showMeetingDetail(bean.getData());
                            } else {
                                XLog.e(TAG, bean.getMessage());
                                ToastUtils.showToast(bean.getMessage());
                            }
                        },
                        throwable -> {
                            CommonDialogUtil.closeLoadingDialog(mDetailView.getContext());
                            // A network or parsing failure is only logged here, so the user sees
                            // just the dialog closing.
                            XLog.e(TAG, throwable);
                        });

        // Tracking the subscription lets unregister dispose it if the screen goes away before the
        // reply.
        mDisposables.add(d);
    }

    @Override
    public void selectOprate(final String state, final String meetingId) {
        // The body is the same as for the detail request, with the meeting id under uniqueId, and
        // the state travels in the URL path.
        CommonDialogUtil.createLoadingDialog(mDetailView.getContext(),false);

        Map<String, String> params = new HashMap<>(4);
        params.put("loginName", CommonHelper.getAdName());
        params.put("startDate", "");
        params.put("endDate", "");
        params.put("uniqueId", meetingId);

        Disposable d = ServiceFactory.create(MeetingDetailService.class)
                .setMeetingState(state, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            CommonDialogUtil.closeLoadingDialog(mDetailView.getContext());

                            // On success the view shows the new state first; only a "cancel" state
                            // also removes the meeting through TempRouter and closes the screen.
                            if (response.isSussess()) {
                                mDetailView.updateOprate(state);

                                if ("cancel".equals(state)) {
                                    TempRouter.deleteMeeting(meetingId);
                                    mDetailView.finish();
                                }
                            } else {
                                ToastUtils.showToast(mDetailView.getContext().getString(R.string.faild));
                            }
                        },
                        throwable -> {
                            // Unlike the detail request, a failed state change also shows the
                            // generic failure toast.
                            CommonDialogUtil.closeLoadingDialog(mDetailView.getContext());
                            XLog.e(TAG, throwable);
                            ToastUtils.showToast(mDetailView.getContext().getString(R.string.faild));
                        });

        mDisposables.add(d);
    }
}
