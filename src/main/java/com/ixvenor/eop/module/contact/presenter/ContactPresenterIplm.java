/*
 * Carries out the contact presenter on top of the attention helper singleton and the user detail
 * service. Network and database streams run on the io scheduler, and their results are delivered
 * on the main thread to the registered view. Every subscription goes into one CompositeDisposable,
 * which unregister clears together with the view reference. Adding follows a fixed order: map
 * employee ids to user ids, post them, record them locally on success, then reread the list.
 */
package com.ixvenor.eop.module.contact.presenter;

import android.content.Context;

import com.jallaza.im.R;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.selector.domain.SelectUseCase;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.domain.AttentionUtils;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.core.retrofit.service.userDetail.UserDetailService;
import com.briroza.platform.framework.core.retrofit.service.userDetail.bean.AttentionData;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.tree.Node;

import commondialog.CommonDialogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ContactPresenterIplm implements ContactPresenter {

    private static final String TAG = "ContactPresenterIplm";
    /**
     * Null after unregister. Callbacks reach it only while their subscription is still in
     * mDisposables.
     */
    private ContactView mView;
    private SelectUseCase mSelectUseCase = new SelectUseCase();
    /**
     * Clearing this in unregister disposes pending requests, so no callback reaches a null mView.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();
    private AttentionUtils attentionUtils = AttentionUtils.getInstance();
    private Context mContext;

    public ContactPresenterIplm(Context context){
        mContext = context;
    }

    @Override
    public void register(ContactView view) {
        mView = view;
    }

    @Override
    public void unregister(ContactView view) {
        mView = null;
        mDisposables.clear();
    }

    @Override
    public Observable<List<Node>> nextLevelRX(String com, int source) {
        return mSelectUseCase.nextNodesRX(com,source);
    }

    @Override
    public Observable<Node> getCompany(String Company) {
        return mSelectUseCase.getCompanyRX(Company);
    }

    @Override
    public void getAttentionNet() {
        // Fetches by the logged-in user's id. A null or empty list still passes an empty id list
        // to the helper. Requested is set to true only on a success response, so after a failure
        // the fragment tries the network again the next time it becomes visible.
        Disposable disposable = ServiceFactory.create(UserDetailService.class)
                .getMyAttentions(CommonHelper.getLoginConfig().getmUserInfo().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSussess()){
                        List<AttentionData.AttentionPOBean> datas = response.getData().getAttentionPO();
                        ArrayList<String> ids = new ArrayList<>();
                        if (datas != null && datas.size() > 0) {
                            for (int i = 0; i< datas.size();i++){
                                ids.add(datas.get(i).getAttentionid());
                            }
                        }
                        attentionUtils.getAttentionsSuccess(ids);
                        attentionUtils.setRequested(true);

                        // The local list is reread only after the helper has taken the server ids,
                        // so the view sees the merged result.
                        Disposable disposable1 = attentionUtils.getAttentionsByEmpIdRX().subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(data -> {
                                    mView.upDateAttentions(data);
                                }, error -> {
                                    XLog.e(TAG, error);
                                });
                        mDisposables.add(disposable1);
                    } else {
                        XLog.e(TAG, response.getMessage());
                    }
                }, error -> {
                    XLog.e(TAG, error);
                });
        mDisposables.add(disposable);
    }

    @Override
    public void getAttentions() {
        // Local-only reload; no network call is made, and errors are only logged.
        Disposable disposable = attentionUtils.getAttentionsByEmpIdRX().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    mView.upDateAttentions(data);
                }, error -> {
                    XLog.e(TAG, error);
                });
        mDisposables.add(disposable);

    }

    @Override
    public boolean isRequested() {
        return attentionUtils.isRequested();
    }

    @Override
    public void delAttation(String id) {
            // Delegates entirely to the helper; nothing here updates the view.
            attentionUtils.delAttention(id);
    }

    @Override
    public void addAttationEmpIds(List<String> empIds) {
        // The dialog is closed in both the success and error callbacks. The user id lookup just
        // below runs on the calling thread, before subscribeOn takes effect.
        CommonDialogUtil.createLoadingDialog(mContext, false);
        // The server call takes user ids, while the local success handler below is given the
        // original employee ids.
        List<String> userids = UserDao.getInstance(mContext).getUseridsByEmps(empIds);
        Disposable disposable1 = attentionUtils.addAttentionList(userids).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    CommonDialogUtil.closeLoadingDialog(mContext);
                    if (response.isSussess()) {
                        attentionUtils.resolveAddAttentionListSuccess(empIds);
                        Disposable disposable = attentionUtils.getAttentionsByEmpIdRX().subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(data -> {
                                     mView.upDateAttentions(data);
                                                    }, error -> {
                                     XLog.e(TAG, error);
                                                    });
                        mDisposables.add(disposable);
                        // The success message goes through showError, which the fragment shows as
                        // a toast.
                        mView.showError(mView.getmContext().getString(R.string.contact_add_success));
                    } else {
                        mView.showError(response.getMessage());
                        XLog.e(TAG, response.getMessage());
                    }
                }, error -> {
                    CommonDialogUtil.closeLoadingDialog(mContext);
                    // Any transport error shows the same generic text and is logged.
                    mView.showError(mView.getmContext().getString(com.jallaza.email.R.string.error_tv));
                    XLog.e(TAG, error);
                });
        mDisposables.add(disposable1);
    }
}
