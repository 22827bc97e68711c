/*
 * Drives group creation and member invites, then keeps the local store and the group's icon in
 * step with the server. Creation goes through the cloud-disk use case, and on a success code it
 * syncs the group record and the member list, each of which is written locally. The member sync
 * also tells the view the group id, and inviting members reuses that same sync. Separately, a
 * combined icon is made from up to four avatars and passed down a chain: splice, save to a file,
 * upload, then send the uploaded URL as the group's domain data. All subscriptions share one
 * composite that unregister clears.
 */
package com.jallaza.im.ui.group.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.BitmapUtil;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.jallaza.im.ui.group.bean.GroupCloudDisk;
import com.jallaza.im.ui.group.service.GroupDomainParam;
import com.jallaza.im.ui.group.usercase.GroupCloudDiskUserCase;
import com.jallaza.im.ui.group.usercase.GroupMemberUserCase;
import com.jallaza.im.ui.group.usercase.GroupUserCase;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.utils.CombineUtils;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.utils.XLog;
import com.othershe.combinebitmap.listener.OnProgressListener;
import com.yuntongxun.ecsdk.ECError;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SetupGroupNamePresenterImpl implements SetupGroupNamePresenter {

    private static final String TAG = "SetupGroupNamePresenter";

    /**
     * Compared with the response code after lowercasing, so "SUCCESS" or "Success" also count.
     */
    private final String CODE_SUCCESS = "success";

    private GroupUserCase userCase;

    private GroupMemberUserCase memberUserCase;

    private GroupCloudDiskUserCase cloudDiskUserCase;

    private SetupGroupNameView mView;

    /**
     * Created with the presenter and only cleared, not replaced, in unregister, so the same
     * instance keeps taking subscriptions if register runs again.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void register(SetupGroupNameView groupNameView) {
        mView = groupNameView;
        userCase = new GroupUserCase(mView.getAppContext());
        memberUserCase = new GroupMemberUserCase(mView.getAppContext());
        cloudDiskUserCase = new GroupCloudDiskUserCase();
    }

    @Override
    public void unregister(SetupGroupNameView groupNameView) {
        compositeDisposable.clear();
    }

    @Override
    public void createGroupAndCloudDisk(List<String> loginNames, List<String> members,
                                        String groupName, String userName) {
        // Without an IM login the view just gets the create-failed message and no progress is
        // shown.
        if (SDKCoreProxy.getInstance().isLoginIM()) {
            mView.showProgress();
            Disposable disposable = cloudDiskUserCase
                    .createGroupAndCloudDiskRx(loginNames, members, groupName, userName)
                    .subscribe(response -> {
                        Statistics.onEvent("chat_newgroupchat");
                        String code = response.getCode();
                        // A null code counts as failure. The two syncs are started independently,
                        // so the group record and the member list may be stored in either order.
                        if (code != null && CODE_SUCCESS.equals(code.toLowerCase())) {
                            GroupCloudDisk groupCloudDisk = response.getData();
                            String groupId = groupCloudDisk.getGroupId();
                            syncGroup(groupId);
                            syncGroupMembers(groupId);
                        } else {
                            mView.failed(R.string.group_create_failed);
                        }
                        // Progress is dismissed in both branches and in the error handler, so the
                        // loading state ends once the request answers either way.
                        mView.dismissProgress();
                    }, throwable -> {
                        XLog.e("throwable=" + throwable.getLocalizedMessage());
                        mView.failed(R.string.group_create_failed);
                        mView.dismissProgress();
                    });
            compositeDisposable.add(disposable);
        } else {
            mView.failed(R.string.group_create_failed);
        }
    }

    @Override
    public void syncGroup(String groupId) {
        Disposable disposable = userCase.syncGroupInfoRx(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    ECError ecError = pair.first;
                    Group group = pair.second;
                    // Besides a 200 error code, the returned group must carry a non-empty id equal
                    // to the requested one; otherwise nothing is stored and the view is not told.
                    if (ecError.errorCode == 200 &&
                            !TextUtils.isEmpty(group.getGroupId()) &&
                            groupId.equals(group.getGroupId())) {
                        insertGroup(group);
                        XLog.d("===group.name=" + group.getGroupName()
                                + "==group.docId=" + group.getGroupDomain());
                    }
                }, XLog::e);
        compositeDisposable.add(disposable);
    }

    @Override
    public void insertGroup(Group group) {
        Disposable disposable = userCase.insertGroupRx(group)
                .subscribe(aLong -> {
                    XLog.d("============" + aLong);
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void syncGroupMembers(String groupId) {
        Disposable disposable = memberUserCase.syncGroupMemberRx(groupId)
                .subscribe(pair -> {
                    ECError ecError = pair.first;
                    List<GroupMember> groupMembers = pair.second;
                    // Only a 200 result stores the members and tells the view; any other code or
                    // an error is just logged, so the view hears nothing then.
                    if (ecError.errorCode == 200) {
                        insertMembers(groupId, groupMembers);
                        mView.successCreate(groupId);
                    }
                }, XLog::e);
        compositeDisposable.add(disposable);
    }

    @Override
    public void insertMembers(String groupId, List<GroupMember> groupMembers) {
        Disposable disposable = memberUserCase.insertGroupMembersFromSdkRx(groupMembers).subscribe();
        compositeDisposable.add(disposable);
    }

    @Override
    public void addSpliceMember(String groupId, List<String> memberIds) {
        List<String> empIds = new ArrayList<>();
        // The logged-in user's id goes first, so their avatar is always among the spliced icons;
        // with three invited members the list holds four ids.
        empIds.add(CommonHelper.getLoginConfig().getmUserInfo().getEmpId());
        empIds.addAll(memberIds);
        spliceGroupIcon(groupId, empIds);
    }

    @Override
    public void spliceGroupIcon(String groupId, List<String> empIds) {
        List<String> spliceEmpId = new ArrayList<>();
        List<String> spliceIconUrls = new ArrayList<>();
        for (int i = 0; i < empIds.size(); i++) {
            // Only the first four ids are used: with six ids, indices 0 to 3 are spliced and 4 and
            // 5 skipped. The two lists stay index-aligned, each URL at the same position as its
            // id.
            if (i < 4) {
                String emId = empIds.get(i);
                spliceEmpId.add(emId);
                // Each avatar is looked up in the user cache on the calling thread.
                spliceIconUrls.add(CacheUserDataSource.getInstance().getUserInfoByEmpId(emId).getAvatar());
            }
        }
        CombineUtils.spliceIcon(mView.getAppContext(), spliceIconUrls, new OnProgressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Bitmap bitmap) {
                XLog.d("onComplete", "===onComplete.bitmap=" + bitmap);
                // A null bitmap ends the chain here, so nothing is saved or uploaded.
                if (bitmap != null) {
                    saveGroupIcon(groupId, spliceEmpId, spliceIconUrls, bitmap);
                }
            }
        });
    }

    @Override
    public void saveGroupIcon(String groupId, List<String> empIds, List<String> iconUrls, Bitmap bitmap) {
        // The bitmap is written to a file on the io scheduler and the resulting path is handed to
        // uploadIcon on the main thread; an error is only logged.
        Disposable disposable = Observable.create((ObservableOnSubscribe<String>) e ->
                e.onNext(BitmapUtil.saveBitmapToFileDir(bitmap, false)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmapPath -> {
                    uploadIcon(groupId, empIds, iconUrls, bitmapPath);
                }, throwable -> XLog.e(TAG, throwable.getMessage()));
        compositeDisposable.add(disposable);
    }

    @Override
    public void uploadIcon(String groupId, List<String> empIds, List<String> empIcons, String bitmapPath) {
        // The uploaded file's URL is passed on with the same ids and avatar URLs that were used
        // for the splice.
        Disposable disposable = userCase
                .uploadIcon(bitmapPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadResult -> changeGroupDoMain(groupId, empIds, empIcons, uploadResult.getUrl()), e -> XLog.e(TAG, e));
        compositeDisposable.add(disposable);
    }

    @Override
    public void changeGroupDoMain(String groupId, List<String> empIds, List<String> empIcons, String icon) {
        // Last step of the icon chain: the use case builds the parameters from the ids, avatar
        // URLs and uploaded icon URL, and the server's reply is only logged.
        GroupDomainParam groupDomainParam = userCase.getGroupDomainParam(groupId, empIds, empIcons, icon);
        Disposable disposable = userCase
                .changeGroupDoMainRx(groupDomainParam)
                .subscribe(baseResponse -> XLog.d(TAG, "==changeGroupDoMain.baseResponse=" + baseResponse.toString()), XLog::e);
        compositeDisposable.add(disposable);
    }

    @Override
    public void addMembers(String groupId, List<String> memberInEmpIds) {
        // Without an IM login no request is made and the invite is reported as failed.
        if (SDKCoreProxy.getInstance().isLoginIM()) {
            // On 200 the members are resynced, and the sync tells the view once it succeeds. Any
            // other code reports the invite as failed.
            Disposable disposable = memberUserCase.addMembersRx(groupId, memberInEmpIds).subscribe(pair -> {
                if (pair.first.errorCode == 200) {
                    syncGroupMembers(groupId);
                } else {
                    mView.failed(R.string.group_invite_failed);
                }
            });
            compositeDisposable.add(disposable);
        } else {
            mView.failed(R.string.group_invite_failed);
        }
    }
}
