/*
 * Skype meeting tab: it lists the meeting history from the presenter in SkypeListAdapter, reserves
 * meetings, and starts instant meetings. The history is requested when the view is built and again
 * on every resume, so returning from the reserve screen reloads it. Start hands off to the
 * presenter. checkNetwork then opens a contact picker, and its result, arriving through the host
 * activity, is turned into parallel lists of emails and employee ids for createConferenceNew. The
 * remaining view methods (share, toMeeting, the progress dialog and toasts) are the callbacks the
 * presenter can use to report back.
 */
package com.jallaza.meeting2.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaza.base.BaseFragment;
import com.jallaza.base.route.IMRouter;
import com.jallaza.meeting2.R;
import com.jallaza.meeting2.bean.SkypeItemBean;
import com.jallaza.meeting2.ui.play.MeetingActivity;
import com.jallaza.meeting2.ui.reserve.CreateMeetingActivity;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.NetworkStatusListener;
import com.briroza.platform.common.utils.NetworkUtil;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.utils.DialogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SkypeFragment
 * @Description: skype会议:预约、立即开始会议
 */
public class SkypeFragment extends BaseFragment<SkypePresenter> implements SkypePresenter.SkypeView {

    private View mView;
    private TextView tvReserveMeeting, tvStartMeeting;
    private RecyclerView list;

    /**
     * The picker result is handled under 233; results under 777 from the reserve screen are not
     * read in onActivityResult.
     */
    private final int CREATE_REQUEST_CODE = 233;
    private final int ORDER_REQUEST_CODE = 777;

    private SkypePresenter mPresenter;

    private SkypeListAdapter mAdapter;

    public static SkypeFragment newInstance() {
        return new SkypeFragment();
    }

    @Override
    protected SkypePresenter initPresenter() {
        mPresenter = new SkypePresenterImpl();
        return mPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_skype, container, false);
        // initView must run first, because initData attaches the adapter to the list it finds;
        // initData also relies on mPresenter from initPresenter.
        initView();
        initData();
        return mView;
    }

    private void initView() {
        tvReserveMeeting = mView.findViewById(R.id.reserve_meeting);
        tvStartMeeting = mView.findViewById(R.id.start_meeting);
        list = mView.findViewById(R.id.list);

        tvReserveMeeting.setOnClickListener(v -> {
            reserve();SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvStartMeeting.setOnClickListener(v -> {
            start();SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initData() {
        mAdapter = new SkypeListAdapter(getActivity(), mPresenter);
        list.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        list.setAdapter(mAdapter);
        mPresenter.getMeetHistoryList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment's view is built before its first resume, so the first display requests the
        // history twice.
        mPresenter.getMeetHistoryList();
    }

    @Override
    public void updateList(List<SkypeItemBean> list) {
        mAdapter.updateList(list);
    }

    // 预约会议
    private void reserve() {
        CountlyStatistics.onCountEvent("meeting_skype_appointment");
        // The host activity starts the reserve screen, so its result goes to that activity first.
        CreateMeetingActivity.startActivityForResult(getActivity(), ORDER_REQUEST_CODE);
    }

    // 立即会议
    private void start() {
        CountlyStatistics.onCountEvent("meeting_skype_start");
        mPresenter.registerService();
    }

    @Override
    public void checkNetwork() {
        NetworkUtil.checkNetwork(getActivity(), getString(R.string.network_not_wifi), new NetworkStatusListener() {
            @Override
            public void goOn() {
                // The picker allows outsiders and excludes the current user; its result comes back
                // under CREATE_REQUEST_CODE.
                new Selector.Builder()
                        .setTitle(getString(R.string.add_contacts))
                        .allowOutsider(true)
                        .canSelectMe(false).build().select(getActivity(), CREATE_REQUEST_CODE);
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void share(List<String> emails, String title) {
        IMRouter.sendConferences(getContext(), emails, title, "", true);
    }

    @Override
    public void toMeeting(String meetingID) {
        MeetingActivity.startActivity(getActivity(), meetingID);
    }

    @Override
    public void showToast(@StringRes int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        // The loading dialog is a shared DialogUtils instance, which dismissProgress closes.
        DialogUtils.getInstants().showLoadingDialog(getActivity(),getString(R.string.loading),false);
    }

    @Override
    public void dismissProgress() {
        DialogUtils.getInstants().dismiss();
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is handled; a cancelled picker does nothing here.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == CREATE_REQUEST_CODE) {
                ArrayList<String> emails = new ArrayList<>();
                ArrayList<String> empIds = new ArrayList<>();
                for (SelectUser user : SelectManager.getSelects()) {
                    // Users without an email are skipped entirely, so both lists stay
                    // index-aligned. For example, three picks with one null email give two emails
                    // and two matching ids.
                    if (user.getEmail() != null) {
                        emails.add(user.getEmail());
                        empIds.add(user.getEmpId());
                    }
                }
                // If nobody picked has an email, a toast is shown and no conference is requested.
                if (emails.size() == 0) {
                    Toast.makeText(getActivity(), R.string.user_email_empty, Toast.LENGTH_SHORT).show();
                } else {
                    Statistics.onEvent(getActivity(), "meeting_createMeeting");
                    mPresenter.createConferenceNew(empIds, emails);
                }
                // The selection is released after it has been read, whether or not a conference
                // was requested.
                SelectManager.release();
            }
        }
    }
}
