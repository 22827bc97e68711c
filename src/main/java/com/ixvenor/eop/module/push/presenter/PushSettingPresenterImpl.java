/*
 * Loads push-notification items and changes their on/off state through the use case on the io
 * scheduler, then updates the view on the main thread. Each request shows the dialog first, and
 * each result or error hides it. Subscriptions go into the inherited composite disposable. A
 * successful toggle copies the new state into NotificationSP under a mapped key and refreshes the
 * badge count, while a failed one reports the old state back to the view. The IM push flag is
 * written locally at once; updateIMPush is called only from onIMPushEvent, which runs on the main
 * thread.
 */
package com.ixvenor.eop.module.push.presenter;

import android.content.Context;

import com.jallaza.base.BasePresenterImpl;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.notification.NotificationSP;
import com.briroza.platform.framework.core.badge.BadgeCount;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.push.data.IMPushEvent;
import com.ixvenor.eop.module.push.data.PushSettingItem;
import com.ixvenor.eop.module.push.domain.PushSettingUserCase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushSettingPresenterImpl extends BasePresenterImpl implements PushSettingPresenter {
    PushSettingUserCase userCase;

    Context context;
    public PushSettingPresenterImpl(Context context) {
        userCase = new PushSettingUserCase();
        this.context = context;
    }

    /**
     * The dialog shown here is hidden by handlePushItems or handleError, whichever runs.
     */
    @Override
    public void getPushItems() {
        ((View)mBaseView).showDialog();
        // The request runs on the io scheduler and the result is observed on the main thread, so
        // the handlers can touch the view.
        Disposable disposable = userCase.getPushItem()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handlePushItems(response),
                        throwable -> handleError(throwable));
        // Kept in the shared composite so it can be cleared together with the other requests.
        mCompositeDisposable.add(disposable);
    }

    private void handlePushItems(BaseResponse<List<PushSettingItem>> response){
        ((View) mBaseView).hideDialog();
        // On a failed response the list is left as it is and only the server message is shown.
        if(response.isSussess()){
            ((View)mBaseView).showPushItems(response.getData());
        }else{
            ToastUtils.showToast(response.getMessage());
        }
    }

    /**
     * Only hides the dialog and logs; a caller that must undo UI state, as changeState does,
     * handles that itself.
     */
    private void handleError(Throwable th){
        ((View) mBaseView).hideDialog();
        XLog.e(th);
    }

    @Override
    public void changeState(String type, String itemId, boolean state, int position) {
        ((View)mBaseView).showDialog();
        Disposable disposable = userCase.changeState(itemId, state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleChangeState(response, type, itemId, state, position),
                        throwable -> {
                            // After an error the item is reported back with !state, so the view
                            // returns to the value it had before the toggle.
                            handleError(throwable);
                            ((View) mBaseView).changePushItem(itemId, !state, position);
                        });
        mCompositeDisposable.add(disposable);
    }

    private void handleChangeState(BaseResponse<String> response, String type, String key, boolean state, int position){
        ((View) mBaseView).hideDialog();
        if(response.isSussess()){
            // Only three types are copied locally, and enterpriseEmail is stored under the key
            // "mail". Any other type skips the local write but still refreshes the badge and the
            // view.
            if("cpc".equalsIgnoreCase(type)){
                NotificationSP.getInstance().setBoolean("cpc", state);
            }else if("bpm".equalsIgnoreCase(type)){
                NotificationSP.getInstance().setBoolean("bpm", state);
            }else if("enterpriseEmail".equalsIgnoreCase(type)){
                NotificationSP.getInstance().setBoolean("mail", state);
            }
            // Runs after the flag is stored and before the view receives the confirmed state.
            BadgeCount.updateBadgeNum(BaseApplication.getInstance());
            ((View)mBaseView).changePushItem(key, state, position);
        }else{
            ((View)mBaseView).update();
            ToastUtils.showToast(response.getMessage());
            ((View)mBaseView).changePushItem(key, !state, position);
        }
    }

    @Override
    public void setIMPush(String key, boolean state) {
        // The local flag and badge change before userCase.setIMPush is called, and nothing in this
        // method rolls them back.
        NotificationSP.getInstance().setBoolean(key, state);
        BadgeCount.updateBadgeNum(BaseApplication.getInstance());
        userCase.setIMPush(state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMPushEvent(IMPushEvent pushEvent){
        // For a "GET" event, the stored "notice" flag and the view change only if the query
        // succeeded. Any other type applies isOpen whatever the outcome.
        if("GET".equals(pushEvent.getType())){
            if(pushEvent.isSuccess()){
                NotificationSP.getInstance().setBoolean("notice", pushEvent.isOpen());
                ((View)mBaseView).updateIMPush(pushEvent.isOpen());
            }
        }else{
            NotificationSP.getInstance().setBoolean("notice", pushEvent.isOpen());
            ((View)mBaseView).updateIMPush(pushEvent.isOpen());
        }
    }

    @Override
    public void getIMPush() {
        // Any answer reaches the view only through onIMPushEvent, the one place that calls
        // updateIMPush.
        userCase.isIMPush();
    }
}
