/*
 * Shows a meeting's roster: the local user, the other online participants, and invited people who
 * match no online entry. The meeting's creator can also mute, unmute, remove and invite
 * participants. The dateSet list is shared by the adapter, the click handlers and the
 * online/offline matching. Its rows are typed 0 for self, 1 for a section header, 2 for another
 * online participant and 3 for an offline invitee. onCreate builds the online rows first, then
 * asks the presenter for invitees, whose callback appends the offline section. Actions go through
 * the presenter, and its callbacks show toasts, refresh the list or finish the screen.
 */
package com.jallaza.meeting.contacts.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaza.base.BaseActivity;
import com.jallaza.meeting.R;
import com.jallaza.meeting.contacts.adapter.MeetingRosterAdapter;
import com.jallaza.meeting.contacts.presenter.RoasterView;
import com.jallaza.meeting.contacts.presenter.RosterPresenter;
import com.jallaza.meeting.contacts.presenter.RosterPresenterImpl;
import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.jallaza.meeting.mo.InvitedPerson;
import com.jallaza.meeting.util.MeetingUtil;
import com.jallaza.meeting.vo.OfflineRosterVO;
import com.jallaza.meeting.vo.OnlineRosterVO;
import com.jallaza.meeting.vo.RosterListTypeVO;
import com.jallaza.meeting.vo.RostersListItemVO;
import com.microsoft.office.sfb.appsdk.Participant;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.module.user.activity.UserDetailActivity;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.GuideSPUtils;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.StringUtils;
import com.briroza.platform.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * 会议成员
 */
public class MeetingParticipantActivitiy extends BaseActivity<RosterPresenter> implements RoasterView {
    private final String TAG = "MeetingParticipantActivitiy";
    private LinearLayout llAddParticipants;
    private TextView tvTopRight;
    private RecyclerView mListView;

    private MeetingRosterAdapter adapter;
    /**
     * Handed to the adapter's constructor and only ever cleared and refilled, never reassigned.
     * Click positions from the adapter are used as indexes into it.
     */
    private List<RostersListItemVO> dateSet;
    /**
     * Read once in initData and never reassigned, so refreshList rebuilds the online rows from
     * this same reference.
     */
    private List<Participant> localParticipants;
    /**
     * Local copy of the last invited list, so refreshList can rebuild the offline section without
     * asking the presenter again.
     */
    private List<InvitedPerson> invitedPeople;

    /**
     * Static so start() can set it before the activity exists; it keeps its value after the
     * activity is destroyed until start() sets it again.
     */
    private static boolean isAllMute;

    private static final int ADD_CONTACTS_REQUEST_CODE = 199;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participant_meeting);

        // Order matters: initData must fill dateSet before initRecyclerView hands it to the
        // adapter, and findView must run before initView and initRecyclerView use the views.
        initGuide();
        initData();
        findView();
        initView();
        initRecyclerView();

        // The result comes back through showInvitedPersons, which appends the offline section
        // after the online rows built above.
        mPresenter.getInvitedPerson();
    }

    /**
     * Online rows must be rebuilt before handleInvitedPerson, because personIsOffline decides
     * offline status by scanning dateSet for online rows.
     */
    private void refreshList() {
        dateSet.clear();
        initVO();

        handleInvitedPerson(invitedPeople);
        adapter.notifyDataSetChanged();
    }

    /**
     * The guide image is shown only to the creator, and only until the first creator visit has
     * saved the flag.
     */
    private void initGuide() {
        ImageView ivGuide = (ImageView) findViewById(R.id.iv_guide);
        if (isCreator()) {
            if (!GuideSPUtils.getBoolean(this, "participant_guide_sp")) {
                ivGuide.setVisibility(View.VISIBLE);
                // Only an exact match with zh_CN gets the Chinese figure; every other locale,
                // including other Chinese variants, gets the English one.
                if (getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                    ivGuide.setBackground(getResources().getDrawable(R.drawable.participant_list_guide_figure));
                } else {
                    ivGuide.setBackground(getResources().getDrawable(R.drawable.participant_list_guide_figure_en));
                }
                ivGuide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ivGuide.setVisibility(View.GONE);
                    }
                });
            } else {
                ivGuide.setVisibility(View.GONE);
            }
            // Saved on every creator visit, whether or not the guide was shown, so it appears at
            // most once.
            GuideSPUtils.saveBoolean(this, "participant_guide_sp", true);
        }
    }

    @Override
    protected RosterPresenter initPresenter() {
        return new RosterPresenterImpl(this);
    }

    private void initData() {
        dateSet = new ArrayList<>();
        localParticipants = SfbManager.getInstance().getLocalParticipants();
        invitedPeople = new ArrayList<>();
        initVO();
    }

    private void initVO() {
        // The count includes the local user, so three remote participants show a header count of
        // 4.
        RostersListItemVO<RosterListTypeVO> onlineTitleVo = getRostersListType(localParticipants.size() + 1, getString(R.string.online));
        dateSet.add(onlineTitleVo);
        RostersListItemVO<OnlineRosterVO> selfVo = new RostersListItemVO<>();
        OnlineRosterVO selfDao = OnlineRosterVO.getLocationDatas();
        selfVo.setData(selfDao);
        // The self row is the only type 0 row and always sits at position 1, right after the
        // online header.
        selfVo.setType(0);
        dateSet.add(selfVo);
        for (Participant pt : localParticipants) {
            RostersListItemVO<OnlineRosterVO> meetingRostersItemVO = new RostersListItemVO<>();
            OnlineRosterVO onlineRosterVO = OnlineRosterVO.getDatas(pt);
            meetingRostersItemVO.setData(onlineRosterVO);
            meetingRostersItemVO.setType(2);
            dateSet.add(meetingRostersItemVO);
        }
    }

    /**
     * Builds a type 1 header row carrying a title and a count; it is used for both the online and
     * offline sections.
     */
    private RostersListItemVO<RosterListTypeVO> getRostersListType(int count, String msg) {
        RostersListItemVO<RosterListTypeVO> voHolder = new RostersListItemVO<>();
        voHolder.setType(1);
        RosterListTypeVO rosterListTypeVO = new RosterListTypeVO();
        rosterListTypeVO.setTitle(msg);
        rosterListTypeVO.setCount(count);
        voHolder.setData(rosterListTypeVO);
        return voHolder;
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mListView.setLayoutManager(manager);
        mListView.setHasFixedSize(true);
        if (adapter == null) {
            adapter = new MeetingRosterAdapter(isCreator(), dateSet, this);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        setAdapterListener();
    }

    private void setAdapterListener() {
        adapter.setOnItemClickListener(new MeetingRosterAdapter.OnItemClickListener() {
            @Override
            public void onLongClick(View v, int position) {
                RostersListItemVO rostersListItemVO = dateSet.get(position);
                // Only self and remote online rows open the action dialog; headers and offline
                // rows ignore long presses.
                if (rostersListItemVO.getType() == 0 || rostersListItemVO.getType() == 2) {
                    showBottomDialog((OnlineRosterVO) rostersListItemVO.getData(),position);
                }
            }

            @Override
            public void onClick(View v, int position) {
                // Online and offline rows open the user detail screen when they carry user info;
                // header rows set no info, so nothing happens.
                RostersListItemVO rostersListItemVO = dateSet.get(position);
                UserInfo info = null;
                if (rostersListItemVO.getType() == 0 || rostersListItemVO.getType() == 2) {
                    OnlineRosterVO onlineRosterVO = (OnlineRosterVO) rostersListItemVO.getData();
                    info = onlineRosterVO.getUserInfo();
                } else if (rostersListItemVO.getType() == 3) {
                    OfflineRosterVO offlineRosterVO = (OfflineRosterVO) rostersListItemVO.getData();
                    info = offlineRosterVO.getUserInfo();
                }
                if (info != null) {
                    Intent intent = new Intent(MeetingParticipantActivitiy.this, UserDetailActivity.class);
                    intent.putExtra("userId", info.getId());
                    startActivity(intent);
                }
            }
        });
    }

    private void initView() {
        // Only the creator sees the add-participants control.
        if (isCreator()) {
            llAddParticipants.setVisibility(View.VISIBLE);
        } else {
            llAddParticipants.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the current all-mute state in the static flag before launching, so the top-right
     * toggle knows which action to take first.
     */
    public static void start(Context context, boolean allMute) {
        isAllMute = allMute;
        Intent intent = new Intent(context, MeetingParticipantActivitiy.class);
        context.startActivity(intent);
    }

    private void findView() {
        tvTopRight = (TextView) findViewById(R.id.tv_top_right);
        llAddParticipants = (LinearLayout) findViewById(R.id.ll_add_participants);
        mListView = (RecyclerView) findViewById(R.id.participants_list);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_top_left) {
            finish();
        } else if (id == R.id.tv_top_right) {
            // The label shows the action the next tap will perform: after muting all it reads
            // full_unmute. The flag and label switch as soon as the request is made; the success
            // callbacks only show a toast.
            if (isAllMute) {
                mPresenter.unMuteAll();
                Statistics.onEvent(this, "meeting_participants_cancelAllSilence");
                tvTopRight.setText(getString(R.string.full_mute));
            } else {
                mPresenter.muteAll();
                Statistics.onEvent(this, "meeting_participants_allSilence");
                tvTopRight.setText(getString(R.string.full_unmute));
            }
            isAllMute = !isAllMute;
        } else if (id == R.id.tv_add_person) {
            // Opens the contact selector without the current user and with outside contacts
            // allowed. The picks return in onActivityResult under ADD_CONTACTS_REQUEST_CODE.
            new Selector.Builder().canSelectMe(false).allowOutsider(true).setTitle(getString(R.string.add_contacts)).build().select(this, ADD_CONTACTS_REQUEST_CODE);
        }
    }

    /**
     * Builds a full-width bottom dialog with a transparent background. Its mute label shows the
     * participant's audio state at the moment it opens.
     */
    private void showBottomDialog(final OnlineRosterVO onlineRosterVO, int positionL) {
        final Dialog dialog = new Dialog(this);
        // Android requires window features to be requested before content is set, so this must
        // come before setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_bottom_item);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ScreenUtils.getScreenWidth(this);
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        TextView tvMute = (TextView) dialog.getWindow().findViewById(R.id.tv_mute);
        final Participant participant = onlineRosterVO.getParticipant();
        if (participant.getParticipantAudio().isMuted()) {
            tvMute.setText(getString(R.string.unMute));
        } else {
            tvMute.setText(getString(R.string.mute));
        }
        final TextView delect = (TextView) dialog.getWindow().findViewById(R.id.delect);
        final TextView cancle = (TextView) dialog.getWindow().findViewById(R.id.cancle);

        tvMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The muted state is read again at tap time rather than taken from the label, so a
                // change while the dialog was open still picks the right action.
                if (onlineRosterVO.getParticipant().getParticipantAudio().isMuted()) {
                    setUnmute(participant);
                } else {
                    setMute(participant);
                }
            }
        });
        delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setRemove(positionL, participant);
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void setUnmute(Participant participant) {
        Statistics.onEvent(this, "meeting_participants_cancelOneSilence");
        mPresenter.unMuteOne(participant.getPerson().getSipUri());
    }

    private void setRemove(int position, Participant participant) {
        // Rows at position 0 are not removed; in the list built by initVO that position holds the
        // online header.
        if (position > 0) {
            Statistics.onEvent(this, "meeting_participants_remove");
            mPresenter.removeParticipant(participant.getPerson().getSipUri());
        }
    }

    private void setMute(Participant participant) {
        Statistics.onEvent(this, "meeting_participants_oneSilence");
        mPresenter.muteOne(participant.getPerson().getSipUri());
    }

    /**
     * Compares the part of the logged-in user's mail returned by MeetingUtil.getAdFromEmail with
     * the meeting's creator, ignoring case. It is called several times, and each call builds a new
     * CommonHelper.
     */
    private boolean isCreator() {
        String creator = SfbManager.getInstance().getMeetingParam().creator;
        CommonHelper helper = new CommonHelper(this);
        String mail = helper.getLoginConfig().getmUserInfo().getMail();
        return MeetingUtil.getAdFromEmail(mail).equalsIgnoreCase(creator);
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void onMuteSuccess() {
        ToastUtils.showToast(this, getString(R.string.mute_success));
    }

    @Override
    public void onRemoveSuccess() {
        ToastUtils.showToast(this, getString(R.string.remove_success));
    }

    @Override
    public void onAllMuteSuccess() {
        ToastUtils.showToast(this, getString(R.string.all_mute_success));
    }

    @Override
    public void onUnAllMuteSuccess() {
        ToastUtils.showToast(this, getString(R.string.all_unmute_success));
    }

    @Override
    public void onUnMuteSuccess() {
        ToastUtils.showToast(this, getString(R.string.unmute_success));
    }

    @Override
    public void onInviteEmailsSuccess() {
        ToastUtils.showToast(this, getString(R.string.invite_success));
        // Rebuilds the whole list from the local participants and the cached invitee list.
        refreshList();
    }

    @Override
    public void onMeetingFinished() {
        finish();
    }

    @Override
    public void onlinePersonChanged() {
        refreshList();
    }

    @Override
    public void showInvitedPersons(List<InvitedPerson> invitedPeople) {
        // A null list is ignored and the previous cache is kept. Otherwise the list is copied into
        // the field so later refreshes can reuse it.
        if (invitedPeople != null) {
            this.invitedPeople.clear();
            this.invitedPeople.addAll(invitedPeople);
            handleInvitedPerson(this.invitedPeople);
        }
    }

    /**
     * Keeps only invitees with no matching online row and adds a header only if at least one
     * remains. For example, 5 invitees with 2 matched online give a header with count 3 followed
     * by 3 type 3 rows.
     */
    private void handleInvitedPerson(List<InvitedPerson> invitedPeople) {
        List<RostersListItemVO> offlineList = new ArrayList<>();
        for (InvitedPerson person : invitedPeople) {
            if (personIsOffline(person)) {
                RostersListItemVO<OfflineRosterVO> rostersItemVOHolder = new RostersListItemVO<>();
                OfflineRosterVO offlineRosterVO = OfflineRosterVO.getOfflineRosterVO(person);
                rostersItemVOHolder.setType(3);
                rostersItemVOHolder.setData(offlineRosterVO);
                offlineList.add(rostersItemVOHolder);
            }
        }

        if (offlineList.size() > 0) {
            RostersListItemVO<RosterListTypeVO> offlineTitleVo = getRostersListType(offlineList.size(), getString(R.string.offline));
            dateSet.add(offlineTitleVo);
            dateSet.addAll(offlineList);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only type 0 and type 2 rows are checked, so offline rows already in dateSet never count as
     * matches.
     */
    private boolean personIsOffline(InvitedPerson person) {
        boolean personIsNotOnline = true;
        for (RostersListItemVO vo : dateSet) {
            if (vo.getType() == 2 || vo.getType() == 0) {
                OnlineRosterVO onlineRosterVO = (OnlineRosterVO) vo.getData();
                // addWay "1" matches by email, ignoring case; any other value matches by phone
                // exactly. A null email or phone never matches, so that invitee counts as offline.
                if ("1".equals(person.getAddWay())) { //按邮件添加
                    if (person.getMyEmail() != null &&
                            person.getMyEmail().equalsIgnoreCase(onlineRosterVO.getEmail())) {
                        personIsNotOnline = false;
                        break;
                    }
                } else { //按电话添加
                    if (person.getPhone() != null && person.getPhone().equals(onlineRosterVO.getMphone())) {
                        personIsNotOnline = false;
                        break;
                    }
                }
            }
        }

        return personIsNotOnline;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any selection still held by the shared selector, such as one left over from a
        // cancelled pick.
        SelectManager.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection does nothing here; its leftover state is cleared in onDestroy.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ADD_CONTACTS_REQUEST_CODE: //选择邮件返回
                    //获取返回的数据
                    HashSet<SelectUser> result = SelectManager.getSelects();
                    ArrayList<String> attendees = new ArrayList<>();
                    ArrayList<String> empid = new ArrayList<>();
                    // Each user adds an email and an employee id independently and skips blank
                    // ones, so the two lists can differ in length and do not line up by index. For
                    // example, one user with an email but no id gives 1 attendee and 0 ids.
                    for (SelectUser user : result) {
                        if (StringUtils.notEmpty(user.getEmail())) {
                            attendees.add(user.getEmail());
                        }

                        if (StringUtils.notEmpty(user.getEmpId())) {
                            empid.add(user.getEmpId());
                        }
                    }

                    // The selection has already been copied into local lists, so it can be
                    // released before the invite request is sent.
                    SelectManager.release();

                    mPresenter.inviteByEmail(attendees, empid);
                    break;
            }
        }
    }
}
