/*
 * Screen for sharing a meeting: it fills the room id and password from the launching Intent, lets
 * the user edit them, opens a user selector and sends the details to the chosen people. onCreate
 * runs initTopBar, initView, then initData; initView must come first because initData writes into
 * the fields it looks up. The share button opens the selector, and onActivityResult reads the
 * choice from SelectManager, sends it through IMRouter, releases the selection and closes. Touches
 * outside a focused field hide the keyboard.
 */
package com.jallaza.meeting2.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.base.route.IMRouter;
import com.jallaza.meeting2.R;
import com.jallaza.meeting2.manager.MeetingManager;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.utils.CountlyStatistics;
import com.briroza.platform.common.utils.KeyboardUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ShareMeetingActivity extends BaseActivity<ShareMeetingPresenter> implements ShareMeetingPresenter.ShareMeetingView {
    private static final String ROOM_ID = "room_id";
    private static final String ROOM_PASSWORD = "room_password";
    private ShareMeetingPresenter mPresenter;
    private TopBar mTopBar;
    private EditText etMeetingId;
    private EditText etMeetingPassword;
    private TextView tvShare;
    /**
     * Must equal the literal 123 passed to selector.select in share, or onActivityResult ignores
     * the result.
     */
    private final int SELECT_REQUEST = 123;
    /**
     * roomId and password start as the Intent extras and are overwritten with the field text on
     * each share tap; onActivityResult sends these values.
     */
    private String roomId;
    private String password;

    /**
     * Either extra may be null or empty, in which case initData leaves that field blank.
     */
    public static void startActivity(Context context, String roomId, String password) {
        Intent intent = new Intent(context, ShareMeetingActivity.class);
        intent.putExtra(ROOM_ID, roomId);
        intent.putExtra(ROOM_PASSWORD, password);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_meeting);
        initTopBar();
        initView();
        initData();
    }

    private void initTopBar() {
        mTopBar = TopBar.inflate(this);
        mTopBar
                .title(R.string.share_meeting_title)
                .leftImg(R.drawable.top_back_blue, v -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
    }

    private void initView() {
        etMeetingId = (EditText) findViewById(R.id.et_meeting_id);
        etMeetingPassword = (EditText) findViewById(R.id.et_meeting_password);
        tvShare = (TextView) findViewById(R.id.tv_share);
        tvShare.setOnClickListener(v -> {
            share();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Enables the share button only while the id field has text. Because the watcher is added
        // before initData runs, setText there counts as an edit and enables the button when an id
        // was passed; without one, the button keeps its layout state until the first edit.
        etMeetingId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    tvShare.setEnabled(false);
                } else {
                    tvShare.setEnabled(true);
                }
            }
        });
    }

    private void initData() {
        roomId = getIntent().getStringExtra(ROOM_ID);
        password = getIntent().getStringExtra(ROOM_PASSWORD);
        if (!TextUtils.isEmpty(roomId)) {
            etMeetingId.setText(roomId);
            // Moves the cursor to the end of the prefilled text.
            etMeetingId.setSelection(roomId.length());
        }
        if (!TextUtils.isEmpty(password)) {
            etMeetingPassword.setText(password);
            etMeetingPassword.setSelection(password.length());
        }
    }

    private void share() {
        // The share count event is recorded only while a meeting is in progress.
        if (MeetingManager.getInstance().inMeeting()) {
            // 分享次数
            CountlyStatistics.onCountEvent("meeting_online_share");
        }
        roomId = etMeetingId.getText().toString();
        password = etMeetingPassword.getText().toString();
        // Checked here as well, since the button's enabled state follows the text only after a
        // change.
        if (!TextUtils.isEmpty(roomId)) {
            Selector selector = new Selector.Builder().setTitle(getString(R.string.select_title)).build();
            // The selection comes back in onActivityResult under SELECT_REQUEST.
            selector.select(this, 123);
        } else {
            showToast(R.string.share_id_empty);
            etMeetingId.requestFocus();
        }

    }

    @Override
    protected ShareMeetingPresenter initPresenter() {
        // Keeps its own reference to the presenter as well as returning it.
        mPresenter = new ShareMeetingPresenterImpl();
        return mPresenter;
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results do nothing and leave the screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_REQUEST) {
            // The chosen users are read from SelectManager's shared state, not from the result
            // Intent, and released once their employee ids are copied.
            HashSet<SelectUser> selects = SelectManager.getSelects();
            List<String> targetEmpId = new ArrayList<>();
            for (SelectUser select : selects) {
                targetEmpId.add(select.getEmpId());
            }
            // With no one chosen nothing is sent, yet the success toast still shows and the screen
            // closes.
            if (!targetEmpId.isEmpty()) {
                IMRouter.sendConferences(this, targetEmpId, roomId, password, false);
            }
            SelectManager.release();
            Toast.makeText(this, R.string.share_success, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on touch-down; if KeyboardUtils judges the touch to be outside the focused
        // view, the soft keyboard is hidden, and the event always continues to normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (KeyboardUtils.isShouldHideKeyboard(v, ev)) {
                KeyboardUtils.hideKeyboard(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
