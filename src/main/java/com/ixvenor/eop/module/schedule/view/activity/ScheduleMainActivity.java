/*
 * Hosts the schedule screen: one of three calendar fragments fills the container and is kept in
 * mScheduleHelper, so top-bar and tab actions reach whichever one is showing, while the fragment
 * reports its date back through onDateChange to set the title. A left drawer lists shared-calendar
 * groups through an adapter tied to the presenter. Opening the drawer reloads group users, and
 * closing it rebuilds the member tabs from the presenter's selected-member state. Tab changes
 * write the chosen index into that state before asking the fragment to switch. Inviting people
 * goes through the selector screen, and its result becomes invite emails sent by the presenter.
 */
package com.ixvenor.eop.module.schedule.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.BaseFragment;
import com.jallaza.base.TopBar;
import com.jallaza.oaapp.R;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.view.popupwindow.CommonPopupWindow;
import com.ixvenor.eop.module.schedule.helper.ScheduleCalback;
import com.ixvenor.eop.module.schedule.helper.ScheduleHelper;
import com.ixvenor.eop.module.schedule.helper.ScheduleUtils;
import com.ixvenor.eop.module.schedule.model.ShareCalendarGroup;
import com.ixvenor.eop.module.schedule.presenter.ScheduleMainPresenter;
import com.ixvenor.eop.module.schedule.presenter.ScheduleMainPresenterImpl;
import com.ixvenor.eop.module.schedule.view.ScheduleTabLayout;
import com.ixvenor.eop.module.schedule.view.adapter.ShareCalendarGroupAdapter;
import com.ixvenor.eop.module.schedule.view.fragment.ScheduleDayFragment;
import com.ixvenor.eop.module.schedule.view.fragment.ScheduleFragment;
import com.ixvenor.eop.module.schedule.view.fragment.ScheduleWeekFragment;

import commondialog.CommonDialogUtil;
import commondialog.IDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

public class ScheduleMainActivity extends BaseActivity<ScheduleMainPresenter> implements ScheduleCalback, ScheduleMainPresenter.ScheduleMainView {

    public static final String SCHEDULE_IS_SELF = "schedule_is_self";
    public static final String SCHEDULE_ID_KEY = "schedule_uniqueId";
    /**
     * Request code for the user selector launched from the add-share-calendar row;
     * onActivityResult only acts on this code.
     */
    private static final int SCHEDULE_SELECT_USER = 1;
    /**
     * Request code handed to ScheduleNewActivity by the add icon in the top bar.
     */
    private static final int REQNEWOREDITCODE = 2;
    @BindView(R.id.rg_shrare_calendar)
    ScheduleTabLayout mTbLayoutShareCalendar;

    @BindView(R.id.schedule_main_Shade)
    View scheduleMainShade;
    @BindView(R.id.schedule_main_drawer)
    DrawerLayout mDrawer;
    /**
     * Built in initDrawerLeftView with the presenter; the add-share-calendar click reads its
     * current group to exclude existing members.
     */
    private ShareCalendarGroupAdapter mGroupAdapter;
    /**
     * Always the fragment currently in the container: set in onCreate and reassigned by the filter
     * popup before each replace, so the today icon and tab switches act on the visible view.
     */
    private ScheduleHelper mScheduleHelper;
    @BindView(R.id.tv_single_share_calendar)
    TextView mTvSingleShareCalendar;
    private TopBar topBar;

    @Override
    protected ScheduleMainPresenter initPresenter() {
        return new ScheduleMainPresenterImpl(this);
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(msg);
    }

    @BindView(R.id.title_bg_activity_schedule_main)
    ConstraintLayout mTopBar;
    /**
     * Created lazily on the first showScreeningPopupWindow call and reused afterwards.
     */
    private CommonPopupWindow mPopupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Static cache key set first, before super.onCreate, so cached shared-calendar selections
        // are kept per logged-in user; an account name "abc" gives "abc_SharedCalendarMember".
        ScheduleUtils.SHARE_CALENDAR_SELECTED_CACHE_KEY =
                CommonHelper.getLoginConfig().getmUserInfo()
                        .getEmpAdname() + "_SharedCalendarMember";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_main);
        ButterKnife.bind(this);
        initTopbar();
        // Starts on the list-style ScheduleFragment; the helper and callback are wired before the
        // commit so the fragment can report dates and reach the activity.
        ScheduleFragment scheduleFragment = new ScheduleFragment();
        mScheduleHelper = scheduleFragment;
        scheduleFragment.setScheduleCallback(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.schedule_main_container,scheduleFragment).commit();
        // Must run before initSwitchTab only in the sense that mGroupAdapter is created here;
        // initSwitchTab itself reads the presenter's selected members.
        initDrawerLeftView();
        initSwitchTab();
    }

    private void initTopbar() {
        // The today icon scrolls whichever fragment mScheduleHelper currently points to, and the
        // add icon opens the new-schedule screen with REQNEWOREDITCODE.
        topBar = TopBar.inflate(this);
        topBar.textTypeface(4, Typeface.defaultFromStyle(Typeface.BOLD))
                .leftImg(com.jallaza.email.R.drawable.top_back_blue, v -> finish()).show(6)

                .rightImg(com.jallaza.im.R.drawable.toady_icon, v -> mScheduleHelper.scrollToToday()).hide(7)
                .rightSubImg(com.jallaza.im.R.drawable.new_add_icon,v-> ScheduleNewActivity.startActivity(this,REQNEWOREDITCODE));
    }

    /**
     * Builds the view-switch popup once, then on each call either returns because it is already
     * showing, or shows the shade and drops the popup below mTopBar.
     */
    private void showScreeningPopupWindow() {
        if(mPopupWindow == null) {
            mPopupWindow = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.schedule_filter_popupwindow)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOutsideTouchable(true)
                    .setViewOnclickListener((view, layoutResId) -> {
                        RadioGroup radioGroup = view.findViewById(R.id.rg_switch_schedule);
                        radioGroup.setOnCheckedChangeListener((radioGroup1, i) -> {
                           // Each radio choice creates a fresh fragment instance, points
                           // mScheduleHelper and the callback at it, then replaces the container
                           // contents.
                           BaseFragment  scheduleFragment = null;
                            if (i == R.id.rb_to_schedule) {
                                ScheduleFragment tmp = new ScheduleFragment();
                                scheduleFragment = tmp;
                                mScheduleHelper =tmp;
                                tmp.setScheduleCallback(ScheduleMainActivity.this);

                            } else if (i == R.id.rb_to_day) {
                                ScheduleDayFragment tmp = new ScheduleDayFragment();
                                scheduleFragment = tmp;
                                mScheduleHelper =tmp;
                                tmp.setScheduleCallback(ScheduleMainActivity.this);
                            } else if (i == R.id.rb_to_week) {
                                ScheduleWeekFragment tmp = new ScheduleWeekFragment();
                                scheduleFragment = tmp;
                                 mScheduleHelper =tmp;
                                tmp.setScheduleCallback(ScheduleMainActivity.this);
                            }
                            getSupportFragmentManager().beginTransaction().
                                    replace(R.id.schedule_main_container, scheduleFragment).commit();

                            // Closes the popup once a view is chosen; the dismiss listener then
                            // hides the shade.
                            if(mPopupWindow != null)
                                mPopupWindow.dismiss();
                        });

                    }).create();
            // Runs on every dismiss, including outside touches, so the shade never stays visible
            // after the popup closes.
            mPopupWindow.setOnDismissListener(() -> scheduleMainShade.setVisibility(View.GONE));
        }

        // Stops a second showAsDropDown and a second shade toggle while the popup is already open.
        if(mPopupWindow!= null && mPopupWindow.isShowing()){
            return;
        }
        scheduleMainShade.setVisibility(View.VISIBLE);
        mPopupWindow.showAsDropDown(mTopBar);
    }


    private void initDrawerLeftView(){
        RecyclerView rvGroup = (RecyclerView) findViewById(R.id.rv_schedule_drawer);
        rvGroup.setLayoutManager(new LinearLayoutManager(this));
        mGroupAdapter = new ShareCalendarGroupAdapter(this,mPresenter);
        rvGroup.setAdapter(mGroupAdapter);
        // Opening the drawer asks the presenter for fresh group users; closing it rebuilds the
        // tabs so they match the presenter's selected members after drawer use.
        mDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                mPresenter.getSharedCalendarGroupUser(false);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                initSwitchTab();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * init share calendar tabs
     */
    private void initSwitchTab(){
        // If the member list is null the tab data and visibility are left as they were, but the
        // listener is still set and tab 0 still selected.
        List<ShareCalendarGroup.ShareCalendarMember> data = mPresenter.getSharedCalendarSelectedMember().getMemberList();
        if(data != null){
            int size =  data.size();
            List<String> tabData  = new ArrayList<>();
            for(int i = 0;i<data.size();i++){
                tabData.add(data.get(i).getName());
            }
            mTbLayoutShareCalendar.setData(tabData);
            // Exactly one member shows a plain label instead of tabs; zero or several members show
            // the tab layout, for example members A and B give tabs "A" and "B" with the label
            // hidden.
            if (size == 1){
                mTvSingleShareCalendar.setVisibility(View.VISIBLE);
                mTbLayoutShareCalendar.setVisibility(View.GONE);
                mTvSingleShareCalendar.setText(data.get(0).getName());
            }else {
                mTvSingleShareCalendar.setVisibility(View.GONE);
                mTbLayoutShareCalendar.setVisibility(View.VISIBLE);
            }
        }
        // The index is stored in the presenter first, so getSelectedMember already returns the new
        // member when the fragment switches.
        mTbLayoutShareCalendar.setOnTabSelectedChange(integer -> {
            mPresenter.getSharedCalendarSelectedMember().setSelectIndex(integer);
            mScheduleHelper.switchShareCalendarMember();
        });
        // Each rebuild resets the selection to the first tab.
        mTbLayoutShareCalendar.selectTab(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the selector is handled; other codes reach the superclass alone.
        if(resultCode == RESULT_OK && requestCode == SCHEDULE_SELECT_USER){
            HashSet<SelectUser> selectHashSet = SelectManager.getSelects();
            // Invites are sent only when at least one user was picked.
            if (selectHashSet != null && !selectHashSet.isEmpty()) {
                mPresenter.sendInviteEmails(selectHashSet);
            }
            // Called for every OK selector result, whether or not anyone was picked.
            SelectManager.release();
        }
    }

    @OnClick({R.id.layout_add_share_calendar, R.id.iv_schedule_drawer_open})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_schedule_drawer_open:
                //侧滑菜单
                mDrawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.layout_add_share_calendar:
               // add share calendar user
                ShareCalendarGroup shareCalendarGroup = mGroupAdapter.getGroup();
                if(shareCalendarGroup != null){
                    List<ShareCalendarGroup.ShareCalendarMember> members = shareCalendarGroup.getMembers();
                    HashSet<SelectUser> notSelectUsers = null;
                    if(members != null && !members.isEmpty()){
                        notSelectUsers = new HashSet<>(members.size());
                        for(ShareCalendarGroup.ShareCalendarMember member:members){
                            SelectUser selectUser = new SelectUser();
                            selectUser.setEmpId(UserDao.getInstance(this).getEmpIdByMail(member.getEmailAddress()));
                            notSelectUsers.add(selectUser);
                        }
                    }
                    if(notSelectUsers != null && !notSelectUsers.isEmpty()){
                        SelectManager.addNotSelects(notSelectUsers);
                    }
                }
                // The picker excludes outsiders and the current user and caps the pick at 50; its
                // result comes back in onActivityResult under SCHEDULE_SELECT_USER.
                new Selector.Builder()
                        .allowOutsider(false)
                        .canSelectMe(false)
                        .setTitle(getResources().getString(R.string.share_calendar_view_object_title))
                        .setMaxMembers(50)
                        .build()
                        .select(this, SCHEDULE_SELECT_USER);
                break;
        }
    }

    /**
     * Expects a 1-based month, since it is compared with Calendar.MONTH plus one; the title arrow
     * opens the view-switch popup.
     */
    @Override
    public void onDateChange(int year,int month,int day) {
        String monthStr = String.valueOf(month);
        // Pads single-digit months, so 3 becomes "03" while 12 stays "12".
        if(monthStr.length() == 1) {
            monthStr = "0"+month;
        }
        topBar.titleWithRightImg(year+getString(com.jallaza.email.R.string.year_start)+monthStr+getString(com.jallaza.email.R.string.month_end), com.jallaza.im.R.drawable.arrow_down_black, v -> {
            showScreeningPopupWindow();
        });
        Calendar calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH) + 1;//不加1，8月是7
        int today = calendar.get(Calendar.DAY_OF_MONTH);//获得天

        // Top-bar item 6 is hidden only when the reported date equals the device's current date,
        // and shown for any other date.
        if(mYear == year && mMonth == month && today == day) {
            topBar.hide(6);
        }else {
            topBar.show(6);
        }

    }

    @Override
    public ShareCalendarGroup.ShareCalendarMember getSelectedMember() {
       // Delegates to the presenter's selected-member state, the same state the tab listener
       // updates.
       return mPresenter.getSharedCalendarSelectedMember().getSelectedMember();
    }

    @Override
    public void refreshSharedCalendarGroupView(ShareCalendarGroup group) {
        mGroupAdapter.setData(group);
    }

    @Override
    public void refreshTab(boolean isSelectedDelete, int oldIndex, ShareCalendarGroup.ShareCalendarMember member) {
       // Acts only when no shared members remain: both the tabs and the single label are hidden
       // and the drawer adapter falls back to the user's own calendar.
       if(mPresenter.getSharedCalendarSelectedMember().getMemberList().size() == 0){
           mTbLayoutShareCalendar.setVisibility(View.GONE);
           mTvSingleShareCalendar.setVisibility(View.GONE);
           mGroupAdapter.selectSelf();
       }
    }

    @Override
    public void showInviteSuccessDialog(boolean isSuccess,String msg) {
        // The loading dialog opened for the invite is closed before the result dialog appears.
        dismissLoadingDialog();
        String title = isSuccess ? getResources().getString(R.string.share_calendar_success) :
                getResources().getString(R.string.share_calendar_fail);
        // One confirm button that simply dismisses; the second button gets empty text and no
        // listener.
        CommonDialogUtil.createDefaultDialog(this,
                title,
                msg,
                getResources().getString(R.string.confirm),
                IDialog::dismiss,
                "",null);
    }

    @Override
    public void showLoadingDialog() {
        CommonDialogUtil.createLoadingDialog(this,true);
    }

    @Override
    public void dismissLoadingDialog() {
        CommonDialogUtil.closeLoadingDialog(this);
    }
}
