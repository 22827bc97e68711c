/*
 * Shows a group invitation and lets the logged-in user ask to join. start packs the group id, an
 * invite uuid, an inviter id, the group name, a member count and a status code into the intent.
 * initData shows the name and count and, for codes 1 to 3, reveals the invalid-QR panel. The join
 * button passes the stored ids plus the user's employee id and AD name to JoinGroupPresenter.
 * jumpGroupChatting opens the group chat and showError toasts, as the view side of that presenter.
 */
package com.jallaza.im.ui.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.jallaza.im.ui.chatting.ChattingActivity;
import com.jallaza.im.ui.group.presenter.JoinGroupPresenter;
import com.jallaza.im.ui.group.presenter.JoinGroupPresenterImpl;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.UnknownFormatConversionException;

public class JoinGroupActivity extends BaseActivity<JoinGroupPresenter> implements JoinGroupPresenter.JoinGroupView {

    private static final String TAG = "JoinGroupActivity";

    private String userName;
    private String loginName;
    /**
     * Read from the intent in initData and sent unchanged by the join button.
     */
    private String uuid, fromId, groupId;
    private static final String UUID = "uuid";
    private static final String FROMID = "fromId";
    /**
     * The key strings are used as written by both start and initData, so the two must stay in
     * step.
     */
    private static final String GROUID = "grouId";
    private static final String GROUPNAME = "groupName";
    private static final String CODE = "success";
    private static final String COUNT = "count";
    @BindView(R.id.join_name)
    TextView mJoinName;
    @BindView(R.id.join_count)
    TextView mJoinCount;
    @BindView(R.id.join_join)
    Button mJoinJoin;

    private JoinGroupPresenter mJoinGroupPresenter;

    /**
     * count is passed as text and formatted into a resource string; code selects the invalid-QR
     * state.
     */
    public static void start(Activity activity, String groupId, String uuid, String fromId, String groupName, String count, int code) {
        Intent i = new Intent(activity, JoinGroupActivity.class);
        i.putExtra(UUID, uuid);
        i.putExtra(CODE, code);
        i.putExtra(FROMID, fromId);
        i.putExtra(GROUID, groupId);
        i.putExtra(GROUPNAME, groupName);
        i.putExtra(COUNT, count);
        activity.startActivity(i);
    }

    /**
     * Only the status code is set, and the name, count and ids stay null.
     */
    public static void start(Activity activity, int code) {
        start(activity, null, null, null, null, null, code);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_group);
        ButterKnife.bind(this);
        initData();
        initview();
    }

    private void initData() {
        // getExtras is non-null here because start always adds extras; a missing code reads as 0,
        // which leaves the normal join view.
        int code = getIntent().getExtras().getInt(CODE);
        uuid = getIntent().getExtras().getString(UUID);
        groupId = getIntent().getExtras().getString(GROUID);
        fromId = getIntent().getExtras().getString(FROMID);
        String name = getIntent().getExtras().getString(GROUPNAME);
        String count = getIntent().getExtras().getString(COUNT);

        mJoinName.setText(TextUtils.isEmpty(name) ? null : name);
        if (!TextUtils.isEmpty(count)) {
            // A count the format string can't take is only logged, and the count view keeps its
            // layout text.
            try {
                mJoinCount.setText(String.format(getContext().getResources().getString(R.string.group_count), count));
            } catch (UnknownFormatConversionException e) {
                XLog.e(TAG, "count===" + count);
            }
        }
        // Codes 1 to 3 show the invalid-QR panel; any other value leaves the join view as laid
        // out.
        switch (code) {
            case 1:
            case 2:
            case 3:
                dealInvaledQr(code);
                break;
            default:
                break;
        }
    }

    private void dealInvaledQr(int code) {
        ViewStub mQrInvaild = findViewById(R.id.qr_invalid);
        // Making the stub visible inflates it, which is why the text views inside are looked up
        // only after this call.
        mQrInvaild.setVisibility(View.VISIBLE);
        TextView vTv1;
        TextView vTv2;
        // Codes 2 and 3 each put their own message in the first line and hide the second; code 1
        // keeps both lines as laid out.
        if (2 == code) {
            vTv1 = findViewById(R.id.qr_invalid_tv1);
            vTv2 = findViewById(R.id.qr_invalid_tv2);
            vTv1.setText(getContext().getResources().getString(R.string.qrcode_group_dissmiss));
            vTv2.setVisibility(View.GONE);
        } else if (3 == code) {
            vTv1 = findViewById(R.id.qr_invalid_tv1);
            vTv2 = findViewById(R.id.qr_invalid_tv2);
            vTv1.setText(getContext().getResources().getString(R.string.qrcode_inveter_out));
            vTv2.setVisibility(View.GONE);
        }
    }

    @Override
    protected JoinGroupPresenter initPresenter() {
        mJoinGroupPresenter = new JoinGroupPresenterImpl();
        return mJoinGroupPresenter;
    }

    private void initview() {
        // The lambda reads loginName and userName at tap time, so it sees the values filled in
        // just below.
        mJoinJoin.setOnClickListener(
                view -> {
                    joinGroup(fromId, groupId, loginName, userName, uuid);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });

        //userinfo
        UserInfo userInfo = CommonHelper.getLoginConfig().getmUserInfo();
        userName = userInfo.getEmpId();
        loginName = userInfo.getEmpAdname();
        initTopBar(this);
    }

    private void initTopBar(final Activity activity) {
        TopBar.inflate(activity)
                .leftImg(R.drawable.top_back_blue, view -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                })
                .title(R.string.group_detail_group_name_qrcode);

    }

    private void joinGroup(String groupOwnerId, final String groupId, String loginName, String userName, String uuid) {
        // fromId is passed in the group owner id position.
        mJoinGroupPresenter.joinGroup(groupOwnerId,groupId,loginName,userName,uuid);
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void jumpGroupChatting(Context context, String chatId, String chatName) {
        ChattingActivity.start(context, chatId, chatName, TAG);
    }

    @Override
    public Context getContext() {
        // initData also reads resources through this.
        return this;
    }
}
