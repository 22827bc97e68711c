/*
 * Handles joining a group from a scanned QR code and refreshing that group's stored info and icon.
 * joinGroup asks the cloud-disk use case to add the user and, on success, opens the group chat.
 * syncGroup fetches group info and stores a matching result. When the group's decoded user list is
 * small, it also builds a new icon through spliceGroupIcon, saveGroupIcon, uploadIcon and
 * changeGroupDoMain, each called from the previous one's success callback. register must run
 * before any call, since it builds both use cases from the view's context.
 */
package com.jallaza.im.ui.group.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.BitmapUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.group.ImGroupDomain;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.jallaza.im.ui.group.service.GroupDomainParam;
import com.jallaza.im.ui.group.usercase.GroupCloudDiskUserCase;
import com.jallaza.im.ui.group.usercase.GroupUserCase;
import com.briroza.platform.common.utils.AESUtil;
import com.briroza.platform.common.utils.CombineUtils;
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

public class JoinGroupPresenterImpl implements JoinGroupPresenter {
    
    private static final String TAG = "JoinGroupPresenterImpl";
    
    /**
     * Compared case-sensitively, so only the exact lowercase reply counts as success.
     */
    private final String CODE_SUCCESS = "success";
    
    private GroupCloudDiskUserCase cloudDiskUserCase;
    private GroupUserCase groupUserCase;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private JoinGroupView mView;
    
    @Override
    public void register(JoinGroupView mView) {
        this.mView = mView;
        cloudDiskUserCase = new GroupCloudDiskUserCase();
        groupUserCase = new GroupUserCase(mView.getContext());
    }
    
    @Override
    public void unregister(JoinGroupView mView) {
        // clear cancels pending join, sync and icon work but leaves the container usable; the view
        // and use cases stay set.
        compositeDisposable.clear();
    }
    
    @Override
    public void joinGroup(String code, String uuid, String inviterId, String empid, String employeeNum) {
        // The second argument 1 is passed as-is to UserTypeUtil.toImId.
        String toImId = UserTypeUtil.toImId(empid, 1);
        // Without an IM login the join fails at once, showing the same message as a server
        // rejection.
        if (SDKCoreProxy.getInstance().isLoginIM()) {
            Disposable rx = cloudDiskUserCase.joinGroupRX(code, uuid, inviterId, toImId, employeeNum)
                    .subscribe(baseResponse -> {
                        String codeStr = baseResponse.getCode();
                        if (!TextUtils.isEmpty(codeStr) && CODE_SUCCESS.equals(codeStr)) {
                            // uuid is used as the group id for the chat screen, and the group name
                            // is left empty.
                            mView.jumpGroupChatting(mView.getContext(), uuid, "");
                        } else {
                            mView.showError(mView.getContext().getResources().getString(R.string.qrcode_join_fail));
                        }
                    }, throwable -> mView.showError(mView.getContext().getResources().getString(R.string.qrcode_join_fail)));
            
            compositeDisposable.add(rx);
        } else {
            mView.showError(mView.getContext().getResources().getString(R.string.qrcode_join_fail));
        }
        
    }
    
    @Override
    public void syncGroup(String groupId, String empId) {
        Disposable syncGroupInfoRx = groupUserCase.syncGroupInfoRx(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> {
                    ECError error = pair.first;
                    Group group = pair.second;
                    // The reply must be code 200 and carry the same group id that was requested;
                    // otherwise nothing is stored or rebuilt.
                    if (error.errorCode == 200 && !TextUtils.isEmpty(group.getGroupId()) && groupId.equals(group.getGroupId())) {
                        // checkGroup only starts the icon chain asynchronously, so insertGroup
                        // runs right after without waiting for it.
                        checkGroup(group,empId);
                        insertGroup(group);
                        XLog.d("===group.name="+group.getGroupName()+"==group.docId="+group.getGroupDomain());
                    }
                }, XLog::e);
        compositeDisposable.add(syncGroupInfoRx);
    }
    
    @Override
    public void checkGroup(Group group, String empId) {
        // The group domain field holds encrypted JSON, which is decrypted only when the field is
        // non-empty.
        String groupQRCodeId = group.getGroupDomain();
        String groupJson = "";
        if (!TextUtils.isEmpty(groupQRCodeId)) {
            groupJson = AESUtil.decryptDefault(groupQRCodeId);
        }
        XLog.d("groupJson","====groupJson=="+groupJson);
        final ImGroupDomain groupDomain = ImGroupDomain.fromJson(groupJson);
        if (groupDomain != null) {
            List<ImGroupDomain.ImUserBean> userBeans = groupDomain.getUserList();
            // The icon is rebuilt only for fewer than four listed users. Example: three listed
            // users plus the current user give four avatars to splice.
            if (userBeans!= null && userBeans.size() < 4) {
                spliceGroupIcon(group.getGroupId(),userBeans,empId);
            }
        }
    }
    
    @Override
    public void spliceGroupIcon(String groupId,List<ImGroupDomain.ImUserBean> memberList,String myId) {
        // Two lists kept aligned by index, so avatar i belongs to emp id i, with the current user
        // appended last.
        final List<String> avatarList = new ArrayList<>();
        final List<String> spliceEmpIdList = new ArrayList<>();
        
        for (ImGroupDomain.ImUserBean groupDomain : memberList
                ) {
            avatarList.add(groupDomain.getUserAvatar());
            spliceEmpIdList.add(groupDomain.getUserId());
        }
        avatarList.add(CacheUserDataSource.getInstance().getUserInfoByEmpId(myId).getAvatar());
        spliceEmpIdList.add(myId);
        CombineUtils.spliceIcon(mView.getContext(), avatarList, new OnProgressListener() {
            @Override
            public void onStart() {
                
            }
            
            @Override
            public void onComplete(Bitmap bitmap) {
                XLog.d("onComplete","===onComplete.bitmap="+bitmap);
                // A null bitmap ends the chain: no save, upload or domain update happens.
                if (bitmap != null) {
                    saveGroupIcon(groupId, spliceEmpIdList,avatarList,bitmap);
                }
                
            }
        });
    }
    
    @Override
    public void saveGroupIcon(String groupId, List<String> spliceEmpIdList, List<String> avatarList, Bitmap bitmap) {
        
        // The file write runs on an IO thread, and the resulting path is handed to uploadIcon on
        // the main thread.
        Disposable saveBitmap = Observable.create((ObservableOnSubscribe<String>) e -> e.onNext(BitmapUtil.saveBitmapToFileDir(bitmap, false)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> uploadIcon(groupId, spliceEmpIdList, avatarList, s),
                        e -> XLog.e(TAG, e.getMessage()));
        compositeDisposable.add(saveBitmap);
        
    }
    
    @Override
    public void uploadIcon(String groupId, List<String> spliceEmpIdList, List<String> avatarList, String filePathIcon) {
        Disposable uploadIcon = groupUserCase.uploadIcon(filePathIcon)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadResult -> changeGroupDoMain(groupId,spliceEmpIdList, avatarList, uploadResult.getUrl()),
                        throwable -> XLog.e(TAG, throwable));
        compositeDisposable.add(uploadIcon);
        
    }
    
    @Override
    public void changeGroupDoMain(String groupId,List<String> spliceEmpIdList, List<String> avatarList, String iconUrl) {
        // The use case packs the group id, member ids, avatars and icon URL into the request; the
        // response is only logged.
        GroupDomainParam groupDomainParam = groupUserCase.getGroupDomainParam(groupId, spliceEmpIdList,avatarList, iconUrl);
        Disposable changeGroupDoMain = groupUserCase.changeGroupDoMainRx(groupDomainParam)
                .subscribe(baseResponse -> XLog.d(TAG,"==changeGroupDoMain.baseResponse="+baseResponse.toString()), XLog::e);
        compositeDisposable.add(changeGroupDoMain);
    }
    
    @Override
    public void insertGroup(Group group) {
        Disposable insertGroup = groupUserCase.insertGroupRx(group)
                .subscribe(aBoolean -> XLog.d("============" + aBoolean));
        compositeDisposable.add(insertGroup);
    }
}
