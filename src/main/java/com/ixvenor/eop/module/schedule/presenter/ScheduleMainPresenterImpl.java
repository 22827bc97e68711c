/*
 * Manages shared-calendar members: loading the group, inviting users by email, removing members
 * and keeping the list of members open as tabs. selectedMember is read from ScheduleUtils when the
 * presenter is built, changed only by addOrRemoveSelectedMember, and written back in unregister so
 * the next visit starts with the same tabs. Invites and removals show a loading dialog and, on
 * success, call getSharedCalendarGroupUser, whose completion dismisses that dialog; on failure
 * they dismiss it themselves and show a toast. All network subscriptions join one
 * CompositeDisposable, which unregister clears.
 */
package com.ixvenor.eop.module.schedule.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.jallaza.oaapp.R;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.framework.core.retrofit.ServiceFactory;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.ixvenor.eop.module.schedule.helper.ScheduleUtils;
import com.ixvenor.eop.module.schedule.model.ShareCalendarGroup;
import com.ixvenor.eop.module.schedule.model.ShareCalendarService;
import com.ixvenor.eop.module.schedule.model.ShareInviteResponse;
import com.ixvenor.eop.module.schedule.model.SharedCalendarSelectedMember;
import com.ixvenor.eop.module.schedule.usercase.ScheduleUsercase;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 共享日历专用Presenter
 */
public class ScheduleMainPresenterImpl implements ScheduleMainPresenter {
    private static final String TAG = "ScheduleMainPresenterImpl";
    private ScheduleMainView mainView;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private ShareCalendarService mService = ServiceFactory.create(ShareCalendarService.class);
    /**
     * Loaded once at construction. Its member list and select index back the tabs.
     */
    private SharedCalendarSelectedMember selectedMember = ScheduleUtils.getSelectedSharedMember();
    private Context mContext;

    public ScheduleMainPresenterImpl(Context context)
    {
        mContext = context;
    }

    @Override
    public void register(ScheduleMainView view) {
        mainView = view;
    }

    @Override
    public void unregister(ScheduleMainView view) {
        mainView = null;
        compositeDisposable.clear();

        //最后保存共享日历选择人的列表，用于下次进入显示
        ScheduleUtils.saveSharedSelectedMember(selectedMember);
    }

    @Override
    public SharedCalendarSelectedMember getSharedCalendarSelectedMember() {
        return selectedMember;
    }

    @Override
    public void getSharedCalendarGroupUser(boolean isRefresh) {
        Disposable disposable = mService.sharedCalendarGroup(isRefresh).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseResponse->{
                    // The dialog is dismissed before the result is checked, and again in the error
                    // consumer, so it closes in every outcome.
                    mainView.dismissLoadingDialog();
                    if(baseResponse != null && baseResponse.isSussess() ) {
                        List<ShareCalendarGroup> list = baseResponse.getData();
                        // Only the first group in the reply is shown. An empty or failed reply
                        // leaves the view unchanged.
                        if(list != null && !list.isEmpty() ) {
                            ShareCalendarGroup calendarGroup = list.get(0);
                            //刷新日历共享组织人列表
                            mainView.refreshSharedCalendarGroupView(calendarGroup);
                        }
                    }
                },throwable -> {XLog.e(TAG,throwable);mainView.dismissLoadingDialog();});

        compositeDisposable.add(disposable);
    }

    @Override
    public void sendInviteEmails(Set<SelectUser> selectedUser) {
        if(selectedUser != null && !selectedUser.isEmpty() ) {
            mainView.showLoadingDialog();
            // Users without an email are skipped, so emails may be shorter than the selection. The
            // reply is compared against this filtered list.
            List<String> emails = new ArrayList<>(selectedUser.size());
            for(SelectUser tmpSelectUser : selectedUser ) {
                if(!TextUtils.isEmpty(tmpSelectUser.getEmail())) {
                    emails.add(tmpSelectUser.getEmail());
                }
            }
            Disposable disposable = ScheduleUsercase.sendInviteEmails(emails).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe( baseResponse-> {
                        if(baseResponse != null && baseResponse.isSussess() ) {
                            ShareInviteResponse result = baseResponse.getData();

                            List<String> emailsSend = result.getAccountInfo();
                            //返回的账号数与邀请数不一致时显示失败信息
                            boolean showFailedView = emailsSend == null || emailsSend.size() != emails.size() || emailsSend.size() == 0;
                            // Refreshing the group also closes the loading dialog shown above.
                            getSharedCalendarGroupUser(true);
                            String resp = result.getAlertMessage();

                            // The view gets true only when the server returned a non-empty account
                            // list as long as the sent list. For example, 3 sent and 3 returned
                            // gives true, while 3 sent and 2 returned gives false.
                            mainView.showInviteSuccessDialog(!showFailedView,resp);
                        } else {
                            mainView.dismissLoadingDialog();
                            ToastUtils.showToast(mContext.getResources().getString(R.string.share_calendar_fail));
                        }
                    },e->{
                        XLog.e(TAG,e);
                        mainView.dismissLoadingDialog();
                        ToastUtils.showToast(mContext.getResources().getString(R.string.share_calendar_fail));
                    });

            compositeDisposable.add(disposable);
        }
    }

    @Override
    public void deleteSharedCalendarGroupUser(List<ShareCalendarGroup.ShareCalendarMember> member) {
        if(member == null || member.isEmpty() ) return;

        // Members are identified to the server by item id.
        List<String> memberIDs = new ArrayList<>();
        for(ShareCalendarGroup.ShareCalendarMember tmp : member ) {
            memberIDs.add(tmp.getItemId());
        }

        Map<String,Object> params = new ArrayMap<>();
        params.put("memberIds",memberIDs);

        mainView.showLoadingDialog();
        Disposable disposable = mService.removeCalendarGroupUser(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseResponse->
                {
                    if(baseResponse != null && baseResponse.isSussess() ) {

                        for(ShareCalendarGroup.ShareCalendarMember tmp : member ) {
                            //取消对应的选择
                            tmp.setSelect(false);
                            // With its selection cleared, each removed member goes through the
                            // removal branch, which drops its tab and adjusts the select index.
                            addOrRemoveSelectedMember(tmp);
                        }

                        //重新加载共享日历成员
                        getSharedCalendarGroupUser(true);
                    } else {
                        mainView.dismissLoadingDialog();
                        ToastUtils.showToast("删除失败!");
                    }
                },e -> {
                    XLog.e(TAG,e);
                    mainView.dismissLoadingDialog();
                    ToastUtils.showToast("删除失败!");
        });

        compositeDisposable.add(disposable);
    }

    @Override
    public void addOrRemoveSelectedMember(ShareCalendarGroup.ShareCalendarMember selectMember) {
        if(selectMember == null ) return;

        if(selectMember.isSelect()) {
            if(selectMember.isSelf()) {
                // The user's own calendar always goes to the front, so its tab position is 0.
                // Other members are appended and take the last position.
                selectedMember.getMemberList().add(0,selectMember);
            } else {
                selectedMember.getMemberList().add(selectMember);
            }
            mainView.refreshTab(true,selectMember.isSelf() ? 0 : selectedMember.getMemberList().size() - 1,selectMember);
        } else {
            // indexOf finds the member by equals. A member that is not in the list is ignored, and
            // no tab is refreshed.
            int remvoIndex = selectedMember.getMemberList().indexOf(selectMember);
            if(remvoIndex != -1) {
                // The select index stays on the same tab where possible. For example, with tabs
                // [self, A, B, C] and C selected at 3, removing A at 1 moves the index to 2.
                // Removing the selected tab itself falls back to 0.
                if (selectedMember.getSelectIndex() == remvoIndex) {
                    selectedMember.setSelectIndex(0);
                } else if (selectedMember.getSelectIndex() > remvoIndex) {
                    selectedMember.setSelectIndex(selectedMember.getSelectIndex() - 1);
                }
                selectedMember.getMemberList().remove(remvoIndex);
                mainView.refreshTab(false,remvoIndex,selectMember);
            }
        }
    }
}
