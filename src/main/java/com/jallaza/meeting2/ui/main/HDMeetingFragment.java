/*
 * Tab where the user types a high-definition meeting room id, then shares it or joins it. A text
 * watcher keeps the join button enabled only while the field holds text. Join goes through the
 * presenter, which answers with one of three view calls: jumpNewMeeting runs a network check and
 * then starts the meeting with the trimmed id, jumpOldMeeting returns to the running meeting, and
 * showToast reports a conflict. Share bypasses the presenter and opens the share screen directly.
 */
package com.jallaza.meeting2.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaza.base.BaseFragment;
import com.jallaza.meeting2.R;
import com.jallaza.meeting2.ui.play.MeetingActivity;
import com.jallaza.meeting2.ui.share.ShareMeetingActivity;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.NetworkStatusListener;
import com.briroza.platform.common.utils.NetworkUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * @ClassName: HDMeetingFragment
 * @Description: 高清会议的房间号输入与加入/分享
 */
public class HDMeetingFragment extends BaseFragment<HDMeetingPresenter> implements HDMeetingPresenter.HDMeetingView {

    private View mView;
    private EditText etId;
    private TextView tvShare, tvJoin;

    /**
     * Kept as the concrete presenter that join calls; it is set only in initPresenter.
     */
    private HDMeetingPresenter mPresenter;

    @Override
    protected HDMeetingPresenter initPresenter() {
        mPresenter = new HDMeetingPresenterImpl();
        return mPresenter;
    }

    public static HDMeetingFragment newInstance() {
        return new HDMeetingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_hd_meeting, container, false);
        initView();
        return mView;
    }

    private void initView() {
        etId = mView.findViewById(R.id.et_id);
        tvShare = mView.findViewById(R.id.tv_share);
        tvJoin = mView.findViewById(R.id.tv_join);

        // Removes focus from the field so the layout opens without the keyboard pointing at it.
        etId.clearFocus();
        etId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an empty field disables join; a field holding just spaces still enables it.
                if(TextUtils.isEmpty(editable.toString())){
                    tvJoin.setEnabled(false);
                }else{
                    tvJoin.setEnabled(true);
                }
            }
        });
        tvShare.setOnClickListener(v -> {
            share();SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvJoin.setOnClickListener(v -> {
            join();SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void share() {
        CountlyStatistics.onCountEvent("meeting_Hd_tocolleagues");
        // Shares the raw, untrimmed text with an empty third argument.
        ShareMeetingActivity.startActivity(getActivity(), etId.getText().toString(), "");
    }

    private void join() {
        CountlyStatistics.onCountEvent("meeting_Hd_join");
        // The presenter compares this untrimmed text with the running room id.
        mPresenter.joinMeeting(etId.getText().toString());
    }

    @Override
    public void jumpNewMeeting() {
        checkNetwork();
    }

    private void checkNetwork() {
        NetworkUtil.checkNetwork(getActivity(), getString(R.string.network_not_wifi), new NetworkStatusListener() {
            @Override
            public void goOn() {
                // The field is read again when the user continues, and trimmed, so edits made
                // while the network prompt was open are used.
                MeetingActivity.startActivity(getActivity(), etId.getText().toString().trim());
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void jumpOldMeeting() {
        MeetingActivity.startInMeeting(getActivity());
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showToast(@StringRes int resId) {
        // Toasts use the host activity as context, so they need the fragment to be attached.
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }
}
