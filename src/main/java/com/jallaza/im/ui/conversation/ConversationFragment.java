package com.jallaza.im.ui.conversation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallaza.base.BaseFragment;
import com.jallaza.base.TopBar;
import com.jallaza.im.R;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.ConversationData;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.Subscription;
import com.jallaza.im.data.remote.sdkproxy.SDKCoreProxy;
import com.jallaza.im.ui.chatting.ChattingActivity;
import com.jallaza.im.ui.group.ScanActivity2;
import com.jallaza.im.ui.group.SetupGroupNameActivity;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.notification.NotificationPermissionUtil;
import com.briroza.platform.common.notification.NotificationUtil;
import com.briroza.platform.common.screemshot.ScreenShotManager;
import com.briroza.platform.common.utils.BaiduStatistics;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.popupwindow.CommonPopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import commondialog.CommonDialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows either the normal conversation list or the subscription list, chosen by the
 * ConversationConfig in the arguments; the presenter pushes data back through the View callbacks.
 */
public class ConversationFragment extends BaseFragment<ConversationPresenter> implements ConversationPresenter.View {

    private static final String TAG = "ConversationFragment";

    private static final float DARK_ALPHA = 0.5f;

    private static final int DEFAULTH = 92;
    private static final int SETUP_GROUP_NAME_REQUEST_CODE = 666;
    private static final int ADD_MEMBER_REQUEST_CODE = 777;

    public static final int REQUEST_TO_CHATTING = 1;

    private ConversationConfig mConfig;
    private ConversationPresenter mConversationPresenter;

    private ConversationAdapter mConversationAdapter;

    @BindView(R.id.conversation_list)
    RecyclerView rvConversation;

    @BindView(R.id.stop_run)
    TextView tvStopRun;

    TopBar mTopBar;

    @BindView(R.id.right_img)
    ImageView mRightImg;
    private CommonPopupWindow mIndictor;//点击窗口
    private RelativeLayout rlChatStart;
    private RelativeLayout rlChatScan;

    /**
     * Set by a title tap and reset 1500 ms later on a Timer thread; a second tap while it is true
     * scrolls to the top.
     */
    private boolean backFlag = false;
    private Activity mActivity;


    /**
     * These three lists are filled together, so the same index always refers to the same selected
     * user.
     */
    private List<String> members = new ArrayList<>();
    private List<String> loginNames = new ArrayList<>();
    private List<String> displayNames = new ArrayList<>();

    /**
     * Create this fragment only through newInstance or newSubscription: onCreateView, initTopBar
     * and onDestroyView read mConfig without a null check.
     */
    public static ConversationFragment newInstance() {
        ConversationFragment fragment = new ConversationFragment();
        Bundle args = new Bundle();
        args.putParcelable("ConversationConfig", new ConversationConfig(false));
        fragment.setArguments(args);
        return fragment;


    }

    /**
     * Same as newInstance, but the config is flagged as the subscription list.
     */
    public static ConversationFragment newSubscription() {
        ConversationFragment fragment = new ConversationFragment();
        Bundle args = new Bundle();
        args.putParcelable("ConversationConfig", new ConversationConfig(true));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached for the top bar clicks, the popup menu and the notification check, which run
        // after attach.
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mConfig = args.getParcelable("ConversationConfig");
        }
    }

    @Override
    protected ConversationPresenter initPresenter() {
        mConversationPresenter = new ConversationPresenterImpl(getActivity());
        return mConversationPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the framework attaches the returned view.
        View v = inflater.inflate(R.layout.fragment_conversation, null, false);
        initTopBar(v);
        super.onCreateView(inflater, container, savedInstanceState);

        // Injects rvConversation, tvStopRun and mRightImg, so it must run before initStopRunTips
        // and the RecyclerView setup.
        ButterKnife.bind(this, v);
        initStopRunTips();
        rvConversation.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A zero change duration makes frequent item updates redraw without a cross-fade.
        rvConversation.getItemAnimator().setChangeDuration(0);
        // The second argument is true for the normal list and false for the subscription list.
        mConversationAdapter = new ConversationAdapter(mConversationPresenter, !mConfig.isSubscription());
        rvConversation.setAdapter(mConversationAdapter);

        // Only the normal list asks for connection state, which comes back through updateState.
        if (mConfig.isSubscription()) {
            mConversationPresenter.getSubscriptionConversations();
        } else {
            mConversationPresenter.getConnectState();
            mConversationPresenter.getConversations();
        }
        return v;
    }

    /**
     * The span covers only the download text after the tip. For example, a 10-char tip and a
     * 4-char download give a clickable range of 10 to 14.
     */
    private void initStopRunTips() {
        String tip = getString(R.string.stop_run_tip);
        String download = getString(R.string.stop_run_download_thunbu);

        SpannableString spannableString = new SpannableString(tip + download);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://www.app-portal.example/download.html");
                intent.setData(content_url);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the default link color and underline are replaced by
                // this blue bold style.
                ds.setColor(Color.parseColor("#2288EE"));
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }, tip.length(), tip.length() + download.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvStopRun.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        tvStopRun.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The subscription list scrolls on a single title tap and has a back button; the normal list
     * needs a double tap and offers clear-unread and the add menu.
     */
    private void initTopBar(View v) {
        mTopBar = TopBar.inflate(v);
        if (mConfig.isSubscription()) {
            mTopBar.title(R.string.subscript, view -> {
                onTitleClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }).leftImg(R.drawable.top_back_blue, view -> {
                mActivity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        } else {
            mTopBar.hide(0)
                    .title(R.string.im_news, view -> {
                        onTitleDoubleClick();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    })
                    .leftText(R.string.im_clear_red, view -> {
                        showClearDialog();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    })
                    .rightImg(R.drawable.chat_add_setting, view -> {
                        showMenu();
                        BaiduStatistics.onEvent(getActivity(), "chat_add", "消息_添加");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
        }
    }

    /**
     * Asks for confirmation before all unread counts are cleared.
     */
    private void showClearDialog() {
        CommonDialogUtil.createTitleDialog(getActivity(), R.string.im_clear_red_note,
                R.string.confirm, dialog -> {
                    dialog.dismiss();

                    mPresenter.clearAllReadCount();
                },
                R.string.cancle, idialog -> idialog.dismiss());
    }

    @Override
    public void onResume() {
        super.onResume();
        SDKCoreProxy.getInstance().checkConnection();
        // Paired with onPageEnd in onPause to time how long the list is shown.
        Statistics.onPageStart("chat_listtime");
        XLog.d(TAG, "====onResume====");
        updateNotice();
    }

    /**
     * 更新推送提示状态
     */
    private void updateNotice() {
        if (mConversationAdapter != null) {
            boolean isEnabled = NotificationPermissionUtil.isNotificationEnabled(mActivity);
            mConversationAdapter.updateNoticeWarn(isEnabled);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Statistics.onPageEnd("chat_listtime");
    }

    /**
     * Tells NotificationUtil whether the chat list is the visible page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            NotificationUtil.getInstance().setIsChatFragment(true);
            ScreenShotManager.getInstance().startListener("吉信");
        } else {
            NotificationUtil.getInstance().setIsChatFragment(false);
        }
    }

    @Override
    public void onDestroyView() {
        XLog.i(TAG, "onDestroyView");
        // Leaving the subscription list clears the unread count of the "~subscribe" conversation.
        if (mConfig.isSubscription()) {
            mConversationPresenter.clearReadCount("~subscribe");
        }
        mConversationPresenter.unregister(this);
        super.onDestroyView();
    }

    public void onTitleClick() {
        toTop();
    }

    // Scrolls to the top only when the title is tapped twice within 1.5 seconds
    public void onTitleDoubleClick() {
        if (backFlag) {
            toTop();
        }
        backFlag = true;
        // Each tap schedules its own reset, so an earlier tap's timer can clear the flag set by a
        // later tap.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                backFlag = false;
            }
        }, 1500);
    }

    private void showMenu() {
        TypedValue typedValue = new TypedValue();
        mActivity.getTheme().resolveAttribute(R.attr.size_92dp_888, typedValue, true);
        final TypedArray typedArray = mActivity.obtainStyledAttributes(typedValue.resourceId, new int[]
                {R.attr.size_92dp_888, R.attr.size_137dp_777});
        // Only index 0 is read. DEFAULTH is the pixel fallback when it cannot be resolved.
        int pixelSize = typedArray.getDimensionPixelSize(0, DEFAULTH);
        typedArray.recycle();

        initPopupWindow(pixelSize);
        // Must follow initPopupWindow, whose view callback assigns rlChatStart and rlChatScan.
        rlChatStart.setOnClickListener(v -> {
            mIndictor.dismiss();
            addMembers();
            BaiduStatistics.onEvent(getActivity(), "chat_add_newpeoplechat", "消息_添加_发起群聊");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        rlChatScan.setOnClickListener(v -> {
            mIndictor.dismiss();
            ScanActivity2.start(mActivity);
            BaiduStatistics.onEvent(getActivity(), "chat_add_scan", "消息_添加_扫一扫");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        int[] location = new int[2];
        mRightImg.getLocationOnScreen(location);
        int x = location[0];
        // Places the menu 40 dp below the icon's top. At density 3 that is 120 px.
        int y = location[1] + ScreenUtils.dp2px(getActivity(), 40);
        mIndictor.showAtLocation(mRightImg, Gravity.TOP, x, y);
    }

    private void initPopupWindow(int pixelSize) {
        mIndictor = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.chat_setting_menu)
                .setBackGroundLevel(DARK_ALPHA)
                .setWidthAndHeight(WindowManager.LayoutParams.WRAP_CONTENT, pixelSize)
                .setOutsideTouchable(true)
                .setViewOnclickListener((view1, layoutResId) -> {
                    rlChatStart = view1.findViewById(R.id.rl_start_chat);
                    rlChatScan = view1.findViewById(R.id.rl_scan);
                }).create();
        // With a focusable popup, the back key dismisses the menu.
        mIndictor.setFocusable(true);
    }

    /**
     * Excludes outsiders and the current user and caps the selection at 50. The result returns
     * with ADD_MEMBER_REQUEST_CODE.
     */
    private void addMembers() {
        new Selector.Builder()
                .setTitle(getString(R.string.chatting_detail_add_member))
                .allowOutsider(false)
                .canSelectMe(false)
                .setMaxMembers(50)
                .build().select(getActivity(), ADD_MEMBER_REQUEST_CODE);

    }

    @Override
    public void updateState(String state, boolean netError) {
        // The subscription list keeps its fixed title, and connection state is ignored.
        if (mConfig.isSubscription()) return;
        if (mTopBar != null) {
            // Replaces the title text and re-registers the double-tap listener on it.
            mTopBar.title(state, view -> {
                onTitleDoubleClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
        mConversationAdapter.updateNetError(netError);
    }

    @Override
    public void updateConversation(ConversationData data) {
        mConversationAdapter.updateConversations(data);
    }

    @Override
    public void updateGroup(Group group) {
        mConversationAdapter.updateGroup(group);
    }

    @Override
    public void updateMuteState() {
        mConversationAdapter.updateMuteState();
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void toTop() {
        // No scroll when the fragment is hidden or the list is empty.
        if (!isVisible() || mConversationAdapter.getItemCount() <= 0)
            return;
        rvConversation.smoothScrollToPosition(0);
    }

    @Override
    public void updateSubscription(Subscription subscription) {
        mConversationAdapter.updateSubscription(subscription);
        Log.d("Subscription", "updateSubscription");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADD_MEMBER_REQUEST_CODE) {
                members.clear();
                loginNames.clear();
                displayNames.clear();
                // Users without an emp id are skipped in all three lists at once, which keeps the
                // indexes aligned.
                for (SelectUser user : SelectManager.getSelects()) {
                    if (user.getEmpId() != null) {
                        members.add(user.getEmpId());
                        loginNames.add(user.getAdName());
                        displayNames.add(user.getDisplayName());
                    }
                }
                dealMemberSelected();
            } else if (requestCode == SETUP_GROUP_NAME_REQUEST_CODE) {
                // group created; nothing else to do here
            } else if (requestCode == REQUEST_TO_CHATTING) {
                if (mConversationAdapter == null)
                    return;
                // Refreshes the list after returning from the chatting screen.
                synchronized (mConversationAdapter) {
                    mConversationAdapter.notifyDataSetChanged();
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancelling the group-name screen reopens member selection.
            if (requestCode == SETUP_GROUP_NAME_REQUEST_CODE) {
                addMembers();
            }
        }
    }

    /**
     * Zero members does nothing, one opens a direct chat, and two or more go to group naming.
     */
    private void dealMemberSelected() {
        int memberCount = members.size();
        if (memberCount > 1) {
            toSetupGroupName();
        } else if (memberCount == 1) {
            toP2P();
        }
    }

    private void toP2P() {
        // The selection is released only on the direct-chat path; the group path leaves it in
        // SelectManager.
        SelectManager.release();
        String loginName = members.get(0);
        String displayName = displayNames.get(0);
        ChattingActivity.start(getActivity(), UserTypeUtil.toImId(loginName, 1), displayName);
    }

    private void toSetupGroupName() {
        if (!members.isEmpty()) {
            SetupGroupNameActivity.startForResult(getActivity(), members, loginNames, false, SETUP_GROUP_NAME_REQUEST_CODE);
        }
    }
}
