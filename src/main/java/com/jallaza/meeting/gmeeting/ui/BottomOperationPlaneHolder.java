/*
 * Drives the meeting screen's bottom control bar: camera, mute, speaker, leave, dial pad and an
 * admin-only more menu, all acting through SfbManager and MeetingPresenter. The constructor only
 * finds views and applies the admin visibility. attach2Meeting must follow to register the SDK
 * property callbacks and the click and check listeners, and release unregisters those callbacks.
 * Button state is kept in step both ways: user taps call SfbManager and restore the widget on
 * failure, while audio and video property callbacks push SDK state back into the widgets. The
 * shared meeting parameters isAllMute and isSelfVideoRunning decide labels, icons and which action
 * a tap performs.
 */
package com.jallaza.meeting.gmeeting.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.jallaza.meeting.R;
import com.jallaza.meeting.gmeeting.exceptions.GeelyMeetingException;
import com.jallaza.meeting.gmeeting.presenter.MeetingPresenter;
import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.jallaza.base.widget.actionsheet.IosActionSheet;
import com.microsoft.office.sfb.appsdk.AudioService;
import com.microsoft.office.sfb.appsdk.Observable;
import com.microsoft.office.sfb.appsdk.VideoService;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.utils.DeviceUtil;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.utils.DialogUtils;
import com.briroza.platform.framework.utils.StringUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashSet;

public class BottomOperationPlaneHolder implements View.OnClickListener {
    private MeetingActivity mActivity;
    private MeetingPresenter mPresenter;
    private ViewGroup mRootView;
    private boolean hasAdminRight;
    private ImageView mMoreOpt;
    private ImageView mToggleCamera;
    private ImageView mCloseMeeting;
    /**
     * Checked means muted: attachToggleMute seeds it from MuteState.MUTED, and checking it leads
     * to muteSelf.
     */
    private CheckBox mToggleMute;
    /**
     * Checked routes sound through switchSound(true); unchecked calls switchSound(false).
     */
    private CheckBox mToggleSound;
    private ImageView mdialNum;


    /**
     * The root view's context must be a MeetingActivity or the cast throws ClassCastException.
     * hasAdminRight is stored before initView because initMoreOpt and initDialNum read it.
     */
    public BottomOperationPlaneHolder(ViewGroup rootView, boolean hasAdminRight) {
        mRootView = rootView;
        mActivity = (MeetingActivity) mRootView.getContext();
        mPresenter = mActivity.getPresenter();
        this.hasAdminRight = hasAdminRight;
        initView();
    }

    private void initView() {
        initMoreOpt();
        initDialNum();
        mToggleCamera = mRootView.findViewById(R.id.gm_opt_camera);
        mCloseMeeting = mRootView.findViewById(R.id.gm_opt_exit);
        mToggleMute = mRootView.findViewById(R.id.gm_opt_mute);
        mToggleSound = mRootView.findViewById(R.id.gm_opt_sound);
    }

    /**
     * Must run after the constructor. initCallBack comes first because attachToggleMute reads
     * audioService through checkCanToggleMute. Without it audioService would still be null and the
     * mute box would be disabled.
     */
    public void attach2Meeting() {
        initCallBack();
        attachToggleVideo();
        mCloseMeeting.setOnClickListener(this);
        attachToggleMute();
        attachToggleSound();
        mdialNum.setOnClickListener(this);
        mMoreOpt.setOnClickListener(this);
    }

    /**
     * Set by initCallBack and kept so release can remove the same callback objects it registered.
     */
    private AudioService audioService;
    private Observable.OnPropertyChangedCallback audioCallback;
    private VideoService videoService;
    private Observable.OnPropertyChangedCallback videoCallback;

    private void initCallBack() {
        // The conversation's audio service may be null. In that case no audio callback is
        // registered, and checkCanToggleMute later disables the mute box.
        audioService = SfbManager.getInstance().getCurrentConversation().getAudioService();
        if (audioService != null) {
            audioCallback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int i) {
                    // The property id picks the handler; any other id is ignored.
                    switch (i) {
                        case 16: // mute state
                            muteStateChanged();
                            break;
                        case 32: // can toggle mute
                            checkCanToggleMute();
                            break;
                    }
                }
            };
            audioService.addOnPropertyChangedCallback(audioCallback);
        }


        // The video service comes from SfbManager directly rather than from the current
        // conversation, and its callback is registered without a null check.
        videoService = SfbManager.getInstance().getVideoService();
        videoCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                switch (i) {
                    case 4: // self video state
                        setToggleVideoState();
                        break;
                }
            }
        };

        videoService.addOnPropertyChangedCallback(videoCallback);
    }


    /**
     * Reads the mute state from SfbManager, not from the observable passed in. Once
     * attachToggleMute has set its listener, a changed value here also runs that listener, because
     * setChecked fires OnCheckedChangeListener when the state changes.
     */
    private void muteStateChanged() {
        if (mToggleMute != null) {
            mToggleMute.setChecked(SfbManager.getInstance().isMute());
        }
    }

    /**
     * The dial pad button is shown only with admin right. attach2Meeting still gives it a click
     * listener, but a GONE view cannot be tapped.
     */
    private void initDialNum() {
        mdialNum = mRootView.findViewById(R.id.gm_opt_num);
        if (hasAdminRight) {
            mdialNum.setVisibility(View.VISIBLE);
        } else {
            mdialNum.setVisibility(View.GONE);
        }
    }

    private void initMoreOpt() {
        mMoreOpt = mRootView.findViewById(R.id.gm_opt_more);
        if (hasAdminRight) {
            mMoreOpt.setVisibility(View.VISIBLE);
        } else {
            mMoreOpt.setVisibility(View.GONE);
        }
    }

    /**
     * One listener serves three buttons, told apart by view id. Camera, mute and sound use their
     * own listeners.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gm_opt_num) {
            Statistics.onEvent(mActivity,"meeting_keyboard");
            // Sets the activity's isNotStartFloatBtn flag before leaving the screen, as
            // openSelectContact and leaveMeeting also do.
            mActivity.isNotStartFloatBtn=true;
            NumberKeyboardActivity.start(mActivity);
        } else if (v.getId() == R.id.gm_opt_more) {
            Statistics.onEvent(mActivity,"meeting_more");
            showMoreOptSheet();
        } else if (v.getId() == R.id.gm_opt_exit) {
            openLeaveMeetingDialog();
        }
    }

    /**
     * The first item's label follows isAllMute: when everyone is muted it offers unmute-all,
     * otherwise mute-all. The order of addSheet calls must match the positions handled in
     * moreAdminOptClick: 0 toggles all-mute, 1 adds contacts.
     */
    private void showMoreOptSheet() {
        int allMuteText;

        if (SfbManager.getInstance().getMeetingParam().isAllMute) {
            allMuteText = R.string.gm_unmute_all;
        } else {
            allMuteText = R.string.gm_mute_all;
        }

        IosActionSheet moreOptSheet = new IosActionSheet.Builder(mActivity).addSheet(allMuteText)
                .addSheet(R.string.add_contacts)
                .create();
        moreOptSheet.setOnItemClickListener(new IosActionSheet.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String text, View view) {
                moreAdminOptClick(position);

            }
        });
        moreOptSheet.show();
        // Only cancellation is tracked here; item taps go through the item listener above.
        moreOptSheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Statistics.onEvent(mActivity,"meeting_more_cancel");
            }
        });
    }

    /**
     * Position 0 asks the presenter for the opposite of the current isAllMute. The flag itself is
     * set in muteSuccess or unmuteSuccess. The statistics event is chosen from the flag as read
     * right after the call.
     */
    private void moreAdminOptClick(int position) {
        switch (position) {
            case 0:
                mPresenter.toggleMuteAll(!SfbManager.getInstance().getMeetingParam().isAllMute);
                if (SfbManager.getInstance().getMeetingParam().isAllMute) {
                    Statistics.onEvent(mActivity,"meeting_participants_cancelAllSilence");
                }else{
                    Statistics.onEvent(mActivity,"meeting_participants_allSilence");
                }
                break;
            case 1:
                openSelectContact();
                Statistics.onEvent(mActivity,"meeting_addParticipant");
                break;
        }
    }

    private void openFinishMeetingDialog() {
        DialogUtils.getInstants().showConfirmDialog(mActivity, mActivity.getString(R.string.gm_confirm_finish_msg), new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onSure() {
                Statistics.onEvent(mActivity,"meeting_end");
                mPresenter.finishMeeting();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Not an Activity callback itself; it runs only when it is passed the activity's result.
     * Request code 100 matches the one openSelectContact gives the selector. Emails and employee
     * ids are collected separately, so the two lists can differ in length. Example: one user with
     * both values and one with only an id gives attendees 1 entry and empid 2.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            HashSet<SelectUser> result = SelectManager.getSelects();

            ArrayList<String> attendees = new ArrayList<>();
            ArrayList<String> empid = new ArrayList<>();
            for (SelectUser user : result) {
                if (StringUtils.notEmpty(user.getEmail())) {
                    attendees.add(user.getEmail());
                }
                if (StringUtils.notEmpty(user.getEmpId())) {
                    empid.add(user.getEmpId());
                }
            }
            // The shared selection is released only after the loop has read it.
            SelectManager.release();

            inviteUser(attendees, empid);

        }
    }

    /**
     * No invite is sent unless at least one email was collected; employee ids alone are not
     * enough.
     */
    private void inviteUser(ArrayList<String> attendees, ArrayList<String> empid) {
        if (attendees != null && attendees.size() > 0) {
            mPresenter.inviteByEmail(attendees, empid);
        }


    }

    /**
     * Up to 200 people, outsiders allowed, self excluded. The picks come back through
     * onActivityResult with request code 100.
     */
    private void openSelectContact() {
        mActivity.isNotStartFloatBtn=true;
        new Selector.Builder()
                .allowOutsider(true)//允许选外部人
                .canSelectMe(false)//不能选自己
                .setMaxMembers(200)//设置最大的可选择人数
                .setTitle(mActivity.getString(R.string.gm_select_participants))//设置title
                .build()
                .select(mActivity, 100);
    }

    /**
     * The icon is set from the current state before the click is wired.
     */
    private void attachToggleVideo() {
        setToggleVideoState();
        mToggleCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One device model is refused outright with a not-supported toast.
                if("FRD-AL00".equals(DeviceUtil.getMobileModel())){
                    ToastUtils.showToast(mRootView.getContext(), mActivity.getString(R.string.gm_device_nosupport));
                }else{
                    // With no other participants the toggle is refused. Otherwise
                    // isSelfVideoRunning decides whether this tap stops or starts the camera. The
                    // icon changes only when that call did not throw.
                    if (SfbManager.getInstance().getParticipantCount() == 0) {
                        ToastUtils.showToast(mRootView.getContext(), mActivity.getString(R.string.gm_only_self));
                    } else if (SfbManager.getInstance().getMeetingParam().isSelfVideoRunning) {
                        if (pauseSelfVideo()) {//停止成功
                            mToggleCamera.setBackgroundResource(R.drawable.gm_camera_n);
                        } else { //停止失败
                            ToastUtils.showToast(mRootView.getContext(), mActivity.getString(R.string.gm_fail_close_video));
                        }
                    } else {
                        if (startSelfVideo()) {//开启成功
                            mToggleCamera.setBackgroundResource(R.drawable.gm_camera_s);
                        } else {//开启失败
                            ToastUtils.showToast(mRootView.getContext(), mActivity.getString(R.string.gm_fail_open_video));
                        }
                    }
                }

            }
        });
    }


    /**
     * Also called from the video property callback, so the icon follows changes not started by
     * this button.
     */
    private void setToggleVideoState() {
        if (SfbManager.getInstance().getMeetingParam().isSelfVideoRunning) {
            mToggleCamera.setBackgroundResource(R.drawable.gm_camera_s);
        } else {
            mToggleCamera.setBackgroundResource(R.drawable.gm_camera_n);
        }
    }

    private void attachToggleMute() {

        // Seeds the box only when muting is possible; otherwise the box is disabled and
        // audioService, which may be null, is not touched. Seeding happens before the listener is
        // set, so it does not mute or unmute.
        if (checkCanToggleMute()) {
            mToggleMute.setChecked(audioService.getMuteState() == AudioService.MuteState.MUTED);
        }

        mToggleMute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!startSelfAudio()) {
                        // The listener is detached while the box is restored. Otherwise setChecked
                        // would run this method again and try the opposite action. It is attached
                        // again right after. isChecked ? false : true simply restores the previous
                        // state.
                        buttonView.setOnCheckedChangeListener(null);
                        mToggleMute.setChecked(isChecked ? false : true);
                        buttonView.setOnCheckedChangeListener(this);
                        ToastUtils.showToast(mActivity, mActivity.getString(R.string.unmute_failure));
                    }
                } else {
                    if (!pauseSelfAudio()) {
                        buttonView.setOnCheckedChangeListener(null);
                        mToggleMute.setChecked(isChecked ? false : true);
                        buttonView.setOnCheckedChangeListener(this);
                        ToastUtils.showToast(mActivity, mActivity.getString(R.string.mute_failure));
                    }
                }
            }
        });
    }

    /**
     * Enables the box exactly when audioService exists and reports canToggleMute, and returns the
     * same answer. The audio callback also runs it when that ability changes.
     */
    private boolean checkCanToggleMute() {
        boolean bl;
        if (audioService != null && audioService.canToggleMute()) {
            mToggleMute.setEnabled(true);
            bl = true;
        } else {
            mToggleMute.setEnabled(false);
            bl = false;
        }
        return bl;
    }


    private void attachToggleSound() {
        // Seeded before the listener is set, so the initial setChecked does not call switchSound.
        mToggleSound.setEnabled(true);
        mToggleSound.setChecked(SfbManager.getInstance().isOutSound());

        mToggleSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    openOutSound();
                } else {
                    openTelephoneReceiver();
                }
            }
        });
    }


    private void openOutSound() {
        SfbManager.getInstance().switchSound(true);
    }

    private void openTelephoneReceiver() {
        SfbManager.getInstance().switchSound(false);
    }


    /**
     * Returns false and logs the stack trace when SfbManager throws the meeting exception. The
     * open count event is sent only on success.
     */
    private boolean startSelfVideo() {
        boolean result;
        try {
            SfbManager.getInstance().startSelfVideo();
            Statistics.onCountEvent(mActivity,"meeting_closeOrOpenCamera","open");
            result = true;
        } catch (GeelyMeetingException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }


    /**
     * Same pattern as startSelfVideo, with the close count event sent only when pausing succeeds.
     */
    private boolean pauseSelfVideo() {
        boolean result;
        try {
            SfbManager.getInstance().pauseSelfVideo();
            Statistics.onCountEvent(mActivity,"meeting_closeOrOpenCamera","close");
            result = true;
        } catch (GeelyMeetingException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }


    /**
     * Called when the mute box becomes checked. It calls muteSelf and returns false if that
     * throws.
     */
    private boolean startSelfAudio() {
        boolean result = false;
        try {
            SfbManager.getInstance().muteSelf();
            result = true;
        } catch (GeelyMeetingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Called when the mute box becomes unchecked. It calls unmuteSelf and returns false if that
     * throws.
     */
    private boolean pauseSelfAudio() {
        boolean result = false;
        try {
            SfbManager.getInstance().unmuteSelf();
            result = true;
        } catch (GeelyMeetingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Records the all-mute result in the shared meeting parameters, which showMoreOptSheet and
     * moreAdminOptClick read.
     */
    public void muteSuccess() {
        SfbManager.getInstance().getMeetingParam().isAllMute = true;
    }

    public void unmuteSuccess() {
        SfbManager.getInstance().getMeetingParam().isAllMute = false;
    }

    private void openLeaveMeetingDialog() {

        DialogUtils.getInstants().showConfirmDialog(mActivity, mActivity.getString(R.string.gm_confirm_leave), new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onSure() {
                leaveMeeting();
                Statistics.onEvent(mActivity,"meeting_exit");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * notifyServer runs before SfbManager.leave. If leave throws, the exception is only logged and
     * the activity stays open, although the server was already notified.
     */
    public void leaveMeeting() {
        try {
            notifyServer();
            SfbManager.getInstance().leave();

            mActivity.isNotStartFloatBtn=true;
            mActivity.closeActivity();
        } catch (GeelyMeetingException e) {
            e.printStackTrace();
        }
    }

    private void notifyServer() {
        mPresenter.notifyServerLeave();
    }


    /**
     * Unregisters the callbacks added by initCallBack. The null checks cover release without a
     * prior attach2Meeting, or with no audio service.
     */
    public void release() {
        if(videoService!=null) {
            videoService.removeOnPropertyChangedCallback(videoCallback);
        }

        if(audioService!=null) {
            audioService.removeOnPropertyChangedCallback(audioCallback);
        }
    }


}
