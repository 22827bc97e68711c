/*
 * Shows a group call in one of two screens that take turns in a single container. The join screen
 * offers accept or refuse and lists members in a grid adapter. The in-call screen shows one video
 * tile per member, plus the call controls. The presenter drives the fragment through View
 * callbacks. membersChange compares the incoming member list with the last applied list to add or
 * remove tiles, and every tile is tagged with its member's uid. Later lookups for speaking
 * indicators and audio or video switches find tiles by that tag. The add-member picker returns its
 * selection through onActivityResult, which forwards it to invite.
 */
package com.jallaza.oaapp.call.present.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.jallaza.oaapp.call.service.CallState;
import com.jallaza.oaapp.call.utils.CallHelper;
import com.jallaza.oaapp.call.utils.PermissionChecker;
import com.jakewharton.rxbinding2.view.RxView;
import com.briroza.platform.common.utils.NetworkStatusListener;
import com.briroza.platform.common.utils.NetworkUtil;
import com.briroza.platform.common.utils.PermissionUtil;
import com.briroza.platform.common.utils.TimeUtils;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GroupJoinFragment extends BaseFragment<GroupJoinPresenter> implements GroupJoinPresenter.View {

    /**
     * The same key names the extra in the intent sent to the member picker and the extra read back
     * from its result.
     */
    private static final String REQUEST_KEY = "REQUEST_KEY";
    /**
     * The member list last applied to the tile grid; membersChange compares against it and then
     * replaces it.
     */
    List<Member> mMembers = new ArrayList<>();

    /**
     * Column count of the join screen's member grid.
     */
    public static final int COLUMN_COUNT = 6;

    /**
     * Both holders are created on first use and kept, so switching screens reuses the same
     * inflated views.
     */
    private GroupJoinViewHolder mGroupJoinViewHolder;
    private GroupCallInViewHolder mGroupCallInViewHolder;
    private JoinMemberAdapter mJoinMemberAdapter;
    private static final String TAG = "GroupJoinFragment";
    /**
     * The request code sent with the add-member picker; onActivityResult matches on it.
     */
    private static final int REQUEST_JOIN_INVITE = 124;
    /**
     * Holds whichever screen is showing; showJoin and showCallIn empty it before adding their own
     * view.
     */
    private ViewGroup mContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching, because the fragment framework attaches the view returned
        // from onCreateView.
        ViewGroup realContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_container, container, false);
        mContainer = realContainer;

        // getArguments must be non-null. Missing keys fall back to false for both booleans and
        // null for groupId.
        Bundle bundle = getArguments();
        boolean recover = bundle.getBoolean("recover");
        boolean needCheckNet = bundle.getBoolean("ARGUMENT_CHECK_NET", false);
        String groupId = bundle.getString("groupId");
        // With recover set, the screen follows the existing call: ringing shows the join screen
        // and any other state shows the in-call screen. Without recover, the fragment joins
        // groupId at once and goes straight to the in-call screen.
        if (recover) {
            CallDetail callDetail = mPresenter.getCallDetail();
            if (callDetail.getCallState() == CallState.ringing) {
                showJoin();
                // The network check runs only when ARGUMENT_CHECK_NET is set. Continuing asks for
                // permissions, and cancelling refuses the invitation.
                if (needCheckNet) {
                    NetworkUtil.checkNetwork(getActivity(), getString(com.jallaza.oaapp.call.R.string.call_network_not_wifi), new NetworkStatusListener() {
                        @Override
                        public void goOn() {
                            //开始申请权限
                            PermissionUtil.showPermissionCheck(getActivity());
                        }

                        @Override
                        public void cancel() {
                            mPresenter.refuse();
                        }
                    });
                }
            } else {
                showCallIn();
            }
        } else {
            // The permission prompt is shown before joining, and the in-call screen is built after
            // join has been requested.
            PermissionUtil.showPermissionCheck(getActivity());
            mPresenter.join(groupId);
            showCallIn();
        }

        return realContainer;
    }


    @Override
    protected GroupJoinPresenter initPresenter() {
        return new GroupJoinPresenterImpl();
    }

    private void createGroupInCall() {
        if (mGroupCallInViewHolder == null) {
            mGroupCallInViewHolder = new GroupCallInViewHolder(getActivity(), mContainer);
        }
    }

    private void createGroupJoin() {
        if (mGroupJoinViewHolder == null) {
            mGroupJoinViewHolder = new GroupJoinViewHolder(getActivity(), mContainer);
        }
    }

    @Override
    public void end() {
        getActivity().finish();
    }


    @Override
    public void membersChange(List<Member> members) {

        // The join-screen adapter is updated only once both the join holder and the adapter exist.
        if (mGroupJoinViewHolder != null && mJoinMemberAdapter != null){
            mJoinMemberAdapter.update(members);
        }

        // Before the in-call screen exists, nothing below runs, including the update of mMembers.
        // The first diff after showCallIn is therefore taken against the older list.
        if (mGroupCallInViewHolder == null) {
            return;
        }


        // The diff uses uids. Example: mMembers [A, B] and members [B, C] give remove [A] and add
        // [C], and mMembers becomes [B, C].
        List<Member> remove = new ArrayList<>();
        List<Member> add = new ArrayList<>();

        for (Member old : mMembers) {
            if (!inMemberList(old.getUid(), members)) {
                remove.add(old);
            }
        }
        for (Member old : members) {
            if (!inMemberList(old.getUid(), mMembers)) {
                add.add(old);
            }
        }

        mMembers.clear();
        mMembers.addAll(members);

        // Adding first is harmless, because removeMembers matches tiles by uid and no member in
        // add also appears in remove.
        addMembers(add);
        removeMembers(remove);

        // New tiles could cover the two icons, so both are raised again.
        mGroupCallInViewHolder.groupAddMember.bringToFront();
        mGroupCallInViewHolder.groupMinimize.bringToFront();
    }

    private void addMembers(List<Member> members) {
        // The tile for the current user holds the local camera view, and its avatar is hidden
        // while video is open. Every other member's tile holds that member's remote view from the
        // presenter.
        for (Member member : members) {
            MemberViewHolder memberViewHolder = createMemberView();
            MFImageHelper.setImageView(member.getAvater(), memberViewHolder.avatar, R.drawable.default_video_avatar);
            if (TextUtils.equals(member.getUid(), CallHelper.getUid())) {
                CallDetail info = mPresenter.getCallDetail();
                boolean b = info.isVideoOpen();
                if (b) {
                    //视频模式
                    memberViewHolder.avatar.setVisibility(View.GONE);
                } else {
                    memberViewHolder.avatar.setVisibility(View.VISIBLE);
                }
                SurfaceView localView = mPresenter.getLocalView(getActivity());
                // With both z-order flags false, the surface stays behind the window's regular
                // views, so the avatar and speaker icon can still draw over it.
                localView.setZOrderMediaOverlay(false);
                localView.setZOrderOnTop(false);
                memberViewHolder.surface.addView(localView);
            } else {
                SurfaceView remoteView = mPresenter.getRemoteView(getActivity(), member.getUid());
                remoteView.setZOrderMediaOverlay(false);
                remoteView.setZOrderOnTop(false);
                memberViewHolder.surface.addView(remoteView);
            }
            memberViewHolder.speaker.bringToFront();
            memberViewHolder.speaker.setVisibility(View.GONE);
            // The uid tag is the key that removeMembers, changeVoice, switchToAudio and
            // switchToVideo use to find this tile.
            memberViewHolder.view.setTag(member.getUid());
            mGroupCallInViewHolder.members.addView(memberViewHolder.view);
        }

    }

    private MemberViewHolder createMemberView() {
        // The grid is passed only for layout parameters; addMembers attaches the tile itself with
        // addView.
        View view = LayoutInflater.from(getActivity()).inflate(com.jallaza.oaapp.call.R.layout.group_item_view, mGroupCallInViewHolder.members, false);
        return new MemberViewHolder(view);
    }

    private void removeMembers(List<Member> members) {
        int memberCount = mGroupCallInViewHolder.members.getChildCount();
        // Matching tiles are collected first, because removing children while walking by index
        // would shift the later indices.
        List<View> toRemove = new ArrayList<>(memberCount);
        for (int i = 0; i < memberCount; i++) {
            View view = mGroupCallInViewHolder.members.getChildAt(i);
            // Every tile receives a String uid tag in addMembers, so this cast matches how tiles
            // are built.
            String uid = (String) view.getTag();
            if (inMemberList(uid, members)) {
                toRemove.add(view);
            }
        }
        for (View view : toRemove) {
            mGroupCallInViewHolder.members.removeView(view);
        }
    }

    /**
     * Linear search by uid. TextUtils.equals treats two null uids as equal.
     */
    private boolean inMemberList(String uid, List<Member> members) {
        for (Member member : members) {
            if (TextUtils.equals(uid, member.getUid())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showTip(String msg) {
        // Tips that arrive before the in-call screen exists are dropped.
        if (mGroupCallInViewHolder != null) {
            mGroupCallInViewHolder.tip.setText(msg);
        }
    }

    @Override
    public void showJoin() {
        // Members and avatar/name are requested from the presenter; the results come back through
        // membersChange and showAvatarAndName.
        GroupJoinPresenter presenter = mPresenter;
        presenter.getMembers();

        presenter.getAvatarAndName();

        mContainer.removeAllViews();

        createGroupJoin();

        mContainer.addView(mGroupJoinViewHolder.view);

        if (mJoinMemberAdapter == null) {
            mJoinMemberAdapter = new JoinMemberAdapter();
        }


        // A new six-column layout manager is attached each time the join screen is shown.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), COLUMN_COUNT);
        mGroupJoinViewHolder.joinMembers.setLayoutManager(layoutManager);
        mGroupJoinViewHolder.joinMembers.setAdapter(mJoinMemberAdapter);

        mGroupJoinViewHolder.groupAccept.setOnClickListener(v -> {
            // Join is requested only through the permission checker's callback.
            new PermissionChecker().check(getActivity(),()->mPresenter.join());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mGroupJoinViewHolder.groupRefuse.setOnClickListener(v -> {
            // Refusing also closes the activity via end.
            mPresenter.refuse();
            GroupJoinFragment.this.end();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void showCallIn() {

        mContainer.removeAllViews();

        createGroupInCall();

        mPresenter.getMembers();


        mContainer.addView(mGroupCallInViewHolder.view);

        CallDetail callDetail = mPresenter.getCallDetail();
        // Button selection mirrors the call state. Mute is selected when audio is off, while
        // speaker and camera are selected when they are on.
        mGroupCallInViewHolder.groupMute.setSelected(!callDetail.isAudioOpen());
        mGroupCallInViewHolder.groupSpeaker.setSelected(callDetail.isSpeakerOpen());
        mGroupCallInViewHolder.groupOpenCamera.setSelected(callDetail.isVideoOpen());
        mGroupCallInViewHolder.groupMinimize.setOnClickListener(v -> {
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mGroupCallInViewHolder.groupAddMember.setOnClickListener(v -> {
            chooseMembers();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mGroupCallInViewHolder.groupMute.setOnClickListener(v -> {
            mPresenter.mute();
            // Selection is flipped locally after mute rather than being read back from the call
            // detail.
            mGroupCallInViewHolder.groupMute.setSelected(!mGroupCallInViewHolder.groupMute.isSelected());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mGroupCallInViewHolder.groupSpeaker.setOnClickListener(v -> {
            mPresenter.speaker();
            mGroupCallInViewHolder.groupSpeaker.setSelected(!mGroupCallInViewHolder.groupSpeaker.isSelected());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mGroupCallInViewHolder.groupOpenCamera.setOnClickListener(v -> {
            mPresenter.openCamera();
            // The branch uses the video state read immediately after openCamera returns.
            boolean videoOpen = mPresenter.getCallDetail().isVideoOpen();
            if (videoOpen) {
                // The current user's uid is parsed as an integer here; a non-numeric uid would
                // throw NumberFormatException.
                switchToVideo(Integer.valueOf(CallHelper.getUid()));
                mGroupCallInViewHolder.groupSwitchCamera.setVisibility(View.VISIBLE);
            } else {
                switchToAudio(Integer.valueOf(CallHelper.getUid()));
                mGroupCallInViewHolder.groupSwitchCamera.setVisibility(View.GONE);
            }
            mGroupCallInViewHolder.groupOpenCamera.setSelected(!mGroupCallInViewHolder.groupOpenCamera.isSelected());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // throttleFirst lets only the first click in each 600 ms window reach switchCamera, so
        // rapid taps cause one switch.
        RxView.clicks(mGroupCallInViewHolder.groupSwitchCamera)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(v -> mPresenter.switchCamera());
        mGroupCallInViewHolder.groupEnd.setOnClickListener(v -> {
            mPresenter.hangup();
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        if (callDetail.isVideoOpen()) {
            //视频模式
            mGroupCallInViewHolder.groupSwitchCamera.setVisibility(View.VISIBLE);
        } else {
            mGroupCallInViewHolder.groupSwitchCamera.setVisibility(View.GONE);
        }

        // The tip starts as the elapsed call time formatted from seconds; showTip later overwrites
        // it.
        mGroupCallInViewHolder.tip.setText(TimeUtils.secToTime(callDetail.getCallTime()));
    }

    /**
     * Opens the member picker with the current member uids, a limit of 9, the result key and the
     * request code. The chosen uids arrive in onActivityResult.
     */
    private void chooseMembers() {
        ArrayList<String> uids = new ArrayList<>();
        uids.addAll(mPresenter.getMemberUIDs());
        final int COUNT_LIMIT = 9;
        CallDetail callDetail = mPresenter.getCallDetail();
        IMRouter.addGroupMember(getActivity(), callDetail.getRoomId(), COUNT_LIMIT, uids, REQUEST_KEY, REQUEST_JOIN_INVITE);
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showAvatarAndName(String avatarUrl, String name) {
        if (mGroupJoinViewHolder != null){
            MFImageHelper.setImageView(avatarUrl, mGroupJoinViewHolder.groupAvatar, R.drawable.default_video_avatar);
            mGroupJoinViewHolder.groupName.setText(name);
        }
    }

    /**
     * @param uids 说话的人
     */
    @Override
    public void changeVoice(List<Integer> uids) {

        // Every tile's speaker icon is either shown or hidden. Tags are parsed to Integer to match
        // the uid list. Example: with uids [7], the tile tagged "7" shows its icon and the one
        // tagged "9" hides it.
        int memberCount = mGroupCallInViewHolder.members.getChildCount();
        for (int i = 0; i < memberCount; i++) {
            View view = mGroupCallInViewHolder.members.getChildAt(i);
            // A fresh MemberViewHolder wraps the existing tile only to reach its child views.
            MemberViewHolder memberViewHolder = new MemberViewHolder(view);
            String str = (String) view.getTag();

            if (uids.contains(Integer.valueOf(str))) {
                memberViewHolder.speaker.setVisibility(View.VISIBLE);
                memberViewHolder.speaker.bringToFront();
            } else {
                memberViewHolder.speaker.setVisibility(View.GONE);
                memberViewHolder.speaker.bringToFront();
            }
        }
    }


    @Override
    public void switchToAudio(int uid) {
        int memberCount = mGroupCallInViewHolder.members.getChildCount();
        for (int i = 0; i < memberCount; i++) {
            View view = mGroupCallInViewHolder.members.getChildAt(i);
            MemberViewHolder memberViewHolder = new MemberViewHolder(view);
            String str = (String) view.getTag();
            // The uid is compared as its decimal string, so uid 42 matches the tag "42".
            if (TextUtils.equals(str, "" + uid)) {
                // Showing the avatar covers that member's video surface. The speaker icon and the
                // two top icons are raised again afterward.
                memberViewHolder.avatar.setVisibility(View.VISIBLE);
                memberViewHolder.speaker.bringToFront();
                mGroupCallInViewHolder.groupAddMember.bringToFront();
                mGroupCallInViewHolder.groupMinimize.bringToFront();
            }
        }
    }

    @Override
    public void switchToVideo(int uid) {

        int memberCount = mGroupCallInViewHolder.members.getChildCount();
        for (int i = 0; i < memberCount; i++) {
            View view = mGroupCallInViewHolder.members.getChildAt(i);
            MemberViewHolder memberViewHolder = new MemberViewHolder(view);
            String str = (String) view.getTag();
            if (TextUtils.equals(str, "" + uid)) {
                // Hiding the avatar reveals that member's video surface underneath.
                memberViewHolder.avatar.setVisibility(View.GONE);
                memberViewHolder.speaker.bringToFront();
                mGroupCallInViewHolder.groupAddMember.bringToFront();
                mGroupCallInViewHolder.groupMinimize.bringToFront();
            }
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XLog.i(TAG, "requestCode:" + requestCode + "resultCode:" + resultCode);
        // Only REQUEST_JOIN_INVITE with RESULT_OK forwards the picked uids to invite; a cancelled
        // pick does nothing.
        switch (requestCode) {
            case REQUEST_JOIN_INVITE:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra(REQUEST_KEY);
                    mPresenter.invite(stringArrayListExtra);
                }
                break;
        }
    }
}
