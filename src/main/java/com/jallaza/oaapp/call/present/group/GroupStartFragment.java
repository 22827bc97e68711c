/*
 * Runs the screen that starts a group call. On a fresh start it first opens the group-member
 * picker through IMRouter with the caller's own uid. If the picker returns a non-empty selection,
 * it calls start, invites the picked members and shows the in-call panel; a cancel, an empty
 * result or any other request code finishes the Activity. With the recover argument set, it skips
 * the picker and rebuilds the in-call panel from the presenter's current CallDetail. Presenter
 * callbacks then keep one member tile per uid in the panel, each tagged with its uid string, which
 * is how membersChange, changeVoice and the audio/video switches find tiles.
 */
package com.jallaza.oaapp.call.present.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.jallaza.base.BaseFragment;
import com.jallaza.base.route.IMRouter;
import com.jallaza.oaapp.call.R;
import com.jallaza.oaapp.call.bean.CallDetail;
import com.jallaza.oaapp.call.bean.Member;
import com.jallaza.oaapp.call.utils.CallHelper;
import com.jakewharton.rxbinding2.view.RxView;
import com.briroza.platform.common.utils.PermissionUtil;
import com.briroza.platform.common.utils.TimeUtils;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 群聊（发起）
 */
public class GroupStartFragment extends BaseFragment<GroupStartPresenter> implements GroupStartPresenter.View {

    private static final String REQUEST_KEY = "REQUEST_KEY";
    private static final int REQUEST_CODE = 122;
    private static final String TAG = "GroupStartFragment";

    private static final int DELAY = 500;
    private static final int REQUEST_INVITE = 123;

    /**
     * Root returned from onCreateView. showInCall replaces its content with the in-call panel.
     */
    private ViewGroup mContainer;
    private GroupCallInViewHolder mGroupCallInViewHolder;

    private String mRoomName;
    /**
     * Last member list applied to the tiles. membersChange diffs each new list against it.
     */
    private List<Member> mMembers = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_container, container, false);

        // recover resumes an existing call: the room id comes from the live CallDetail instead of
        // the arguments, and the picker is skipped.
        if (getArguments().getBoolean("recover")) {
            mRoomName = mPresenter.getCallDetail().getRoomId();
            showInCall();
        } else {
            mRoomName = getArguments().getString("groupId");
            // The picker is given a list holding the current user's uid. Its result comes back in
            // onActivityResult under REQUEST_CODE, with the picked uids stored under REQUEST_KEY.
            ArrayList list = new ArrayList<>(1);
            list.add(CallHelper.getUid());
            IMRouter.addGroupMember(getActivity(), mRoomName, 9, list, REQUEST_KEY, REQUEST_CODE);
        }
        return mContainer;
    }

    @Override
    protected GroupStartPresenter initPresenter() {
        return new GroupStartPresenterImpl();
    }

    private void showInCall() {
        // Clearing first lets showInCall run again without stacking panels. The holder itself is
        // created only once, by createGroupInCall.
        mContainer.removeAllViews();
        createGroupInCall();
        // getMembers is asynchronous, so tiles appear later through membersChange.
        mPresenter.getMembers();
        mContainer.addView(mGroupCallInViewHolder.view);

        CallDetail callDetail = mPresenter.getCallDetail();
        // Button selection mirrors the call: mute is selected when audio is off, and speaker and
        // camera are selected when they are on.
        mGroupCallInViewHolder.groupMute.setSelected(!callDetail.isAudioOpen());
        mGroupCallInViewHolder.groupSpeaker.setSelected(callDetail.isSpeakerOpen());
        mGroupCallInViewHolder.groupOpenCamera.setSelected(callDetail.isVideoOpen());

        mGroupCallInViewHolder.groupMinimize.setOnClickListener(v -> {
            getActivity().finish();
        });

        mGroupCallInViewHolder.groupAddMember.setOnClickListener(v -> {
            addMembers();
        });

        mGroupCallInViewHolder.groupMute.setOnClickListener(v -> {
            mPresenter.mute();
            // Each toggle flips its own selected state locally instead of rereading CallDetail.
            mGroupCallInViewHolder.groupMute.setSelected(!mGroupCallInViewHolder.groupMute.isSelected());
        });

        mGroupCallInViewHolder.groupSpeaker.setOnClickListener(v -> {
            mPresenter.speaker();
            mGroupCallInViewHolder.groupSpeaker.setSelected(!mGroupCallInViewHolder.groupSpeaker.isSelected());
        });

        mGroupCallInViewHolder.groupOpenCamera.setOnClickListener(v -> {
            mPresenter.openCamera();
            // CallDetail is reread after openCamera, so this branch expects openCamera to have
            // already changed the video state. The own tile's avatar is hidden for video and shown
            // for audio, and the switch-camera button follows the same state.
            if (mPresenter.getCallDetail().isVideoOpen()) {
                switchToVideo(Integer.valueOf(CallHelper.getUid()));
                mGroupCallInViewHolder.groupSwitchCamera.setVisibility(View.VISIBLE);
            } else {
                switchToAudio(Integer.valueOf(CallHelper.getUid()));
                mGroupCallInViewHolder.groupSwitchCamera.setVisibility(View.GONE);
            }
            mGroupCallInViewHolder.groupOpenCamera.setSelected(!mGroupCallInViewHolder.groupOpenCamera.isSelected());
        });

        // throttleFirst passes the first click and ignores further clicks for 600 ms, so rapid
        // taps switch the camera only once.
        RxView.clicks(mGroupCallInViewHolder.groupSwitchCamera)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe((o) -> {
                    mPresenter.switchCamera();
                });


        // The call is hung up before the Activity closes; minimize only closes the Activity and
        // leaves the call running.
        mGroupCallInViewHolder.groupEnd.setOnClickListener(v -> {
            mPresenter.hangup();
            getActivity().finish();
        });

        if (callDetail.isVideoOpen()) {
            mGroupCallInViewHolder.groupSwitchCamera.setVisibility(View.VISIBLE);
        } else {
            mGroupCallInViewHolder.groupSwitchCamera.setVisibility(View.GONE);
        }

        // Shows the elapsed call time at once instead of waiting for the next callTime update.
        mGroupCallInViewHolder.tip.setText(TimeUtils.secToTime(callDetail.getCallTime()));
    }

    private void addMembers() {
        XLog.i(TAG, "addMembers");
        // The current member uids are handed to the picker, and the selection comes back under
        // REQUEST_INVITE.
        ArrayList list = new ArrayList<>();
        list.addAll(mPresenter.getMemberUIDs());
        IMRouter.addGroupMember(getActivity(), mRoomName, 9, list, REQUEST_KEY, REQUEST_INVITE);
    }

    private void createGroupInCall() {
        // Created lazily on first use and reused afterwards.
        if (mGroupCallInViewHolder == null) {
            mGroupCallInViewHolder = new GroupCallInViewHolder(getActivity(), mContainer);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XLog.i(TAG, "requestCode:" + requestCode + "resultCode:" + resultCode);
        // An invite result only sends invitations, and a cancelled invite leaves the call open.
        // For any other request code, the Activity finishes unless the code is REQUEST_CODE with
        // RESULT_OK and at least one uid.
        if (requestCode == REQUEST_INVITE) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> list = data.getStringArrayListExtra(REQUEST_KEY);
                mPresenter.invite(list);
            }
        } else {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_CODE) {
                    List list = data.getStringArrayListExtra(REQUEST_KEY);
                    if (list != null && list.size() > 0) {
                        // The room is started before anyone is invited, and only then is the panel
                        // shown.
                        mPresenter.start(mRoomName);
                        mPresenter.invite(list);
                        showInCall();
                        // The permission check waits DELAY ms (500) and runs only if the fragment
                        // is still resumed, so it is skipped when the fragment was paused or the
                        // Activity closed in the meantime.
                        new Handler().postDelayed(() -> {
                            if (isResumed()) {
                                PermissionUtil.showPermissionCheck(getActivity());
                            }
                        }, DELAY);
                    } else {
                        getActivity().finish();
                    }
                } else {
                    getActivity().finish();
                }
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void membersChange(List<Member> members) {
        XLog.i(TAG, "membersChange");
        // Diffs the lists by uid. With mMembers {1,2} and members {2,3}, removeList gets 1 and
        // addList gets 3, and tile 2 is left untouched. Only uids are compared, so a member whose
        // other fields change keeps the old tile.
        List<Member> removeList = new ArrayList<>();
        List<Member> addList = new ArrayList<>();
        for (Member member : mMembers) {
            if (!inMemberList(member.getUid(), members)) {
                removeList.add(member);
            }
        }
        for (Member member : members) {
            if (!inMemberList(member.getUid(), mMembers)) {
                addList.add(member);
            }
        }
        // mMembers is replaced before the views are updated, so the next diff starts from this
        // list.
        mMembers.clear();
        mMembers.addAll(members);

        addMembers(addList);
        removeMembers(removeList);
        // The add-member and minimize buttons are brought to the front again after each change of
        // tiles, as the switch methods also do.
        mGroupCallInViewHolder.groupAddMember.bringToFront();
        mGroupCallInViewHolder.groupMinimize.bringToFront();
    }

    private void addMembers(List<Member> list) {
        for (Member member : list) {
            MemberViewHolder holder = createMemberView();
            MFImageHelper.setImageView(member.getAvater(), holder.avatar, R.drawable.default_video_avatar);
            // The own tile uses the local camera view and hides its avatar only while own video is
            // on. Other members get a remote view looked up by uid, which must be numeric text.
            if (TextUtils.equals(member.getUid(), CallHelper.getUid())) {
                if (mPresenter.getCallDetail().isVideoOpen()) {
                    holder.avatar.setVisibility(View.GONE);
                } else {
                    holder.avatar.setVisibility(View.VISIBLE);
                }
                SurfaceView view = mPresenter.getLocalView(getActivity());
                // With both z-order flags off, each surface stays behind the window, so controls
                // drawn in the window stay visible over the video.
                view.setZOrderMediaOverlay(false);
                view.setZOrderOnTop(false);
                holder.surface.addView(view);
            } else {
                SurfaceView view = mPresenter.getRemoteView(getActivity(), member.getUid());
                view.setZOrderMediaOverlay(false);
                view.setZOrderOnTop(false);
                holder.surface.addView(view);
            }

            holder.speaker.bringToFront();
            holder.speaker.setVisibility(View.GONE);
            // The tile's tag is the uid string. removeMembers, changeVoice and the switch methods
            // match tiles by this tag.
            holder.view.setTag(member.getUid());
            mGroupCallInViewHolder.members.addView(holder.view);
        }
    }

    private MemberViewHolder createMemberView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.group_item_view, mGroupCallInViewHolder.members, false);
        return new MemberViewHolder(view);
    }

    private void removeMembers(List<Member> list) {
        int childCount = mGroupCallInViewHolder.members.getChildCount();
        // Matching tiles are collected first and removed afterwards. Removing them inside the
        // index loop would shift later children and skip some.
        List<View> allViews = new ArrayList<>(childCount);
        for (int i = 0; i < childCount; i++) {
            View child = mGroupCallInViewHolder.members.getChildAt(i);
            if (inMemberList((String) child.getTag(), list)) {
                allViews.add(child);
            }
        }
        for (View view : allViews) {
            mGroupCallInViewHolder.members.removeView(view);
        }
    }

    /**
     * Linear scan with TextUtils.equals, so two null uids count as a match and an empty list gives
     * false.
     */
    private boolean inMemberList(String uid, List<Member> all) {
        boolean flag = false;
        for (Member member : all) {
            if (TextUtils.equals(uid, member.getUid())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    public void end() {
        getActivity().finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showTip(String msg) {
        mGroupCallInViewHolder.tip.setText(msg);
    }

    @Override
    public void changeVoice(List<Integer> list) {
        // list holds the uids of current speakers as Integers, and each tile's tag is parsed to
        // compare with it. For example, tag "7" shows the speaker icon when 7 is in list and hides
        // it otherwise.
        int childCount = mGroupCallInViewHolder.members.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mGroupCallInViewHolder.members.getChildAt(i);
            MemberViewHolder holder = new MemberViewHolder(child);
            if (list.contains(Integer.valueOf((String) child.getTag()))) {
                holder.speaker.setVisibility(View.VISIBLE);
                holder.speaker.bringToFront();
            } else {
                holder.speaker.setVisibility(View.GONE);
                holder.speaker.bringToFront();
            }
        }
    }

    @Override
    public void switchToAudio(int uid) {
        int childCount = mGroupCallInViewHolder.members.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mGroupCallInViewHolder.members.getChildAt(i);
            MemberViewHolder holder = new MemberViewHolder(child);
            // The int uid is compared as text with the tile tag, so 42 matches tag "42". Only the
            // avatar's visibility changes; the surface stays attached.
            if (TextUtils.equals((String) child.getTag(), uid + "")) {
                holder.avatar.setVisibility(View.VISIBLE);
                holder.speaker.bringToFront();

                mGroupCallInViewHolder.groupAddMember.bringToFront();
                mGroupCallInViewHolder.groupMinimize.bringToFront();
            }
        }
    }

    @Override
    public void switchToVideo(int uid) {
        int childCount = mGroupCallInViewHolder.members.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mGroupCallInViewHolder.members.getChildAt(i);
            MemberViewHolder holder = new MemberViewHolder(child);
            // Same match as switchToAudio, but the avatar is hidden so the video surface shows
            // through.
            if (TextUtils.equals((String) child.getTag(), uid + "")) {
                holder.avatar.setVisibility(View.GONE);
                holder.speaker.bringToFront();

                mGroupCallInViewHolder.groupAddMember.bringToFront();
                mGroupCallInViewHolder.groupMinimize.bringToFront();
            }
        }
    }
}
