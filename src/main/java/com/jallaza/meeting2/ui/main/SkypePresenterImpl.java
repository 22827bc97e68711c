/*
 * Runs the Skype screen's network work through SkypeUserCase and reports results back to
 * SkypeView. register must be called first, because it stores the view and creates the user case
 * and the disposable container that every other method uses. Creating a meeting is a two-step
 * chain: createConferenceNew posts password, creator and title, and on a usable reply calls
 * addInvitation, which then shares and enters the meeting. Progress is shown once at the start of
 * the chain, and each way the chain can end dismisses it. registerService requests audio and
 * camera access and, once granted, asks the view to check the network.
 */
package com.jallaza.meeting2.ui.main;

import android.text.TextUtils;

import com.jallaza.meeting2.R;
import com.jallaza.meeting2.mo.ConferenceNewDO;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.core.okhttp.BaseResponse;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraCallback;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraObservable;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraPriority;
import com.briroza.platform.framework.manager.audiocamera.AudioCameraType;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SkypePresenterImpl implements SkypePresenter {

    private static final String TAG = "SkypePresenterImpl";
    private SkypePresenter.SkypeView mView;
    private SkypeUserCase mUserCase;
    private CompositeDisposable compositeDisposable;
    private AudioCameraObservable audioCameraObservable;
    /**
     * Read from shared preferences in createConferenceNew and passed into addInvitation; if that
     * read throws, the field keeps whatever value it had before.
     */
    private String password;

    @Override
    public void register(SkypeView view) {
        this.mView = view;
        mUserCase = new SkypeUserCase();
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void unregister(SkypeView skypeView) {
        if (audioCameraObservable != null) {
            audioCameraObservable.unsubscribe();
        }
        // Disposes every tracked request so pending responses no longer call back into the view.
        compositeDisposable.clear();
    }

    /**
     * 注册服务
     */
    @Override
    public void registerService() {
        // The subscription is kept so unregister can cancel it; a denial passes the denied type to
        // the view's error display.
        audioCameraObservable = AudioCameraObservable.register(AudioCameraType.AUDIO_AND_CAMERA,
                AudioCameraPriority.LOW_PRIORITY).subscribe(new AudioCameraCallback() {
            @Override
            public void granted() {
                mView.checkNetwork();
            }

            @Override
            public void interrupted() {

            }

            @Override
            public void denied(String type) {
                mView.showError(type);
            }
        });
    }

    /**
     * 创建会议
     *
     * @param userEmpIdList
     * @param userAddressList
     */
    @Override
    public void createConferenceNew(ArrayList<String> userEmpIdList, ArrayList<String> userAddressList) {
        try {
            password = MFSPHelper.getString("password_aes");
        } catch (Exception e) {
            XLog.e(e);
        }
        String adName = CommonHelper.getAdName();
        // The title is the user's Chinese name followed by the instant_meeting string.
        String empCname = CommonHelper.getLoginConfig().getmUserInfo().getEmpCname();
        StringBuilder sb = new StringBuilder(empCname);
        String createTile = sb.append(mView.getViewContext().getString(R.string.instant_meeting)).toString();
        Map<String, Object> jsonMapParam = new HashMap<>();
        jsonMapParam.put("password", password);//会议密码
        jsonMapParam.put("userName", adName);//会议创建人
        jsonMapParam.put("title", createTile);//会议标题

        // The progress dialog stays up across both requests; addInvitation is the one that
        // normally dismisses it.
        mView.showProgress();
        Disposable disposable = mUserCase.createConferenceNew(jsonMapParam)
                .subscribe(new Consumer<BaseResponse<ConferenceNewDO>>() {
                    @Override
                    public void accept(BaseResponse<ConferenceNewDO> conferenceNewDOBaseResponse) throws Exception {
                        XLog.d(TAG, "===createConferenceNew=" + conferenceNewDOBaseResponse.toString());
                        if (conferenceNewDOBaseResponse.isSussess()) {
                            ConferenceNewDO result = conferenceNewDOBaseResponse.getData();
                            if (result != null) {
                                String url = result.getUrl();
                                String skypeMeetId = result.getSkypeMeetId();
                                // The invitation step needs both url and skypeMeetId, because the
                                // invitation map derives the conference id and another field from
                                // the url.
                                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(skypeMeetId)) {
                                    addInvitation(userEmpIdList, userAddressList, password, skypeMeetId, url);
                                } else {
                                    mView.dismissProgress();
                                    mView.showToast(R.string.meeting_create_error);
                                }
                            } else {
                                mView.dismissProgress();
                                mView.showToast(R.string.meeting_create_error);
                            }
                        } else {
                            mView.dismissProgress();
                            mView.showToast(R.string.meeting_create_error);
                        }
                    }
                }, (error) -> {
                    mView.dismissProgress();
                    mView.showToast(R.string.meeting_create_error);
                    XLog.e(TAG, "==createConferenceNew=" + error);
                });
        compositeDisposable.add(disposable);
    }


    /**
     * 邮件通知
     *
     * @param userEmpIdList
     * @param userAddressList
     * @param password
     * @param skypeMeetId
     * @param url
     */
    @Override
    public void addInvitation(ArrayList<String> userEmpIdList, ArrayList<String> userAddressList, String password, String skypeMeetId, String url) {

        // The request body is built by SkypeUserCase from the current login user plus these
        // arguments.
        Disposable disposable = mUserCase.addInvitationMail(mUserCase.getInvitationJsonObj(
                userEmpIdList, userAddressList, password, skypeMeetId, url))
                .subscribe(new Consumer<BaseResponse<String>>() {
                    @Override
                    public void accept(BaseResponse<String> stringBaseResponse) throws Exception {
                        XLog.d(TAG, "=====stringBaseResponse==" + stringBaseResponse.toString());
                        // Progress is dismissed before branching, so both success and failure
                        // close it.
                        mView.dismissProgress();
                        if (stringBaseResponse.isSussess()) {
                            mView.showToast(R.string.meeting_create_success);
                            mView.share(userEmpIdList, skypeMeetId);
                            // On success the view shares the invitee list with the meeting id and
                            // then joins the meeting, in that order.
                            mView.toMeeting(skypeMeetId);
                        } else {
                            mView.showToast(R.string.meeting_create_error);
                        }

                    }
                }, (error) -> {
                    mView.dismissProgress();
                    mView.showToast(R.string.meeting_create_error);
                    XLog.e("==stringBaseResponse=" + error);
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void getMeetHistoryList() {
        // The current date is sent; the user case formats it as a day.
        Disposable disposable = mUserCase.getMeetHistoryList(new Date()).subscribe(response -> {
            XLog.i(TAG, "[getMeetHistoryList] " + response.isSussess() + " :" + response.getMessage());
            if (response.isSussess()) {
                // A response that does not report success is only logged, and the list is left as
                // it was.
                mView.updateList(response.getData());
            }
        }, error -> {
            XLog.e(TAG, "[getMeetHistoryList] err:" + error);
        });
        compositeDisposable.add(disposable);
    }
}
