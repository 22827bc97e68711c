/*
 * Shows the settings screen for a one-to-one chat. The screen displays the peer's avatar, name and
 * company, offers pin and mute toggles, can clear or search the local history, and can add members
 * to turn the chat into a group. The peer and session id arrive as intent extras from
 * startForResult, and onCreate binds the views before initData reads those extras. Toggle clicks
 * go to the presenter, which calls back setConversationInfo or setMuteNotice so each toggle is
 * reset to the stored state after every attempt. Adding members runs the selector, then opens
 * either a direct chat or the group-name screen, and the selector reopens if that screen is
 * cancelled.
 */
package com.jallaza.im.ui.chatting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.notification.MuteNotificationManager;
import com.jallaza.im.ui.group.SetupGroupNameActivity;
import com.jallaza.im.ui.historymsg.SearchHistoryMainActivity;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.module.user.activity.UserDetailActivity;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.BaiduStatistics;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import commondialog.CommonDialogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ChattingDetailActivity extends BaseActivity<ChattingDetailPresenter> implements ChattingDetailPresenter
        .ChattingDetailView {

    private static final String USER_INFO = "user_info";
    private static final String SESSION_ID = "sessionId";
    /**
     * Request codes let onActivityResult tell which screen returned: the group-name screen uses 66
     * and the member selector uses 77.
     */
    private static final int SETUP_GROUP_NAME_REQUEST_CODE = 66;
    private static final int ADD_MEMBER_REQUEST_CODE = 77;
    private ChattingDetailPresenter mPresenter;
    private TextView tvDisplayName;
    private TextView tvCompany;
    private ToggleButton tbSetTop;
    private ToggleButton tbNotice;
    /**
     * Last known pin and mute states. The click handlers send the negation of these to the
     * presenter, and fall back to them to undo the toggle's own flip.
     */
    private boolean isTop;
    private boolean isMuteNotice;
    private ImageView ivAvatar;
    /**
     * Stays null until the presenter delivers the conversation through setConversationInfo; until
     * then, pin and mute clicks change nothing.
     */
    private Conversation mConversation;
    private String mSessionId;
    private UserInfo mUserInfo;
    /**
     * 标题栏，免打扰时显示免打扰图标
     */
    private TopBar mTopBar;
    private String displayName;
    private String empId;
    private String myEmpId;
    /**
     * members and loginNames are filled in parallel, index for index, for the group-name screen,
     * and both are cleared on each selector result.
     */
    private List<String> members = new ArrayList<>();
    private List<String> loginNames = new ArrayList<>();
    private String login;
    /**
     * Largest number of users the selector allows. initData raises it from 48 to 49 when the peer
     * is the logged-in user.
     */
    private int maxCount = 48;

    /**
     * initData reads the peer's fields from userInfo, so callers must supply one along with the
     * session id.
     */
    public static void startForResult(Activity activity, String sessionId, UserInfo userInfo, int requestCode) {
        Intent intent = new Intent(activity, ChattingDetailActivity.class);
        intent.putExtra(SESSION_ID, sessionId);
        intent.putExtra(USER_INFO, userInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatting_detail);
        // Views must be found before initData, which writes text into them and attaches more
        // listeners.
        initView();
        initData();
    }

    @Override
    protected ChattingDetailPresenter initPresenter() {
        // Kept as a typed field so the screen can call presenter methods directly.
        mPresenter = new ChattingDetailPresenterImpl();
        return mPresenter;
    }

    private void initView() {
        initTopBar(this);
        tvDisplayName = findViewById(R.id.tv_display_name);
        tvCompany = findViewById(R.id.tv_company);
        tbSetTop = findViewById(R.id.tb_top);
        tbNotice = findViewById(R.id.tb_notice);
        ivAvatar = findViewById(R.id.iv_avatar);
        findViewById(R.id.tv_add_member).setOnClickListener(v -> {
            addMember();//添加成员
            BaiduStatistics.onEvent(ChattingDetailActivity.this, "chat_dialog_person_add",
                    "\u6d88\u606f_\u5355\u804a_\u804a\u5929\u8bbe\u7f6e_\u6dfb\u52a0\u65b0\u6210\u5458");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.rl_clear).setOnClickListener(v -> {//清空聊天
            BaiduStatistics.onEvent(ChattingDetailActivity.this, "chat_dialog_person_clear",
                    "\u6d88\u606f_\u5355\u804a_\u804a\u5929\u8bbe\u7f6e_\u6e05\u7a7a\u804a\u5929\u8bb0\u5f55");
            clearMessage();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.tv_single_search_history).setOnClickListener(v -> {//查找聊天记录
            BaiduStatistics.onEvent(ChattingDetailActivity.this, "chat_dialog_person_content",
                    "\u6d88\u606f_\u5355\u804a_\u804a\u5929\u8bbe\u7f6e_\u67e5\u627e\u804a\u5929\u5185\u5bb9");
            SearchHistoryMainActivity.start(ChattingDetailActivity.this, mSessionId, false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 初始化单聊的TopBar
     */
    private void initTopBar(Activity activity) {
        // The mute icon is placed on the right of the title here, then shown or hidden later by
        // setMuteNotice.
        mTopBar = TopBar.inflate(activity);
        mTopBar.leftImg(R.drawable.top_back_blue, v -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .title(R.string.chatting_detail_title)
                .titleRightImg(R.drawable.iv_mute_notice_grey);

    }

    private void initData() {
        // The logged-in user's employee id, compared with the peer's to detect a chat with
        // oneself.
        myEmpId = CommonHelper.getLoginConfig().getmUserInfo().getEmpId();
        Intent intent = getIntent();
        mSessionId = intent.getStringExtra(SESSION_ID);
        mUserInfo = (UserInfo) intent.getSerializableExtra(USER_INFO);
        displayName = mUserInfo.getDisplayName();
        String userId = mUserInfo.getId();
        empId = mUserInfo.getEmpId();
        // Example: in a chat with yourself, empId equals myEmpId, so the selector limit becomes 49
        // instead of 48.
        if (myEmpId.equals(empId)) {
            maxCount = 49;
        }
        login = mUserInfo.getEmpAdname();
        tvDisplayName.setText(displayName);
        tvCompany.setText(mUserInfo.getCompanyName());
        // The result comes back asynchronously through setConversationInfo, which is what makes
        // mConversation non-null.
        mPresenter.syncConversation(mSessionId);
        MFImageHelper.setAvatar(mUserInfo.getAvatar(), ivAvatar, DrawableUtil.getDefaultIcon(mUserInfo.getGender()), mUserInfo.getUpdateDate());
        findViewById(R.id.rl_user_info).setOnClickListener(v -> {//人员信息（头像、姓名、公司）
            // If userId is empty, a toast naming the user is shown instead of opening the detail
            // page.
            skipUserDetailActivity(displayName, userId);
            BaiduStatistics.onEvent(ChattingDetailActivity.this, "chat_dialog_person_personnel",
                    "\u6d88\u606f_\u5355\u804a_\u804a\u5929\u8bbe\u7f6e_\u4eba\u5458\u4fe1\u606f\uff08\u5934\u50cf\u3001\u59d3\u540d\u3001\u516c\u53f8\uff09");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // A ToggleButton has already flipped itself when this listener runs. Without a
        // conversation, the flip is undone from isTop; otherwise the presenter's callback sets the
        // final state.
        tbSetTop.setOnClickListener(v -> {//置顶聊天
            if (mConversation != null) {
                BaiduStatistics.onEvent(ChattingDetailActivity.this, "chat_dialog_person_top",
                        "\u6d88\u606f_\u5355\u804a_\u804a\u5929\u8bbe\u7f6e_\u7f6e\u9876\u804a\u5929");
                mPresenter.setSessionToTop(mConversation, !isTop);
            } else {
                tbSetTop.setChecked(isTop);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //初始化该会话的消息免打扰状态
        setMuteNotice();
        tbNotice.setOnClickListener(v -> {//消息免打扰
            if (mConversation != null) {
                BaiduStatistics.onEvent(ChattingDetailActivity.this, "chat_dialog_person_disturb",
                        "\u6d88\u606f_\u5355\u804a_\u804a\u5929\u8bbe\u7f6e_\u6d88\u606f\u514d\u6253\u6270");
                mPresenter.setMuteNotice(mSessionId, !isMuteNotice);
            } else {
                tbNotice.setChecked(isMuteNotice);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Local messages are deleted only after the user confirms; cancel just dismisses the dialog.
     */
    private void clearMessage() {
        CommonDialogUtil.createTitleDialog(ChattingDetailActivity.this, getString(R.string.chatting_detail_clear_alert, displayName),
                R.string.confirm, dialog -> {
                    dialog.dismiss();
                    mPresenter.deleteLocalMessage(mSessionId);
                }, R.string.cancle, commonDialog -> commonDialog.dismiss());
    }

    private void skipUserDetailActivity(String userDisplayName, String userId) {
        if (!TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(this, UserDetailActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        } else {
            Toast.makeText(this, String.format(getString(R.string.user_not_exist), userDisplayName), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes the peer to SelectManager.addNotSelect, then opens a selector that allows no outside
     * users and not the current user, capped at maxCount.
     */
    private void addMember() {
        SelectUser su = new SelectUser();
        su.setEmpId(empId);
        SelectManager.addNotSelect(su);
        Selector.Builder builder = new Selector.Builder()
                .setTitle(getString(R.string.chatting_detail_add_member))
                .allowOutsider(false)
                .canSelectMe(false)
                .setMaxMembers(maxCount);

        // The picks come back in onActivityResult under ADD_MEMBER_REQUEST_CODE.
        builder.build().select(ChattingDetailActivity.this, ADD_MEMBER_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == ADD_MEMBER_REQUEST_CODE) {
                //跳转至设置群聊名称页面
                HashSet<SelectUser> selectCache = SelectManager.getSelects();
                // In a chat with yourself where exactly one user is picked, no group is formed;
                // instead, a direct chat opens with that user, whose id is built by
                // UserTypeUtil.toImId.
                if (myEmpId.equals(empId) && selectCache.size() == 1) {
                    //与自己的会话中只选择了一个用户，直接发起单聊
                    for (SelectUser selectUser : selectCache) {
                        if (selectUser.getEmpId() != null) {
                            ChattingActivity.start(ChattingDetailActivity.this, UserTypeUtil.toImId(selectUser.getEmpId(), 1), selectUser.getDisplayName());
                            break;
                        }
                    }
                } else {
                    members.clear();
                    loginNames.clear();
                    // The peer goes first. For example, peer A plus picks B and C gives members
                    // [A, B, C] with matching login names; picks with a null empId are skipped in
                    // both lists.
                    members.add(empId);
                    loginNames.add(login);
                    for (SelectUser selectUser : selectCache) {
                        if (selectUser.getEmpId() != null) {
                            members.add(selectUser.getEmpId());
                            loginNames.add(selectUser.getAdName());
                        }
                    }
                    toSetupGroupName();
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling the group-name screen sends the user back to the selector rather than to
            // this screen.
            if (SETUP_GROUP_NAME_REQUEST_CODE == requestCode) {
                addMember();
            }
        }
    }

    private void toSetupGroupName() {
        if (!members.isEmpty()) {
            SetupGroupNameActivity.startForResult(ChattingDetailActivity.this,
                    members, loginNames, true, SETUP_GROUP_NAME_REQUEST_CODE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases SelectManager's shared state, which addMember and onActivityResult rely on,
        // when the screen is destroyed.
        SelectManager.release();
    }

    @Override
    public void setConversationInfo(Conversation conversation) {
        // A top value of 1 means pinned, and any other value means unpinned. The conversation is
        // stored so later pin and mute clicks can act on it.
        isTop = conversation.getTop() == 1;
        tbSetTop.setChecked(isTop);
        mConversation = conversation;
    }

    @Override
    public void setMuteNotice() {
        // The session counts as muted when its id is in MuteNotificationManager's set; the top
        // bar's mute item is shown or hidden to match.
        isMuteNotice = MuteNotificationManager.getInstance().
                getMuteSessionSet().contains(mSessionId);

        tbNotice.setChecked(isMuteNotice);
        if (isMuteNotice) {
            mTopBar.show(5);
        } else {
            mTopBar.hide(5);
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showFail(int error) {
        // error is a string resource id, so the int overload of makeText is used.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getActivityContext() {
        return this;
    }
}
