/*
 * Lists the user's meetings and starts new ones, either at once with picked contacts or through a
 * booking screen. The presenter fetches the list on create and answers with setAdapter or
 * showNoMeeting, which switch between the list and the empty layout. Starting now checks for an
 * ongoing meeting and the network, then opens the contact picker. onActivityResult turns the
 * picked users into email and employee-id lists for the presenter. Returning from a joined meeting
 * or a successful booking fetches the list again.
 */
package com.jallaza.meeting.module.videomeeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaza.base.BaseActivity;
import com.jallaza.meeting.R;
import com.jallaza.meeting.gmeeting.sfb.SfbManager;
import com.jallaza.meeting.gmeeting.ui.MeetingActivity;
import com.jallaza.meeting.module.createmeeting.CreateMeetingActivity;
import com.jallaza.meeting.util.MeetingUtil;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.utils.GuideSPUtils;
import com.briroza.platform.common.utils.KeyboardUtils;
import com.briroza.platform.common.utils.NetworkStatusListener;
import com.briroza.platform.common.utils.NetworkUtil;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.utils.DialogUtils;
import com.briroza.platform.framework.utils.XLog;

import java.util.ArrayList;
import java.util.HashSet;

public class MeetingListActivity extends BaseActivity<MeetingListPresenter> implements MeetingListPresenter.MeetingListView, View.OnClickListener {

    /**
     * The three request codes differ so onActivityResult can tell which screen returned; the join
     * code is also passed to MeetingActivity in toMeeting.
     */
    public static final int JOIN_MEETING_REQUEST_CODE = 77;
    public static final int ORDER_REQUEST_CODE = 66;
    private final int CREATE_REQUEST_CODE = 33;
    private static final String TAG = "MeetingListActivity";
    /**
     * Set in initPresenter and used for every presenter call in this class.
     */
    private MeetingListPresenter mPresenter;
    private RecyclerView recyclerView;
    private TextView tvOrder;
    private TextView tvStartNow;
    private LinearLayout layoutNoMeeting;
    private TextView topTitle;
    private ImageView goBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_list);
        // Views are bound before requestData, since the presenter's callbacks setAdapter and
        // showNoMeeting touch recyclerView and layoutNoMeeting.
        initView();
        initGuide();
        mPresenter.requestData();
    }

    @Override
    protected MeetingListPresenter initPresenter() {
        mPresenter = new MeetingListPresenterImpl();
        return mPresenter;
    }

    @Override
    public void initView() {
        topTitle = (TextView) findViewById(R.id.common_top_title);
        topTitle.setText(R.string.meeting_list_title);
        goBack = (ImageView) findViewById(R.id.common_top_img_left);
        goBack.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutNoMeeting = (LinearLayout) findViewById(R.id.layout_no_meeting);
        tvStartNow = (TextView) findViewById(R.id.tv_start_now);
        tvStartNow.setOnClickListener(this);
        tvOrder = (TextView) findViewById(R.id.tv_order);
        tvOrder.setOnClickListener(this);
    }

    private void initGuide() {
        // The guide image is shown only while this flag is unset.
        boolean hasGuide = GuideSPUtils.getBoolean(MeetingListActivity.this, "meeting_guide_sp");
        if (!hasGuide) {
            final ImageView ivGuide = (ImageView) findViewById(R.id.iv_guide);
            ivGuide.setVisibility(View.VISIBLE);
            // The flag is saved as soon as the guide is shown, not when it is tapped, so leaving
            // the screen without tapping still counts as seen.
            GuideSPUtils.saveBoolean(MeetingListActivity.this, "meeting_guide_sp", true);
            ivGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivGuide.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public Context getAppContext() {
        // Returns the activity itself rather than the application context.
        return MeetingListActivity.this;
    }

    @Override
    public Activity getActivity() {
        return MeetingListActivity.this;
    }

    @Override
    public void setAdapter(MeetingListAdapter adapter) {
        // Hides the empty layout; showNoMeeting does the reverse, so these two methods never leave
        // both views shown.
        layoutNoMeeting.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(MeetingListActivity.this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void toMeeting(String meetingUrl) {
        // Joins under the signed-in user's name from MeetingUtil; the join request code makes the
        // list reload when the meeting screen returns RESULT_OK.
        MeetingActivity.startNewMeeting(MeetingListActivity.this, MeetingUtil.getUserInfo().getEmpAdname(), meetingUrl, JOIN_MEETING_REQUEST_CODE);
    }

    @Override
    public void showNoMeeting() {
        layoutNoMeeting.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void dismissProgress() {
        DialogUtils.getInstants().dismiss();
    }

    @Override
    public void showProgress() {
        // Uses the shared DialogUtils instance, which dismissProgress closes.
        DialogUtils.getInstants().showLoadingDialog(MeetingListActivity.this, getString(R.string.loading), false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_top_img_left) {
            finish();
        } else if (v.getId() == R.id.tv_start_now) {
            Statistics.onEvent(this, "meeting_willCreate");
            // Only one meeting at a time: if SfbManager reports one in progress, the user gets a
            // toast and no picker opens.
            if (SfbManager.getInstance().isMeeting()) {
                Toast.makeText(MeetingListActivity.this, R.string.meeting_exist_tip, Toast.LENGTH_SHORT).show();
            } else {
                checkNetwork();
            }
        } else if (v.getId() == R.id.tv_order) {
            Statistics.onEvent(this, "meeting_cal_wantmeeting");
            Intent intent = new Intent(MeetingListActivity.this, CreateMeetingActivity.class);
            // Booking screen; a RESULT_OK from it reloads the list.
            startActivityForResult(intent, ORDER_REQUEST_CODE);
        }
    }

    private void checkNetwork() {
        NetworkUtil.checkNetwork(this, this.getString(R.string.network_not_wifi),
                new NetworkStatusListener() {
                    // goOn opens the contact picker, which allows outsiders but not the current
                    // user; its result arrives in onActivityResult under CREATE_REQUEST_CODE.
                    @Override
                    public void goOn() {
                        //选人
                        new Selector.Builder().setTitle(getString(R.string.add_contacts)).allowOutsider(true).canSelectMe(false).build()
                                .select(MeetingListActivity.this, CREATE_REQUEST_CODE);
                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void available() {
                        Toast.makeText(MeetingListActivity.this, R.string.network_available, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void showError(String message) {
        Toast.makeText(MeetingListActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK and RESULT_CANCELED are handled; other result codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == JOIN_MEETING_REQUEST_CODE) {
                XLog.e(TAG, "onActivityResult.JOIN_MEETING_REQUEST_CODE");
                //退会默认重新拉取列表
                mPresenter.requestData();

            } else if (requestCode == CREATE_REQUEST_CODE) {
                XLog.e(TAG, "CREATE_REQUEST_CODE");
                /**
                 * 获取选人的id
                 * 创建会议
                 */
                ArrayList<String> userAddressList = new ArrayList<String>();
                ArrayList<String> userEmpIdList = new ArrayList<String>();
                // The picked users come from SelectManager's shared set, not from the data intent.
                HashSet<SelectUser> selects = SelectManager.getSelects();
                for (SelectUser selectUser : selects) {
                    XLog.e(TAG, "==selectUser.getEmail()=" + selectUser.getEmail() + "=selectUser.getEmpId()=" + selectUser.getEmpId());
                    // Users without an email are skipped in both lists, so index i of each list
                    // refers to the same person; for example, three picks with one missing email
                    // give two entries in each list.
                    if (selectUser.getEmail() != null) {
                        userAddressList.add(selectUser.getEmail());
                        userEmpIdList.add(selectUser.getEmpId());
                    }
                }

                // No meeting is created when no picked user has an email; this also covers an
                // empty selection.
                if (userAddressList.size() == 0) {
                    Toast.makeText(MeetingListActivity.this, R.string.user_email_empty, Toast.LENGTH_SHORT).show();

                } else {
                    Statistics.onEvent(this, "meeting_createMeeting");
                    mPresenter.createInstantMeeting(userEmpIdList, userAddressList);
                }
                // Runs on both branches, clearing the shared selection before the next pick.
                SelectManager.release();
            } else if (requestCode == ORDER_REQUEST_CODE) {
                XLog.e(TAG, "onActivityResult.ORDER_REQUEST_CODE");
                mPresenter.requestData();
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled picker is only counted in statistics; other cancelled screens are
            // ignored.
            if (requestCode == CREATE_REQUEST_CODE) {
                XLog.e(TAG, "===RESULT_CANCELED.CREATE_REQUEST_CODE");//统计
                Statistics.onEvent(this, "mt_createmt_cancelcreatemt");
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {//使得点击的空白位置可以收回键盘。

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            // Checked only on ACTION_DOWN; KeyboardUtils decides from the focused view and the
            // touch point whether to hide the keyboard.
            if (KeyboardUtils.isShouldHideKeyboard(view, ev)) {
                KeyboardUtils.hideKeyboard(this, view.getWindowToken());
            }
        }
        // The event is always passed on, so hiding the keyboard does not swallow the tap.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
