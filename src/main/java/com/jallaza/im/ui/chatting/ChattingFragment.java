/*
 * Runs the chat screen for one session. It reads the session id, conversation and optional anchor
 * message from the host activity's intent, picks a ChattingType from the session id, and then
 * builds the top bar, message list, send bar, emoji and more panels, call-join bar and
 * multi-select bars to suit that type. User actions become calls on ChattingPresenter, and the
 * presenter calls back through the ChattingView methods here to insert, update or clear messages,
 * refresh titles and counts, and show sheets and dialogs. Text in the input box is mirrored into
 * mImTextMessage together with its list of @-mentioned users, and sending and draft saving both
 * read that mirror. Screens started from here report back through onActivityResult keyed by the
 * REQUEST_ constants, and onDestroyView saves or clears the draft before teardown.
 */
package com.jallaza.im.ui.chatting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallaza.base.BaseFragment;
import com.jallaza.base.TopBar;
import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.base.route.TempRouter;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.FileAccessor;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.MediaPlayTools;
import com.jallaza.im.common.utils.MessageComparator;
import com.jallaza.im.common.utils.MessageUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.MessageDataMonitor;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.GroupMember;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.data.persistence.Subscription;
import com.jallaza.im.kpswitcher.util.KPSwitchConflictUtil;
import com.jallaza.im.kpswitcher.util.KeyboardUtil;
import com.jallaza.im.kpswitcher.widget.KPSwitchPanelLinearLayout;
import com.jallaza.im.notification.MuteNotificationManager;
import com.jallaza.im.preview.PreTextActivity;
import com.jallaza.im.ui.chatting.adapter.MessagesAdapter;
import com.jallaza.im.ui.chatting.adapter.menu.SubscribeMenu;
import com.jallaza.im.ui.chatting.model.ImTextMessage;
import com.jallaza.im.ui.chatting.model.SimpleUserInfo;
import com.jallaza.im.ui.chatting.panel.MorePanelManger;
import com.jallaza.im.ui.chatting.record.AudioRecordHolder;
import com.jallaza.im.ui.cloud.CloudExplorerActivity;
import com.jallaza.im.ui.cloud.entities.GeneralFileInfo;
import com.jallaza.im.ui.collection.CollectionActivity;
import com.jallaza.im.ui.expression.ExpressionManagerActivity;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.jallaza.im.ui.group.GroupDetailActivity;
import com.jallaza.im.ui.group.GroupMemberListActivity;
import com.jallaza.im.ui.latestimage.LatestImageActivity;
import com.jallaza.im.ui.subscriber.setting.SubscriberSettingActivity;
import com.jallaza.im.ui.subscription.entities.SubscriBean;
import com.jallaza.im.view.FirstTouchRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.briroza.platform.common.emoji.EmotionSpanUtil;
import com.briroza.platform.common.emoji.view.EmotionView;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.selector.data.SelectUser;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.picker.PickPhotoHelper;
import com.briroza.platform.common.picker.model.MediaInfo;
import com.briroza.platform.common.picker.model.PhotoInfo;
import com.briroza.platform.common.picker.model.VideoInfo;
import com.briroza.platform.common.utils.BaiduStatistics;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.common.utils.PhoneUtil;
import com.briroza.platform.common.utils.Statistics;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.helper.MFSPHelper;
import com.briroza.platform.framework.helper.TimeCalibrator;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.popupwindow.CommonPopupWindow;
import com.briroza.platform.framework.widget.WaterMarkView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import commondialog.CommonDialog;
import commondialog.CommonDialogUtil;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the ChattingView that the presenter drives; a few of those callbacks, such as
 * initUnreadView and initVoiceJoin, are also called from this class during setup.
 */
public class ChattingFragment extends BaseFragment<ChattingPresenter> implements ChattingPresenter.ChattingView {

    private static final String TAG = "ChattingFragment";

    /**
     * Used both as positions in the two-entry call sheet and as the cases in realClick: 0 starts a
     * video call and 1 a voice call.
     */
    public static final int VIDEO_CALL = 0;
    public static final int VOICE_CALL = 1;

    /**
     * Holds the subscription account's bottom menu entries built by initBottomMenu; it is shown in
     * place of the send bar when the menu switch is unchecked.
     */
    @BindView(R.id.menu_bar_root)
    LinearLayout mBottomMenuRoot;
    @BindView(R.id.voice_mode_icon)
    ImageView mAudioModeIcon;
    @BindView(R.id.voice_mode_text)
    TextView mAudioModeText;
    /**
     * Banner announcing the speaker or earpiece mode; switchAudioMode shows it and hides it again
     * after 3 seconds.
     */
    @BindView(R.id.audio_mode_root)
    RelativeLayout mAudioModeRoot;
    @BindView(R.id.refer_name)
    TextView mReferName;
    @BindView(R.id.refer_content)
    TextView mReferContent;
    /**
     * Reply bar above the input; its tag holds the id of the message or topic being replied to,
     * and sendTextMessage reads that tag when the bar is visible.
     */
    @BindView(R.id.refer_layout)
    RelativeLayout mReferLayout;
    /**
     * Each multi-select action is a container, an icon and a label that are always enabled or
     * disabled together by initMultipleBottomEnable and multipleBottomEnable.
     */
    @BindView(R.id.multiple_forward_one_by_one)
    LinearLayout llForwardOneByOne;
    @BindView(R.id.iv_multiple_forward_one_by_one)
    ImageView ivForwardOneByOne;
    @BindView(R.id.tv_multiple_forward_one_by_one)
    TextView tvForwardOneByOne;
    @BindView(R.id.multiple_forward_merge)
    LinearLayout llForwardMerge;
    @BindView(R.id.iv_multiple_forward_merge)
    ImageView ivForwardMerge;
    @BindView(R.id.tv_multiple_forward_merge)
    TextView tvForwardMerge;
    @BindView(R.id.multiple_collection)
    LinearLayout llMultipleCollection;
    @BindView(R.id.iv_multiple_collection)
    ImageView ivMultipleCollection;
    @BindView(R.id.tv_multiple_collection)
    TextView tvMultipleCollection;
    @BindView(R.id.multiple_delete)
    LinearLayout llMultipleDelete;
    @BindView(R.id.iv_multiple_delete)
    ImageView ivMultipleDelete;
    @BindView(R.id.tv_multiple_delete)
    TextView tvMultipleDelete;
    @BindView(R.id.multiple_bottom_bar)
    LinearLayout llMultipleBottomBar;
    @BindView(R.id.rl_multiple_title)
    RelativeLayout rlMultipleTitle;
    @BindView(R.id.tv_cancel_multiple)
    TextView tvCancelMultiple;
    @BindView(R.id.tv_multiple_title)
    TextView tvMultipleTitle;
    /**
     * Root that hosts the emoji and more panels; KPSwitchConflictUtil swaps it with the soft
     * keyboard so only one of them takes the bottom space at a time.
     */
    @BindView(R.id.kp_switcher_root)
    KPSwitchPanelLinearLayout mPanelRoot;
    @BindView(R.id.message_list)
    FirstTouchRecyclerView mMessageList;
    @BindView(R.id.send_menu_root)
    LinearLayout mSendBarRoot;
    /**
     * The tag of this switcher holds a Boolean that is true while the voice-record button replaces
     * the text box.
     */
    @BindView(R.id.switch_text_or_audio)
    ImageView mVoiceTextSwitcher;
    @BindView(R.id.content_input)
    EditText mContentInputEdt;
    @BindView(R.id.send_settings)
    TextView mSend;
    /**
     * Press-to-record button; AudioRecordHolder takes it over in initSendBar.
     */
    @BindView(R.id.record_voice)
    TextView mSendVoice;
    @BindView(R.id.emoji_panel)
    FrameLayout mEmojPanel;
    @BindView(R.id.more_panel)
    FrameLayout mMorePanel;
    @BindView(R.id.more_plus_switcher)
    FrameLayout mMorePlusSwitcher;

    /**
     * Floating "new messages" button shown when the unread messages do not fit on the first
     * screen; tapping it scrolls or loads up to the first unread one.
     */
    @BindView(R.id.locate_un_read_layout)
    LinearLayout mLocateUnRead;

    @BindView(R.id.un_read_count)
    TextView mUnReadNum;

    @BindView(R.id.group_title_notice_root)
    RelativeLayout mGroupTitleNoticeLayout;

    /**
     * Toggle between the send bar and the subscription bottom menu, shown only for subscription
     * chats that have a menu.
     */
    @BindView(R.id.un_kown_switch_layout)
    RelativeLayout mSwitchLayout;

    /**
     * watermark
     */
    @BindView(R.id.watermarkview)
    WaterMarkView mWaterMark;

    @BindView(R.id.emoji_text_switcher)
	ImageView mEmojiTextSwitcher;

    /**
     * Red point on the more switcher; when it is shown the "new" badge is hidden, and the badge is
     * only shown while the red point is not visible.
     */
    @BindView(R.id.more_plus_red_point)
    View mMorePlusRedPoint;

    @BindView(R.id.more_plus_new)
    View mMorePlusNew;

    private EmotionView       mEmotionView;
    private MessagesAdapter   mMessagesAdapter;

    /**
     * Horizontal list of members already in the group call, filled by updateVoiceConfirmList.
     */
    @BindView(R.id.voice_confirm_layout)
    RecyclerView mVoiceConfirmList;
    @BindView(R.id.voice_join_layout)
    RelativeLayout mVoiceJoinLayout;
    @BindView(R.id.voice_join_confirm_title)
    LinearLayout mVoiceConfirmLayout;

    private VoiceJoinAdapter mVoiceJoinAdapter;

    @BindView(R.id.voice_join_num)
    TextView mVoiceJoinNum;

    /**
     * Popup that previews the latest gallery image; built lazily on the first showLatestImage
     * call.
     */
    private CommonPopupWindow popupWindow;
    /**
     * Set by the popup's view callback while initPopupWindow builds it, so it is only usable after
     * that.
     */
    private ImageView ivLatest;

    private String               mFilePath;
    private String               mDisplayName;
    private String               mAvatarPath;
    /**
     * Last non-empty title set through setTitle(String); reused as the title of the multi-select
     * bar.
     */
    private String               mTitle;
    /**
     * Account user id used to place calls; it is filled from the user info lookups, not from the
     * intent.
     */
    private String               mUserId;
    /**
     * Session id from the intent; both mChattingType and most presenter calls derive from it.
     */
    private String               mSessionId;
    /**
     * When set, the list opens around this message, with mSearchKey passed along, instead of at
     * the newest page.
     */
    private Message              mAnchorMessage;
    private String               mSearchKey;
    private Conversation         mConversation;
    private AudioRecordHolder    mAudioRecordHolder;

    /**
     * Mirror of the input text plus the list of @-mentioned users; sending passes it to the
     * presenter and onDestroyView serialises it as the draft.
     */
    private ImTextMessage mImTextMessage;

    private ChattingType    mChattingType;

    /**
     * Id of the newest loaded message when the list first lays out with unread messages; the
     * unread-jump arithmetic counts back from it.
     */
    private String          mLastUnReadMsgId;

    /**
     * Receive time of that same message, reported through sendClearUnreadMessage; it stays 0 until
     * the first layout with unread messages has run.
     */
    private long            mLastUnReadMsgReciveTime;

    private TopBar          mTopBar;

    private CommonPopupWindow mSubScriptMenus;

    /**
     * Updated by the KeyboardUtil listener; onBackPressed uses it to hide the keyboard before
     * leaving.
     */
    private boolean         mIsKeyboardIsShow;

    /**
     * Static, so the double-tap timing is shared by every instance of this fragment.
     */
    private static long     lastClickTime;

    private static final long DOUBLE_TIME = 1000;

    /**
     * Read from the intent only when a conversation is passed; when true the chat hides the send
     * bar, top bar items 6 and 7 and message options.
     */
    private boolean         mIsUnknownPerson;

    /**
     * Draft text present when the screen opened; onDestroyView skips saving when the input still
     * equals it.
     */
    private String          oldDraft;

    private Activity        mActivity;

    /**
     * When the intent carries a non-empty value here, leaving the chat opens the main screen
     * through jumpToMain instead of only finishing.
     */
    private String from;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        XLog.d(TAG, "[onCreateView]");
        // Fills mSessionId, mConversation and mChattingType, which everything below depends on.
        initSessionParam();
        View contentView = inflater.inflate(R.layout.fragment_chatting, container, false);
        ButterKnife.bind(this, contentView);
        super.onCreateView(inflater, container, savedInstanceState);
        initTopBar(contentView);
        return contentView;
    }

    /**
     * Sets the back icon and the mute icon, then hides item 0 and shows item 2 of the top bar; for
     * groups it may show the group notice and binds a long press on the title to the @-member
     * picker.
     */
    private void initTopBar(View contentView) {
        mTopBar = TopBar.inflate(contentView);
        mTopBar.leftTextDrawable(com.briroza.platform.common.R.drawable.top_back_blue)
                .titleRightImg(R.drawable.iv_mute_notice_grey).hide(0).show(2);
        if (IMUtil.isGroup(mSessionId)) {
            // The notice is shown only when the presenter allows it and is hidden again after
            // mGroupNoticeShowTime (15000 ms); the null check covers a timer that fires after the
            // view has gone.
            if (mPresenter.showGroupTitleNotice()) {
                mGroupTitleNoticeLayout.setVisibility(View.VISIBLE);
                mGroupNoticeDisposable = Observable.timer(mGroupNoticeShowTime, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(time -> {
                            if (mGroupTitleNoticeLayout != null) {
                                mGroupTitleNoticeLayout.setVisibility(View.GONE);
                            }
                        }, XLog::e);
            }
            mTopBar.titleLongClick(v -> {
                startAtUi();
                return true;
            });
        }

    }

    /**
     * Back from the top bar: with a non-empty "from" extra it opens the main screen, otherwise it
     * just finishes the host activity.
     */
    private void goBack() {
        if (!TextUtils.isEmpty(from)) {
            jumpToMain();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        XLog.d(TAG, "[onActivityCreated]");
        initView();
        updateMuteState();
        if (mChattingType == ChattingType.CHATTING_TYPE_GROUP) {
            mPresenter.syncGroup(mSessionId);
            mPresenter.queryMembersInGroup(mSessionId);
            mPresenter.checkGroupJoin(mSessionId);
        } else if(mChattingType == ChattingType.CHATTING_TYPE_P2P) {
            // The lookup runs only when no title came in the intent and the peer is not flagged
            // unknown; it also fills mUserId, which calls need.
            if (TextUtils.isEmpty(mDisplayName) && mIsUnknownPerson == false) {
                mPresenter.getUserInfo(mSessionId).subscribe(new MaybeObserver<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mPresenter.addDisposable(d);
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        XLog.i(TAG,"getUserInfo onSuccess");
                        if (userInfo != null){
                            mUserId = userInfo.getId();
                            XLog.i(TAG,"userid"+mUserId);
                            mDisplayName = userInfo.getDisplayName();
                            setTitle(mDisplayName);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        XLog.e(TAG,e);
                    }

                    // An empty result means the user was not found, so the title falls back to the
                    // unknown-user text.
                    @Override
                    public void onComplete() {
                        XLog.i(TAG,"onComplete");
                        setTitle(R.string.im_unknown_user);
                    }
                });
            }

            // The phone button is added only when the session's employee id is not the logged-in
            // user's own id, compared ignoring case.
            if (!CommonHelper.getLoginConfig().getmUserInfo().getEmpId()
                            .equalsIgnoreCase(UserTypeUtil.toEmpId(mSessionId))){
                BaiduStatistics.onEvent(getActivity(),"chat_phone","消息_单聊_电话");
                mTopBar.rightImg(R.drawable.chat_p2p_call, v -> {
                    mPresenter.getPhoneInfo(UserTypeUtil.toEmpId(mSessionId));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        } else if (mChattingType == ChattingType.CHATTING_TYPE_SUB || mChattingType == ChattingType.CHATTING_TYPE_SER){

            mTopBar.leftText("", v -> {
                goBack();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // Service chats get no input bar at all; subscription chats decide theirs later in
            // updateSubscription.
            if (mChattingType == ChattingType.CHATTING_TYPE_SER){
                mSendBarRoot.setVisibility(View.GONE);
            }
            mPresenter.getSubscriptionInfo(mSessionId);
            mPresenter.getSubscriByIdRx(mSessionId);

        }
        // Clears the unread count on open; onDestroyView makes the same call with false.
        mPresenter.clearReadCountAnd(mSessionId, true);
        // An anchor message comes from search results and opens the list around that message
        // instead of the newest page.
        if (mAnchorMessage == null) {
            mMessagesAdapter.loadFirstPage();
        } else {
            mMessagesAdapter.loadMessageWithAnchor(mSessionId, mAnchorMessage, mSearchKey);
        }
        // Registers a layout listener that later records the last unread message, so
        // sendClearUnreadMessage right after only sends once that time is already known.
        initUnreadView();

        sendClearUnreadMessage();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mChattingType == ChattingType.CHATTING_TYPE_GROUP) {
            Statistics.onPageStart("chat_grouptime");
        } else if (mChattingType == ChattingType.CHATTING_TYPE_P2P) {
            Statistics.onPageStart("chat_peopletime");
        }
        Statistics.onCountTimeResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mChattingType == ChattingType.CHATTING_TYPE_GROUP) {
            Statistics.onPageEnd("chat_grouptime");
        } else if (mChattingType == ChattingType.CHATTING_TYPE_P2P) {
            Statistics.onPageEnd("chat_peopletime");
        }
        Statistics.onCountTimePause(getContext());
    }

    @Override
    public void initUnreadView() {

        if (mConversation.getUnreadCount() > 0) {
            mMessageList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mMessageList.getChildCount() > 0) {
                        mMessageList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        updateLocateUnReadLayout();
                        // The newest message is the last entry in the adapter's data set, which is
                        // what the unread count is counted back from in onClick.
                        Message message = mMessagesAdapter.getDataSet().get(mMessagesAdapter.getDataSet().size() - 1);
                        mLastUnReadMsgId = message.getMessageId();
                        mLastUnReadMsgReciveTime = message.getReceiveTime();
                    }
                }
            });
        } else {
            hideLocateUnReadLayout();
        }
    }

    /**
     * 发送清除未读
     */
    private void sendClearUnreadMessage() {
        // Both checks are needed: no unread messages means nothing to clear, and a zero time means
        // the layout listener has not recorded a message yet.
        if (mConversation.getUnreadCount() > 0 && mLastUnReadMsgReciveTime != 0) {
            XLog.d(TAG, "====mLastUnReadMsgReciveTime==" + mLastUnReadMsgReciveTime);
            mPresenter.sendClearUnreadMessage(mSessionId, mLastUnReadMsgReciveTime);
        }
    }

    @Override
    public void addAtUser(UserInfo info) {
        handleAddAtUser(info);
    }

    @Override
    public void showReferMessageLayout(Pair<Message, UserInfo> pair) {

        mReferLayout.setVisibility(View.VISIBLE);
        if (pair.second != null) {
            mReferName.setText(pair.second.getDisplayName());
            mReferName.setTextColor(getContext().getResources().getColor(R.color.text_grey_9));
        }
        if (pair.first != null) {
            Message message = pair.first;
            CharSequence content = MessageUtil.getSnippetCharSequence(getContext(), message.getSessionId(), message.getMsgType(), message.getBoxType(),
                    message.getSender(), message.getBody(), message.getCustomerData(), mReferContent);
            mReferContent.setText(content);
            mReferLayout.setTag(message.getMessageId());
        }

    }

    @Override
    public void showReferTopicLayout(String topicId, String topicContent) {
        mReferLayout.setVisibility(View.VISIBLE);
        mReferName.setText(R.string.chat_group_topic);
        mReferName.setTextColor(getContext().getResources().getColor(R.color.main_color));

        if (TextUtils.isEmpty(topicContent)) {
            mReferContent.setText("");
        } else {
            mReferContent.setText(topicContent);
        }
        mReferLayout.setTag(topicId);
    }

    @Override
    public void hideReferLayout() {
        mReferLayout.setVisibility(View.GONE);
        mReferName.setText("");
        mReferContent.setText("");
        mReferLayout.setTag("");
    }

    @Override
    public void scrollAndShowMessage(String id, Message message) {
        mMessagesAdapter.localMessage(id, message);
    }

    @Override
    public void showMorPanelRedCircle(int clickFunctionId, boolean isShow) {
        MorePanelManger.getInstance().showRedCircle(clickFunctionId, isShow);
    }

    @Override
    public void showMorSwitcherRedCircle(boolean isShow) {
        if (isShow) {
            mMorePlusRedPoint.setVisibility(View.VISIBLE);
            mMorePlusNew.setVisibility(View.GONE);
        } else {
            mMorePlusRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMorPanelNewFunction(int clickFunctionId, boolean isNew) {
        MorePanelManger.getInstance().showNewFunction(clickFunctionId, isNew);
    }

    @Override
    public void showMorSwitcherNewFunction(boolean isNew) {
        if (isNew && mMorePlusRedPoint.getVisibility() != View.VISIBLE) {
            mMorePlusNew.setVisibility(View.VISIBLE);
        } else {
            mMorePlusNew.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCustomerEmotion(Map<String, String> emotion) {
        mEmotionView.setCustomerData(emotion);
    }


    @Override
    public void dealRevokeText(Message message) {
        if (!android.text.TextUtils.isEmpty(message.getBody())) {
            String str = mContentInputEdt.getText().toString();
            // Message type 1 is passed so the snippet is built as text whatever the original type
            // was.
            CharSequence content = MessageUtil.getSnippetCharSequence(getContext(), message.getSessionId(), 1, message.getBoxType(),
                    message.getSender(), str + message.getBody(), message.getCustomerData(), mContentInputEdt);
            mContentInputEdt.setText(content);
            mContentInputEdt.setSelection(content.length());
        }
    }

    /**
     * 点击视频通话或者语音通话
     */
    @Override
    public void gotoVideoCall(int position) {
        int mPosition = 1;
        switch (position) {
            case VOICE_CALL:
                mPosition = 0;
                break;
            default:
                break;
        }
        clickEvent(mPosition);

    }

    /**
     * Returns true when the back press was consumed here: first it leaves multi-select, then it
     * hides an open keyboard or panel; otherwise it may open the main screen and returns false so
     * the host handles back as usual.
     */
    public boolean onBackPressed() {
        if (rlMultipleTitle.getVisibility() == View.VISIBLE) {
            showMultiple(false);
            return true;
        }
        if (mIsKeyboardIsShow || mPanelRoot.getVisibility() == View.VISIBLE) {
            mEmojiTextSwitcher.setImageResource(R.drawable.chatting_send_emoji);
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
            return true;
        }
        if (!TextUtils.isEmpty(from)) {
            jumpToMain();
        }
        return false;
    }

    /**
     * Reads the session extras from the host intent; without a conversation it builds an empty one
     * from the session id and takes the title from the intent, and with one it reads the unknown
     * flag and restores any saved draft into mImTextMessage.
     */
    private void initSessionParam() {
        Intent intent = mActivity.getIntent();
        mSessionId = intent.getStringExtra("session");
        mConversation = intent.getParcelableExtra("conversation");
        mAnchorMessage = intent.getParcelableExtra("message");
        mSearchKey = intent.getStringExtra("searchKey");
        from = intent.getStringExtra("from");
        if (mConversation == null) {
            mDisplayName = intent.getStringExtra("title");
            mConversation = new Conversation();
            mConversation.setSessionId(mSessionId);
        } else {
            mIsUnknownPerson = intent.getBooleanExtra("isUnknown",false);
            String draft = mConversation.getDraft();
            if (!TextUtils.isEmpty(draft)) {
                // The draft text is remembered in oldDraft so onDestroyView can tell whether the
                // user changed it.
                mImTextMessage = ImTextMessage.createDraft(draft);
                oldDraft = mImTextMessage.getTextContent();
            }
        }
        // Ensures mImTextMessage and its at list are never null, because the text watcher and
        // sendTextMessage use them without checks.
        if (mImTextMessage == null) {
            mImTextMessage = new ImTextMessage();
            mImTextMessage.setAtList(new ArrayList<>());
        }

        // The first matching check wins: the assistant session id, then group, then subscription
        // or system server, then server, and anything else counts as one-to-one.
        if ("~assistant".equals(mSessionId)) {
            mChattingType = ChattingType.CHATTING_TYPE_SYS;
        } else if (IMUtil.isGroup(mSessionId)){
            mChattingType = ChattingType.CHATTING_TYPE_GROUP;
        } else if (IMUtil.isSubcribe(mSessionId) || IMUtil.isSystemServer(mSessionId)){
            mChattingType = ChattingType.CHATTING_TYPE_SUB;
        } else if (IMUtil.isServer(mSessionId)){
            mChattingType = ChattingType.CHATTING_TYPE_SER;
        } else {
            mChattingType = ChattingType.CHATTING_TYPE_P2P;
        }

    }

    @OnClick({R.id.audio_mode_close, R.id.refer_close_icon, R.id.locate_un_read_layout,
            R.id.group_title_notie_close_img,
            R.id.voice_join_layout, R.id.voice_join_confirm, R.id.voice_join_cancel})
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.audio_mode_close) {
            mAudioModeRoot.setVisibility(View.GONE);
        } else if (view.getId() == R.id.locate_un_read_layout) {

            // Worked example: with 30 unread and the recorded last unread at index 19, only 20
            // rows are loaded, so 30 - 19 = 11 older messages are loaded; with 5 unread, the first
            // unread is at 19 - 5 + 1 = 15 and the list scrolls there.
            if (mConversation.getUnreadCount() > mMessagesAdapter.getIndex(mLastUnReadMsgId) + 1) {
                mMessagesAdapter.loadPreviousMessage(mConversation.getUnreadCount() - mMessagesAdapter.getIndex(mLastUnReadMsgId));
            } else {
                int mFirstUnRead = mMessagesAdapter.getIndex(mLastUnReadMsgId) - mConversation.getUnreadCount() + 1;
                mMessageList.scrollToPosition(mFirstUnRead);
            }
            hideLocateUnReadLayout();
        } else if (view.getId() == R.id.refer_close_icon) {
            hideReferLayout();
        } else if (view.getId() == R.id.group_title_notie_close_img) {
            mGroupTitleNoticeLayout.setVisibility(View.GONE);
        } else if (view.getId() == R.id.voice_join_layout) {
            // The call-join bar has two steps: tapping the bar shows the confirm row, confirm
            // routes into the group call and cancel returns to the bar.
            showSecondJoinLayout();
        } else if (view.getId() == R.id.voice_join_confirm) {
            showFirstJoinLayout();
            TempRouter.joinGroup(mActivity,mSessionId);
        } else if (view.getId() == R.id.voice_join_cancel) {
            showFirstJoinLayout();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @OnCheckedChanged(R.id.send_menu_switch)
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (buttonView.getId() == R.id.send_menu_switch) {
            if (isChecked) {
                hideMenuBar();
            } else {
                showMenuBar();
            }
        }

    }

    private void showMenuBar() {
        mSendBarRoot.setVisibility(View.GONE);
        mBottomMenuRoot.setVisibility(View.VISIBLE);
        KeyboardUtil.hideKeyboard(mPanelRoot);
        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
    }

    private void hideMenuBar() {
        mSendBarRoot.setVisibility(View.VISIBLE);
        mBottomMenuRoot.setVisibility(View.GONE);
    }

    /**
     * Looks up a main activity class by name and calls its static start(Activity, String) with
     * "1"; any reflection failure is only logged, so back then does nothing more.
     */
    private void jumpToMain(){
        try {
            Class<?> clazz = Class.forName("com.ixvenor.eop.activity.MainActivity");
            Method method = clazz.getMethod("start", Activity.class, String.class);
            method.invoke(null, mActivity, "1");
        } catch (ClassNotFoundException e) {
            XLog.e(e);
        } catch (NoSuchMethodException e) {
            XLog.e(e);
        } catch (IllegalAccessException e) {
            XLog.e(e);
        } catch (InvocationTargetException e) {
            XLog.e(e);
        }
    }

    /**
     * Safe to call after detaching, since it returns when there is no activity.
     */
    public void finish() {

        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

    /**
     * Sets RESULT_OK on the host, with the given data when there is some.
     */
    public void setOKResult(Intent data) {
        if (getActivity() == null) {
            return;
        }
        if (data == null) {
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            getActivity().setResult(Activity.RESULT_OK, data);
        }
    }

    /**
     * Order matters: the panels and message list must exist before initSendBar, which configures
     * mMessagesAdapter and the top bar for unknown users.
     */
    private void initView() {
        initTitle();
        initMultiple();
        initPanels();
        initMessagesList();
        initSendBar();
        initVoiceJoin();
        initMultipleBottomBtn();
    }

    /**
     * Wires keyboard and panel switching: when the keyboard or a panel opens the list jumps to the
     * end, and opening any panel leaves voice mode.
     */
    private void initPanels() {

        KeyboardUtil.attach(mActivity, mPanelRoot, isShown -> {
            mIsKeyboardIsShow = isShown;
            Log.d(TAG, String.format("Keyboard is %s", isShown ? "showing" : "hiding"));
            if (isShown && mMessagesAdapter.getItemCount() > 0) {
                scrollEnd();
                mEmojiTextSwitcher.setImageResource(R.drawable.chatting_send_emoji);
            }
        });

        // The two sub-panels are the emoji panel, triggered by the emoji switcher, and the more
        // panel, triggered by the plus switcher; switchToPanel tells the callback which trigger
        // fired.
        KPSwitchConflictUtil.attach(mPanelRoot, mContentInputEdt, (switchToPanel, switchOn) -> {
            if (mMessagesAdapter.getItemCount() > 0) {
                scrollEnd();
            }
            if (switchOn) {
                // Opening a panel drops focus from the input; closing it gives focus back so the
                // keyboard can return.
                getLatestImage(switchToPanel);
                mContentInputEdt.clearFocus();
                changeEmojiIvResource(switchToPanel);
                imCountlyStatistics(switchToPanel);
            } else {
                mContentInputEdt.requestFocus();
                mEmojiTextSwitcher.setImageResource(R.drawable.chatting_send_emoji);
            }
            switchOffVoiceState();
        }, new KPSwitchConflictUtil.SubPanelAndTrigger(mEmojPanel, mEmojiTextSwitcher),
                new KPSwitchConflictUtil.SubPanelAndTrigger(mMorePanel, mMorePlusSwitcher));
        initEmojiPanel();
        initMorePanelList();
    }

    /**
     * Records which panel was opened: the plus switcher or the emoji switcher.
     */
    private void imCountlyStatistics(View switchToPanel) {
        if (mMorePlusSwitcher == switchToPanel) {
            BaiduStatistics.onEvent("chat_dialog_more","消息_单聊_更多（加号）");
        } else if (mEmojiTextSwitcher == switchToPanel) {
            BaiduStatistics.onEvent("chat_dialog_emoticon","消息_单聊_表情选择");
        }
    }


    /**
     * Builds the list of extra more-panel entries for the chat type, hands it to MorePanelManger,
     * and handles item clicks by id; the same list seeds the red-point and "new" markers.
     */
    private void initMorePanelList() {
        ArrayList<Integer> morePanelList = new ArrayList<>();
        if (mChattingType == ChattingType.CHATTING_TYPE_SUB || mChattingType == ChattingType.CHATTING_TYPE_SER) {
            morePanelList.add(MorePanelManger.NET_DISK);
            morePanelList.add(MorePanelManger.USER_CARD);
            morePanelList.add(MorePanelManger.GROUP_VOTE);
            morePanelList.add(MorePanelManger.GROUP_TOPIC);
            morePanelList.add(MorePanelManger.VIDEO_CALL);
            morePanelList.add(MorePanelManger.VOICE_CALL);
            morePanelList.add(MorePanelManger.COLLECTION);
        }
        if (mChattingType == ChattingType.CHATTING_TYPE_P2P) {
            morePanelList.add(MorePanelManger.GROUP_VOTE);
            morePanelList.add(MorePanelManger.GROUP_TOPIC);
            morePanelList.add(MorePanelManger.VOICE_CALL);
        }
        if (mChattingType == ChattingType.CHATTING_TYPE_GROUP) {
            morePanelList.add(MorePanelManger.VIDEO_CALL);
            morePanelList.add(MorePanelManger.WRITE_EMAIL);
        }
        MorePanelManger.getInstance().init(mMorePanel, morePanelList);
        MorePanelManger.getInstance().setOnItemClick(item -> {
            switch (item) {
                case MorePanelManger.SELECT_PICTURE:
                    PickPhotoHelper.openGallery(getActivity(), mPresenter.getPickerPhotoMonitor(), true);
                    BaiduStatistics.onEvent(getActivity(),"chat_dialog_photo","消息_单聊_图片");
                    break;
                case MorePanelManger.TAKE_PHOTO:
                    mPresenter.openCamera();
                    BaiduStatistics.onEvent(getActivity(),"chat_dialog_shoot","消息_单聊_拍摄");
                    break;
                case MorePanelManger.USER_CARD:
                    // Single-choice contact picker; its result comes back as
                    // REQUEST_START_SELECT_CONTACT and is sent as a contact card.
                    Selector build = new Selector.Builder().singleSelect(true).setTitle(getString(R.string.chat_user_card_title)).build();
                    build.select(getActivity(), REQUEST_START_SELECT_CONTACT);
                    BaiduStatistics.onEvent(getActivity(),"chat_dialog_card","消息_单聊_个人名片");
                    break;
                case MorePanelManger.NET_DISK:
                    Statistics.onEvent("chat_disk");
                    // The last argument tells the cloud explorer whether this is a one-to-one
                    // chat.
                    CloudExplorerActivity.startFroResult(getActivity(), REQUEST_START_NET_DISK, mChattingType == ChattingType.CHATTING_TYPE_P2P);
                    BaiduStatistics.onEvent(getActivity(),"chat_dialog_cloud","消息_单聊_云盘");
                    break;
                case MorePanelManger.VIDEO_CALL:
                    showVideoCallDialog();
                    BaiduStatistics.onEvent(getActivity(),"chat_dialog_videocall","消息_单聊_视频通话");
                    break;
                case MorePanelManger.WRITE_EMAIL:
                    // An email is composed only for a known peer whose session passes the user
                    // type check, addressed to the id derived from the session.
                    if (!mIsUnknownPerson && UserTypeUtil.isGeelyUser(mSessionId)) {
                        String mail = UserTypeUtil.toEmpId(mSessionId);
                        ArrayList<String> temStr = new ArrayList<String>();
                        temStr.add(mail);
                        TempRouter.toEmailSend(getActivity(),"", temStr);
                    }
                    BaiduStatistics.onEvent(getActivity(),"chat_dialog_mail","消息_单聊_邮件");
                    break;
                case MorePanelManger.GROUP_VOTE:
                    mPresenter.gotoGroupVoteH5(getActivity());
                    BaiduStatistics.onEvent(getActivity(), "chat_dialog_vote", "消息_群聊_群投票");
                    break;
                case MorePanelManger.GROUP_TOPIC:
                    mPresenter.gotoGroupTopicH5();
                    BaiduStatistics.onEvent(getActivity(), "chat_dialog_topic", "消息_群聊_群话题");
                    break;
				case MorePanelManger.VOICE_CALL:
					toGroupCall();
					break;
                case MorePanelManger.COLLECTION:
                    // The collection screen is titled with the peer name in one-to-one chats and
                    // the group name in groups; other types pass an empty name.
                    String name = "";
                    if (mChattingType == ChattingType.CHATTING_TYPE_P2P) {
                        name = mDisplayName;
                    } else if (mChattingType == ChattingType.CHATTING_TYPE_GROUP){
                        name = mPresenter.getGroup().getGroupName();
                    }
                    CollectionActivity.start(mActivity, mSessionId, name);
                    BaiduStatistics.onEvent(getActivity(),"chat_dialog_collects","消息_单聊_收藏");
                    break;
                default:
                    break;
            }
        });

        // Both marker calls use the same list as the panel, so they only cover the entries added
        // above.
        mPresenter.initMorePanelRedCircle(morePanelList);
        mPresenter.initNewFunction(morePanelList);
    }

    /**
     * Two-entry sheet whose positions match VIDEO_CALL (0) and VOICE_CALL (1).
     */
    private void showVideoCallDialog() {
        new CommonDialog.Builder(getContext())
                .addSheet(R.string.chat_video_call,R.drawable.video_call_icon)
                .addSheet(R.string.chat_voice_call,R.drawable.voice_call_icon)
                .createBottomLayout()
                .setBottomSheetListener(position -> clickEvent(position))
                .show();
    }

	private void toGroupCall() {
		TempRouter.startGroup(getActivity(),mSessionId);
	}

    /**
     * Calls are only placed in one-to-one chats; other sessions are logged and ignored. When
     * mUserId is not yet known it is looked up first.
     */
    private void clickEvent(int position) {
        if (!IMUtil.isP2P(mSessionId)){
            XLog.i(TAG,"mSessionId:" + mSessionId + ";mUserId" + ":" + mUserId);
            return;
        }
        if (TextUtils.isEmpty(mUserId)){
            secondQueryClick(position);
        } else {
            realClick(position);
        }
    }

    /**
     * Looks up the peer, stores the user id and then starts the call; an empty result only sets
     * the unknown-user title, and errors are dropped.
     */
    private void secondQueryClick(int position) {
        mPresenter.getUserInfo(mSessionId).subscribe(new MaybeObserver<UserInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                mPresenter.addDisposable(d);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                if (userInfo != null) {
                    mUserId = userInfo.getId();
                    realClick(position);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                setTitle(R.string.im_unknown_user);
            }
        });
    }

    /**
     * Any position other than VIDEO_CALL or VOICE_CALL does nothing.
     */
    private void realClick(int position) {
        switch (position) {
            case VIDEO_CALL:
                toSingleVideo();
                BaiduStatistics.onEvent(getActivity(),"chat_phone_Videocall","消息_单聊_电话_视频通话");
                break;
            case VOICE_CALL:
                toSingleVoice();
                BaiduStatistics.onEvent(getActivity(),"chat_phone_Voicecalls","消息_单聊_电话_语音通话");
                break;
        }
    }


    private void toSingleVideo() {
        TempRouter.singleCall(getActivity(), 1, mUserId, true);
    }

    private void toSingleVoice(){
        TempRouter.singleCall(getActivity(), 1, mUserId, false);
    }

    /**
     * Creates the emotion view in the emoji panel, loads custom and system emotions, and wires
     * item clicks and the delete key.
     */
    private void initEmojiPanel() {
        mEmotionView = new EmotionView(getContext(), mEmojPanel);
        mPresenter.getEmotionData();
        mPresenter.sysEmotionData();
        mEmotionView.setOnItemClickListener(map -> {
            String emojiText = map.get("emotionName");
            String base64Id = map.get("base64Id");
            // Custom emotions and gifs are sent at once as emotion messages; the custom "add"
            // entry opens the manager instead.
            if (EmotionSpanUtil.getInstance().isCustomer(emojiText)) {
                if (EmotionSpanUtil.getInstance().isCustomerAdd(emojiText)) {
                    goCustomerManger();
                } else {
                    mPresenter.sendEmotionMessage(mSessionId, emojiText, base64Id);
                }
            } else if (EmotionSpanUtil.getInstance().isGif(emojiText)) {
                mPresenter.sendEmotionMessage(mSessionId, emojiText, base64Id);
            } else {
                Editable editable = mContentInputEdt.getText();
                // Keeps the text under 2000 characters: with 1995 characters typed, a 5-character
                // token gives 2000 and is refused.
                if ((editable.length() + emojiText.length()) >= 2000) {
                    ToastUtils.showToast(getActivity(),getString(R.string.chat_text_max_len));
                    return;
                }
                int start = mContentInputEdt.getSelectionStart();
                // The token is inserted at the cursor, the whole text is re-rendered with emotion
                // spans, and the cursor is placed right after the token.
                mContentInputEdt.getText().insert(start, emojiText);
                CharSequence charSequence = EmotionSpanUtil.getInstance().getMotionSpannable(editable.toString(), mContentInputEdt);
                mContentInputEdt.setText(charSequence);
                mContentInputEdt.setSelection(start + emojiText.length());
            }
        });
        // Deletes backwards from the end of the text, not at the cursor.
        mEmotionView.setOnLastItemDelete(v -> {
            String oldContent = mContentInputEdt.getText().toString();
            if (TextUtils.isEmpty(oldContent)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // When the text ends with an emotion token, everything from its last "[" is removed,
            // so the whole token goes in one press; otherwise one character is removed.
            if (EmotionSpanUtil.getInstance().isEndWithMotion(oldContent)) {
                int lastIndexOfFirE = oldContent.lastIndexOf("[");
                oldContent = oldContent.substring(0, lastIndexOfFirE);
                CharSequence content = EmotionSpanUtil.getInstance().getMotionSpannable(oldContent, mContentInputEdt);
                mContentInputEdt.setText(content);
            } else {
                oldContent = oldContent.substring(0, oldContent.length() - 1);
                CharSequence content = EmotionSpanUtil.getInstance().getMotionSpannable(oldContent, mContentInputEdt);
                mContentInputEdt.setText(content);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

    }

    private void goCustomerManger() {
        ExpressionManagerActivity.start(getContext());
    }

    /**
     * Sets up the vertical list and its adapter, loads older messages when the top row is fully
     * shown at rest, hides the unread button once the unread divider scrolls into view, and closes
     * panels on touch.
     */
    private void initMessagesList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMessageList.setLayoutManager(layoutManager);

        mMessagesAdapter = new MessagesAdapter(getContext(), mPresenter, mMessageList, mSessionId, mChattingType);
        mMessageList.setAdapter(mMessagesAdapter);

        // Must run right after the adapter is created, since it registers the adapter listener
        // that enables the multi-select buttons.
        multipleBottomEnable();

        mMessageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Position of the first fully visible row, updated on every scroll; -1 when no row is
            // fully visible.
            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loading waits for the scroll to stop with row 0 fully shown, so one fling to the
                // top loads one page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && firstVisibleItem == 0) {
                    mMessagesAdapter.loadPreviousMessage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (mLocateUnRead.getVisibility() == View.VISIBLE) {
                    // The negative position from findFirstCompletelyVisibleItemPosition is skipped
                    // before indexing the data set.
                    if (firstVisibleItem >= 0 && mMessagesAdapter.getDataSet() != null
                            && mMessagesAdapter.getDataSet().get(firstVisibleItem) != null) {
                        Message firstVisibleMessage = mMessagesAdapter.getDataSet().get(firstVisibleItem);
                        if (firstVisibleMessage.isUnReadLine()) {
                            hideLocateUnReadLayout();
                        }
                    }
                }
            }
        });

        // A touch on the list closes keyboard and panels; returning false lets the list still
        // scroll and handle clicks.
        mMessageList.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    mEmojiTextSwitcher.setImageResource(R.drawable.chatting_send_emoji);
                    KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
                    break;
                case MotionEvent.ACTION_UP:
                    v.performClick();
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    /**
     * 获取最新的图片
     */
    private void getLatestImage(View switchToPanel) {
        // Only the more panel asks the presenter for the latest image, which comes back in
        // showLatestImage.
        if (mMorePlusSwitcher == switchToPanel) {
            mPresenter.getLatestImage();
        }
    }

    /**
     * The emoji switcher shows a keyboard icon while its own panel is open and the emoji icon
     * otherwise.
     */
    private void changeEmojiIvResource(View switchToPanel) {
        if (mEmojiTextSwitcher == switchToPanel) {
            mEmojiTextSwitcher.setImageResource(R.drawable.chatting_sendbar_kb);
        } else{
            mEmojiTextSwitcher.setImageResource(R.drawable.chatting_send_emoji);
        }
    }

    /**
     * For every type except system notices it wires the voice/text switch, the text input, the
     * send button and voice recording; system notices get no send bar. Unknown peers lose the send
     * bar and message options afterwards whatever the type.
     */
    private void initSendBar() {
        if (mChattingType != ChattingType.CHATTING_TYPE_SYS) {
            // Only the first tap in each 300 ms window toggles voice mode, which stops rapid taps
            // from flipping it twice.
            Disposable mDisposable = RxView.clicks(mVoiceTextSwitcher).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(c -> {
                clickVoiceAndTextSwitcher();
            });
            mPresenter.addDisposable(mDisposable);

            initTextMsgInput();
            mSend.setOnClickListener((view) -> {
                sendTextMessage();
                BaiduStatistics.onEvent(getActivity(),"chat_send","消息_消息发送");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            File voiceFile = FileAccessor.getVoicePathName();

            // Voice files go to the directory from FileAccessor, or to its IMESSAGE_VOICE path
            // when none is returned.
            String dir = voiceFile != null ? voiceFile.getAbsolutePath() : FileAccessor.IMESSAGE_VOICE;

            mAudioRecordHolder = new AudioRecordHolder(getActivity(), mSendVoice, mSessionId, dir);
            // Each finished recording is sent and the list jumps to the end.
            mAudioRecordHolder.setRecordListener(message -> {
                mPresenter.sendVoiceMessage(message);
                scrollEnd();
            });
        } else {
            mSendBarRoot.setVisibility(View.GONE);
        }

        if (mIsUnknownPerson) {
            mTopBar.hide(6);
            mTopBar.hide(7);
            mSendBarRoot.setVisibility(View.GONE);
            mMessagesAdapter.setHidesOption(true);
        }
    }

    private void initTextMsgInput() {

        // Limits input through MaxTextLengthFilter, which keeps at most 1999 characters.
        mContentInputEdt.setFilters(new InputFilter[]{new MaxTextLengthFilter(2000)});

        // A restored draft is rendered with emotion spans, the cursor goes to the end, the
        // keyboard opens and the send button replaces the plus switcher.
        if (mImTextMessage != null && !TextUtils.isEmpty(mImTextMessage.getTextContent())) {
            CharSequence content = EmotionSpanUtil.getInstance().getMotionSpannable(mImTextMessage.getTextContent(), mContentInputEdt);
            mContentInputEdt.setText(content);
            mContentInputEdt.setSelection(mContentInputEdt.getText().length());
            KPSwitchConflictUtil.showKeyboard(mPanelRoot, mContentInputEdt);
            mSend.setVisibility(View.VISIBLE);
            mMorePlusSwitcher.setVisibility(View.GONE);
        }
        mContentInputEdt.addTextChangedListener(new TextWatcher() {
             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

             }

             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {

                 if (TextUtils.isEmpty(s.toString())) {
                     mSend.setVisibility(View.GONE);
                     mMorePlusSwitcher.setVisibility(View.VISIBLE);
                 } else {
                     mSend.setVisibility(View.VISIBLE);
                     mMorePlusSwitcher.setVisibility(View.GONE);
                 }
                 String st = String.valueOf(s);
                 // Opens the member picker when exactly "@" was inserted in a group chat;
                 // mImTextMessage still holds the previous text here, so the length check confirms
                 // an insertion, e.g. 5 stored characters and 6 now.
                 if ("@".equals(st.substring(start, start + count)) && mChattingType == ChattingType.CHATTING_TYPE_GROUP
                         && st.length() > getImTextContentLength()) {
                     startAtUi();
                 }
             }

             @Override
             public void afterTextChanged(Editable s) {
                 // Runs after every edit to keep mImTextMessage in step with the box and to remove
                 // a whole mention when its end is deleted.
                 handleDeleteAtUser(s.toString());
             }
         });

    }

    /**
     * Length of the mirrored text, with null counted as 0.
     */
    private int getImTextContentLength() {
        return mImTextMessage.getTextContent() == null ? 0 : mImTextMessage.getTextContent().length();
    }

    private void handleDeleteAtUser(String s) {
        int index = mContentInputEdt.getSelectionStart();
        String beforeText = s.substring(0, index);
        String afterText = s.substring(index);

        // Any other edit, such as typing or deleting several characters, just stores the new text.
        if (mImTextMessage.getTextContent() != null && mImTextMessage.getTextContent().length() == s.length() + 1) {
            int start = beforeText.lastIndexOf("@");
            if (start < 0) {
                mImTextMessage.setTextContent(s);
                // 有可能是删除了光标前两个字符其中一个
            } else {
                String at = beforeText.substring(start + 1);
                // 本次检测是否是删除@人的名字
                if (mImTextMessage.inAtList(at)) {
                    mImTextMessage.removeAtUser(at);
                    String newText = beforeText.substring(0, start) + afterText;
                    // This setText fires the watcher again; that nested pass sees a larger length
                    // difference and only stores the text.
                    mContentInputEdt.setText(newText);
                    mImTextMessage.setTextContent(newText);
                    if (start >= 0) {
                        mContentInputEdt.setSelection(start);
                    }
                } else {
                    mImTextMessage.setTextContent(s);
                }
            }
        } else {
            mImTextMessage.setTextContent(s);
        }
    }

    /**
     * A missing tag means voice mode was never turned on, so it is treated as false.
     */
    private void clickVoiceAndTextSwitcher() {
        BaiduStatistics.onEvent(getActivity(), "chat_dialog_voice", "消息_单聊_语音切换");
        Boolean isVoice = (Boolean) mVoiceTextSwitcher.getTag();
        if (isVoice == null) {
            isVoice = false;
        }
        // Leaving voice mode opens the keyboard on the text box; entering it closes keyboard and
        // panels and resets the emoji icon.
        if (isVoice) {
            switchOffVoiceState();
            KPSwitchConflictUtil.showKeyboard(mPanelRoot, mContentInputEdt);
        } else {
            switchOnVoiceState();
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
            mEmojiTextSwitcher.setImageResource(R.drawable.chatting_send_emoji);
        }
    }

    private void switchOnVoiceState() {
        mVoiceTextSwitcher.setTag(true);
        mVoiceTextSwitcher.setImageResource(R.drawable.chatting_sendbar_kb);
        mSendVoice.setVisibility(View.VISIBLE);
        mContentInputEdt.setVisibility(View.GONE);
    }

    private void switchOffVoiceState() {
        mVoiceTextSwitcher.setTag(false);
        mVoiceTextSwitcher.setImageResource(R.drawable.chatting_send_voice);
        mSendVoice.setVisibility(View.GONE);
        mContentInputEdt.setVisibility(View.VISIBLE);
    }

    @Override
    public void initVoiceJoin() {
        mVoiceConfirmList.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        RecyclerView.ItemDecoration itemDecoration = new SpacesItemDecoration(ScreenUtils.dp2px(getContext(), 2.5f),0);
        mVoiceConfirmList.addItemDecoration(itemDecoration);
        if (mConversation.isVideoCall() && IMUtil.isGroup(mSessionId)) {
            showFirstJoinLayout();
        } else {
            hideVoiceJoinLayout();
        }
        mPresenter.getVoiceMember();
    }

    private void showFirstJoinLayout() {
        mVoiceJoinLayout.setVisibility(View.VISIBLE);
        mVoiceConfirmLayout.setVisibility(View.GONE);
    }

    private void showSecondJoinLayout() {
        mVoiceJoinLayout.setVisibility(View.GONE);
        mVoiceConfirmLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVoiceJoinLayout(){
        mVoiceJoinLayout.setVisibility(View.GONE);
        mVoiceConfirmLayout.setVisibility(View.GONE);
    }

    @Override
    public void firstShowVoiceLayout(){
        int joinVoice = mVoiceJoinLayout.getVisibility();
        int confirmVoice = mVoiceConfirmLayout.getVisibility();
        if (joinVoice == View.GONE && confirmVoice == View.GONE){
            showFirstJoinLayout();
        }
    }

    @Override
    public void updateVoiceJoinNum(List<UserInfo> userInfos) {
        if (userInfos == null || userInfos.isEmpty()) {
            hideVoiceJoinLayout();
        } else {
            String joinNum = ""+userInfos.size();
            String num = String.format(getContext().getResources().getString(R.string.voice_join__num), joinNum);
            mVoiceJoinNum.setText(num);
        }
    }

    @Override
    public void updateVoiceConfirmList(List<UserInfo> userInfos) {
        if (userInfos == null || userInfos.isEmpty()) {
            hideVoiceJoinLayout();
        } else {
            if (mVoiceJoinAdapter == null) {
                mVoiceJoinAdapter = new VoiceJoinAdapter(userInfos);
                mVoiceConfirmList.setAdapter(mVoiceJoinAdapter);
            } else {
                mVoiceJoinAdapter.replaceData(userInfos);
                mVoiceJoinAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initMultiple() {
        tvCancelMultiple.setOnClickListener(view -> {
            showMultiple(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * The forward-merge button has no action here; forward one by one and collect validate the
     * checked messages first, and delete asks for confirmation.
     */
    private void initMultipleBottomBtn() {
        llForwardOneByOne.setOnClickListener(view -> {
            if (mMessagesAdapter != null) {
                checkMultipleListForward();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        llForwardMerge.setOnClickListener(view -> {
            if (mMessagesAdapter != null) {

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        llMultipleCollection.setOnClickListener(view -> {
            if (mMessagesAdapter != null) {
                checkMultipleListCollect();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        llMultipleDelete.setOnClickListener(view -> {
            multipleDeleteDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * After confirmation the presenter deletes the checked messages, and multipleDelete is the
     * callback that removes them from the list.
     */
    private void multipleDeleteDialog() {
        CommonDialogUtil.createTitleDialog(getActivity(),
                R.string.message_multiple_delete_alter,
                R.string.confirm,
                idialog -> {
                    idialog.dismiss();
                    mPresenter.deleteMessage(mMessagesAdapter.getCheckedList());
                },
                R.string.cancle,
                idialog -> idialog.dismiss());
    }



    /**
     * Sets the right-hand settings button and the first title for each chat type; system notices
     * get a fixed title and no item 7, and unknown peers get the unknown-user title without items
     * 6 and 7.
     */
    private void initTitle() {
        if (mChattingType == ChattingType.CHATTING_TYPE_SYS) {
            mTopBar.hide(7);
            setTitle("系统通知");
        } else if (mChattingType == ChattingType.CHATTING_TYPE_GROUP) {

            mTopBar.rightSubImg(R.drawable.chat_more,view->{
                startSetting();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            if (mDisplayName != null) {
                setTitle(mDisplayName);
            }
        } else if (mChattingType == ChattingType.CHATTING_TYPE_P2P) {
            mTopBar.rightSubImg(R.drawable.chat_more,v->{
                startSetting();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            if (mIsUnknownPerson) {
                mTopBar.hide(7);
                mTopBar.hide(6);
                setTitle(R.string.im_unknown_user);
            } else if (!TextUtils.isEmpty(mDisplayName)) {
                setTitle(mDisplayName);
            }
        } else if (mChattingType == ChattingType.CHATTING_TYPE_SUB || mChattingType == ChattingType.CHATTING_TYPE_SER) {

            mTopBar.rightSubImg(R.drawable.chat_more,v->{
                startSetting();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            if (mDisplayName != null) {
                setTitle(mDisplayName);
            }
        }
    }

    /**
     * Opens the settings screen for the chat type; one-to-one chats load the cached user by
     * employee id first, and a session that fails the user type check only shows a toast.
     */
    private void startSetting() {

        if (mChattingType == ChattingType.CHATTING_TYPE_P2P) {
            BaiduStatistics.onEvent(getActivity(),"chat_dialog_person_Setting","消息_单聊_聊天设置");
            if (UserTypeUtil.isGeelyUser(mSessionId)) {
                String empId = UserTypeUtil.toEmpId(mSessionId);
                queryUser(empId).subscribe(data -> {
                    ChattingDetailActivity.startForResult(getActivity(), mSessionId, data, REQUEST_CODE_START_SETTING);
                });
            } else {
                ToastUtils.showToast(getActivity(),"用户已经离职");
            }
        } else if (mChattingType == ChattingType.CHATTING_TYPE_GROUP) {
            BaiduStatistics.onEvent(getActivity(),"chat_dialog_group_Setting","消息_群聊_群设置");
            GroupDetailActivity.startForResult(getActivity(), mSessionId, REQUEST_START_GROUP_SETTING);
        } else if (mChattingType == ChattingType.CHATTING_TYPE_SUB || mChattingType == ChattingType.CHATTING_TYPE_SER) {

            // Without loaded subscription data the settings screen is opened from the name,
            // session id and logo path known here.
            if (mPresenter.getSubscription() == null) {
                SubscriberSettingActivity.toThisActivityForResult(mActivity, mDisplayName, mSessionId, mAvatarPath, 0);
            } else {
                SubscriberSettingActivity.toThisActivityForResult(mActivity, mPresenter.getSubscription());
            }
        }
    }

    /**
     * Returns null for an empty id; otherwise reads the cached user on an io thread and delivers
     * it on the main thread.
     */
    public Maybe<UserInfo> queryUser(String empId) {
        if (TextUtils.isEmpty(empId)) return null;
        return Maybe.<UserInfo>create((e) -> e.onSuccess(CacheUserDataSource.getInstance().getUserInfoByEmpId(empId)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Refuses whitespace-only text; sends a reply when the reply bar is visible and a plain
     * message otherwise, then clears the mirror, the at list and the box.
     */
    private void sendTextMessage() {
        String body = mContentInputEdt.getText().toString();
        if (TextUtils.isEmpty(body.trim())) {
            ToastUtils.showToast(getActivity(), getString(R.string.chat_send_empty));
            return;
        }
        XLog.e(TAG, "body:" + body.length());

        if (mReferLayout.getVisibility() == View.VISIBLE) {
            // The presenter's reply type decides whether the tag is a message id for
            // sendReplyMessage or a topic id for sendReplyTopic.
            switch (mPresenter.getReplyType()) {
                case message:
                    mPresenter.sendReplyMessage(mSessionId, body, (String) mReferLayout.getTag(),mImTextMessage);
                    break;
                case topic:
                    mPresenter.sendReplyTopic((String) mReferLayout.getTag(), body);
                    break;
            }
        } else {
            mPresenter.sendTextMessage(mSessionId, body, mImTextMessage);
        }
        // The mirror is cleared before the box so the watcher pass triggered by setText starts
        // from an empty state.
        mImTextMessage.setTextContent("");
        mImTextMessage.getAtList().clear();
        mContentInputEdt.setText("");
    }

    /**
     * Request codes for the screens started from this fragment; onActivityResult dispatches on
     * them.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x30;
    public static final int REQUEST_CODE_SELECT_AT = 0x40;
    public static final int REQUEST_CODE_START_SETTING = 0x50;
    public static final int REQUEST_START_GROUP_SETTING = 0x60;
    public static final int REQUEST_START_NET_DISK = 0x70;
    public static final int REQUEST_START_LATEST_IMAGE = 0x80;
    public static final int REQUEST_START_RECORD = 0x90;
    public static final int REQUEST_START_SELECT_CONTACT = 0xa0;
    public static final int REQUEST_START_MULTIPLE_FORWARD = 0xb0;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
            if (TextUtils.isEmpty(mFilePath)){
                return;
            }
            if (!new File(mFilePath).exists()) {
                return;
            }
            mPresenter.sendImageMessage(mSessionId, mFilePath);
        } else if (requestCode == REQUEST_CODE_SELECT_AT) {
            // Each user chosen in the member picker becomes a mention at the cursor.
            ArrayList<UserInfo> userInfo = (ArrayList<UserInfo>) data.getSerializableExtra("userInfo");
            for (UserInfo user : userInfo) {
                handleAddAtUser(user);
            }
        } else if (requestCode == REQUEST_START_GROUP_SETTING) {
            // Clearing the box when the group was deleted means onDestroyView finds no text to
            // keep as a draft.
            if (data.getBooleanExtra("isGroupDelete",false)){
                mContentInputEdt.setText("");
            }
            setOKResult(null);
            finish();
        } else if (requestCode == REQUEST_START_NET_DISK) {
            ArrayList<GeneralFileInfo> infoList = data.getParcelableArrayListExtra("infos");
            if (infoList != null && infoList.size() > 0) {
                // Each chosen cloud file is sent as its own message.
                Observable.fromIterable(infoList).subscribe(info -> mPresenter.sendNetDiskMessage(mSessionId, info));
            }
            XLog.e("ChattingFragment", "data" + infoList);
        } else if (requestCode == REQUEST_START_LATEST_IMAGE) {
            String path = data.getStringExtra("latestPath");
            boolean isOrogin = data.getBooleanExtra("latestOrigin",false);
            mPresenter.setOriginImage(isOrogin);
            mPresenter.sendImageMessage(mSessionId, path);
        } else if (requestCode == REQUEST_START_RECORD) {
            // The record screen may return a picture, a video or both; the picture is sent first,
            // and a missing video only ends the handling afterwards.
            String imagePath =data.getStringExtra("picture_path");
            if (!android.text.TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                mPresenter.sendImageMessage(mSessionId,imagePath);
            }

            String path = data.getStringExtra("video_path");
            if (android.text.TextUtils.isEmpty(path)) {
                return;
            }
            if (!new File(path).exists()) {
                return;
            }
            long duration = data.getLongExtra("video_duration", 0);
            mPresenter.sendVideoMessage(mSessionId, path, duration);
        } else if (requestCode == PreTextActivity.PRETEXT_REQUEST_CODE) {
            String messageId = data.getStringExtra("messageId");
            if (TextUtils.isEmpty(messageId) || mMessagesAdapter == null) {
                return;
            }
            List<Message> dataSource = mMessagesAdapter.getDataSet();
            if (dataSource == null || dataSource.size() <= 0) {
                return;
            }
            // Finds the last row with the returned message id and redraws only that row.
            int index = -1;
            for (int i = 0; i < dataSource.size(); i++) {
                if (dataSource.get(i).getMessageId().equals(messageId)) {
                    index = i;
                }
            }
            if (index != -1) {
                mMessagesAdapter.notifyItemChanged(index);
            }

        } else if (requestCode == REQUEST_START_SELECT_CONTACT) {

            HashSet<SelectUser> selectUsers = SelectManager.getSelects();
            if (selectUsers != null && selectUsers.size() > 0) {
                // Only the first selected contact is sent, and the shared selection is released at
                // once.
                for (SelectUser selectUser : selectUsers) {
                    onBusinessCardSelected(selectUser);
                    SelectManager.release();
                    break;
                }
            }
        } else if (requestCode == REQUEST_START_MULTIPLE_FORWARD) {
            showMultiple(false);
        }
    }

    /**
     * Converts the picked contact into a UserInfo and sends it as a contact card.
     */
    private void onBusinessCardSelected(SelectUser item) {
        XLog.i(TAG, "onBusinessCardSelected: " + item.getAdName());
        UserInfo info = SelectUser.toUserInfo(item);
        mPresenter.sendUserCardMessage(mSessionId, info);
    }

    private void handleAddAtUser(UserInfo info) {
        if (info != null) {
            String name =  info.getDisplayName();
            String oldText = mContentInputEdt.getText().toString();
            // The same 2000-character limit as emoji insertion applies to the text plus the name.
            if ((oldText.length() + name.length()) >= 2000) {
                ToastUtils.showToast(getActivity(), getString(R.string.chat_text_max_len));
                return;
            }
            StringBuilder builder = new StringBuilder(oldText);
            int currentCursorIndex = mContentInputEdt.getSelectionStart();
            String beforeCurrenrIndexText = oldText.substring(0, currentCursorIndex);
            String atName = null;
            if (beforeCurrenrIndexText.endsWith("@")) {
                atName = name + " ";
            } else {
                atName = "@" + name + " ";
            }

            CharSequence newText = builder.insert(currentCursorIndex, atName).toString();
            int newTextCursorIndex = currentCursorIndex + atName.length();
            CharSequence content = EmotionSpanUtil.getInstance().getMotionSpannable(newText.toString(), mContentInputEdt);
            //设置新的文本与光标位置
            mContentInputEdt.setText(content);
            // The mirror is updated after setText, so the watcher pass run by setText only stored
            // the text and did not treat the edit as a deletion.
            mImTextMessage.getAtList().add(new SimpleUserInfo(info.getEmpId(), info.getDisplayName()));
            mImTextMessage.setTextContent(newText.toString());
            mContentInputEdt.setSelection(newTextCursorIndex);

            Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> KPSwitchConflictUtil.showKeyboard(mPanelRoot, mContentInputEdt));
        }
    }


    @Override
    public void onDestroyView() {
        String oldDraft = mContentInputEdt.getText().toString();
        XLog.d(TAG, "[onDestroyView]text:" + oldDraft);
        MediaPlayTools.getInstance().stop(true);
        mPresenter.clearReadCountAnd(mSessionId, false);
        mPresenter.releaseTheAudioFocus();

        // Sends the recorded receive time even when it is still 0.
        mPresenter.sendClearUnreadMessage(mSessionId,mLastUnReadMsgReciveTime);

        // With no stored draft and an empty box there is nothing to save.
        if (TextUtils.isEmpty(mConversation.getDraft()) && TextUtils.isEmpty(oldDraft)) {
            super.onDestroyView();
        } else {
            // Example: opened with draft "abc" and left as "abc", draftUnchanged is true and
            // nothing is saved; if cleared, an empty draft is saved with the last message's create
            // time, or the conversation time when the list is empty.
            boolean draftUnchanged = !TextUtils.isEmpty(this.oldDraft) && this.oldDraft.equals(oldDraft);
            if (!draftUnchanged && !oldDraft.equals(mConversation.getDraft())) {
                if (TextUtils.isEmpty(oldDraft)) {
                    Message message = mMessagesAdapter.getLastMessage();
                    long dateTime = message != null ? message.getCreateTime() : mConversation.getDateTime();
                    mPresenter.saveDraft(mSessionId, "", dateTime, false);
                } else {
                    // A non-empty draft is saved as the mirror's draft JSON, mentions included,
                    // stamped with the calibrated current time.
                    mImTextMessage.setTextContent(oldDraft);
                    mPresenter.saveDraft(mSessionId, ImTextMessage.getDraftJson(mImTextMessage),
                            TimeCalibrator.getIntance().getTime(),true);
                }
            }
            super.onDestroyView();
        }
        if (mEmotionView != null) {
            mEmotionView.destroy();
        }
        MorePanelManger.getInstance().clear();
        // Stops the pending group notice timer so it does not fire after the view is gone.
        if (mGroupNoticeDisposable != null && mGroupNoticeDisposable.isDisposed() == false) {
            mGroupNoticeDisposable.dispose();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MediaPlayTools.getInstance().stop(true);
    }

    @Override
    protected ChattingPresenter initPresenter() {
        return new ChattingPresenterImpl(mConversation);
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(getActivity(), message);
    }

    @Override
    public void insertView(Message message) {
        XLog.d(TAG, "[insertView]messageId:" + message.getMessageId());

        // 这里判断：如果这条消息的sessionId 为空则 退出
        if (message.getSessionId() == null) return;

        if (message.getSessionId() == null || !message.getSessionId().equals(mSessionId))
            return;

        if (isLastItemShow()) {
            mMessagesAdapter.insertMessage(message);
            scrollEnd();
        } else {
            mMessagesAdapter.insertMessage(message);
        }
    }

    @Override
    public void update(Message message) {
        mMessagesAdapter.updateItemView(message, false);
        if (isLastItemShow()) {
            scrollEnd();
        }
    }

    @Override
    public void updatePart(Message message) {
        mMessagesAdapter.updateItemView(message, true);
        if (isLastItemShow()) {
            scrollEnd();
        }
    }

    @Override
    public void updateSubscription(Subscription subscription) {
        mTopBar.leftText("", v -> {
            goBack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (subscription == null) return;
        mDisplayName = subscription.getSubsName();
        boolean isHaveMenus = initBottomMenu(subscription);
        boolean hasDraft = !TextUtils.isEmpty(mConversation.getDraft());
        // Only subscription chats switch bars: with a menu the send bar shows only if a draft
        // exists; without a menu the send bar is always shown.
        if (mChattingType == ChattingType.CHATTING_TYPE_SUB) {
            if (isHaveMenus) {
                mSwitchLayout.setVisibility(View.VISIBLE);
                if (hasDraft) {
                    mSendBarRoot.setVisibility(View.VISIBLE);
                } else {
                    mSendBarRoot.setVisibility(View.GONE);
                }
            } else {
                mSwitchLayout.setVisibility(View.GONE);
                mSendBarRoot.setVisibility(View.VISIBLE);
            }
        }
        // Falls back to a generic subscription or service title when the account has no name.
        if (!TextUtils.isEmpty(mDisplayName)) {
            setTitle(mDisplayName);
        } else {
            if (mChattingType == ChattingType.CHATTING_TYPE_SUB) {
                setTitle(R.string.subscript);
            }

            if (mChattingType == ChattingType.CHATTING_TYPE_SER) {
                setTitle(R.string.server);
            }
        }
        mAvatarPath = subscription.getLogoUrl();
        mMessagesAdapter.notifyDataSetChanged();
    }

    /**
     * Parses the menu JSON with Gson and adds one equal-width entry per menu with a 1 dp divider
     * between neighbours, so three menus give three entries and two dividers; returns false and
     * hides the bar when the list is null or empty.
     */
    private boolean initBottomMenu(@NonNull Subscription subscription) {
        String strMenu = subscription.getSubsMenus();
        Gson gson = new Gson();
        List<SubscriBean.SubscribeMenusBean> menuList = gson.fromJson(strMenu, new TypeToken<List<SubscriBean.SubscribeMenusBean>>() {
        }.getType());
        mBottomMenuRoot.removeAllViews();
        if (menuList == null || menuList.size() <= 0) {
            mBottomMenuRoot.setVisibility(View.GONE);
            return false;
        }
        mBottomMenuRoot.setVisibility(View.VISIBLE);
        for (int i = 0; i < menuList.size(); i++) {

            final SubscriBean.SubscribeMenusBean currentMenuBean = menuList.get(i);
            final List<SubscriBean.SubscribeMenusBean> subMenus = currentMenuBean.getSubMenus();

            TextView tvMenu = new TextView(getContext());
            tvMenu.setText(currentMenuBean.getMenuName());
            tvMenu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tvMenu.setTextColor(Color.parseColor("#666666"));
            tvMenu.setGravity(Gravity.CENTER);
            //判断是否有二级菜单需要加小图标
            if (currentMenuBean.getSendType() == 3) {
                //当二级菜单类型时
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                llp.gravity = Gravity.CENTER;
                RelativeLayout relativeLayout = new RelativeLayout(getContext());
                relativeLayout.setLayoutParams(llp);
                relativeLayout.setOnClickListener(v -> {
                    subMenuClick(currentMenuBean, subMenus, relativeLayout);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                LinearLayout contentLayout = new LinearLayout(getContext());
                contentLayout.setOrientation(LinearLayout.HORIZONTAL);
                contentLayout.setLayoutParams(contentLayoutParams);


                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imgParams.gravity = Gravity.CENTER;
                ImageView img = new ImageView(getContext());
                img.setImageResource(R.drawable.subscrib_sub_menu_flag_icon);
                img.setLayoutParams(imgParams);

                tvMenu.setLayoutParams(imgParams);

                contentLayout.addView(img);
                contentLayout.addView(tvMenu);

                relativeLayout.addView(contentLayout);
                mBottomMenuRoot.addView(relativeLayout);
            } else {
                tvMenu.setOnClickListener(v -> {
                    subMenuClick(currentMenuBean, subMenus, tvMenu);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                llp.gravity = Gravity.CENTER;
                tvMenu.setLayoutParams(llp);
                mBottomMenuRoot.addView(tvMenu);
            }
            // Dividers go only between entries, never after the last one.
            if (i < (menuList.size() - 1)) {
                View v = new View(getContext());
                v.setBackground(new ColorDrawable(Color.parseColor("#DDDDDD")));
                v.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dp2px(getContext(), 1), LinearLayout.LayoutParams.MATCH_PARENT));
                mBottomMenuRoot.addView(v);
            }

        }
        return true;
    }

    /**
     * Counts the click, then acts on the send type: 1 opens the URL with a token, 2 requests a
     * message from the URL, 3 shows the sub menu 7 dp above the entry.
     */
    private void subMenuClick(SubscriBean.SubscribeMenusBean menu, List<SubscriBean.SubscribeMenusBean> subMenus, View v) {
        mPresenter.countMenuClick(menu.getMenuId());
        String menuUrl = menu.getMenuUrl();
        switch (menu.getSendType()) {
            case 1:
                mPresenter.openURLWithToken(getContext(), menuUrl);
                break;
            case 2:
                if (TextUtils.isEmpty(menuUrl)) {
                    showError(getResources().getString(R.string.url_none));
                } else {
                    mPresenter.getSubscribeMessage(menuUrl);
                }
                break;
            case 3:
                initSubMenuList(subMenus);
                if (mSubScriptMenus != null) {
                    mSubScriptMenus.showUp(v, 0, ScreenUtils.dp2px(getContext(), 7));
                }
                break;
        }
    }

    /**
     * Does nothing for a null or empty list; otherwise builds the popup whose items handle send
     * types 1 and 2 like the top level and close the popup after any click.
     */
    private void initSubMenuList(List<SubscriBean.SubscribeMenusBean> subMenus) {
        if (subMenus == null || subMenus.size() <= 0) return;

        mSubScriptMenus = SubscribeMenu.createPopMenu(getContext(), subMenus, (view, index) -> {
            SubscriBean.SubscribeMenusBean bean = subMenus.get(index);
            mPresenter.countMenuClick(bean.getMenuId());
            String menuUrl = bean.getMenuUrl();
            switch (bean.getSendType()) {
                case 1:
                    mPresenter.openURLWithToken(getContext(), menuUrl);
                    break;
                case 2:
                    if (TextUtils.isEmpty(menuUrl)) {
                        showError(getResources().getString(R.string.url_none));
                    } else {
                        mPresenter.getSubscribeMessage(menuUrl);
                    }
                    break;
            }
            if (mSubScriptMenus != null) {
                mSubScriptMenus.dismiss(getActivity());
            }
        });
    }

    @Override
    public void clearMessage(Message message) {
        XLog.d(TAG, "[insertView]messageId:" + message.getMessageId());
        if (message.getSessionId() == null || !message.getSessionId().equals(mSessionId))
            return;

        mMessagesAdapter.clearMessage();
    }

    @Override
    public void updatePart(Message message, MessageDataMonitor.MsgChangeType msgChangeType) {
        mMessagesAdapter.updateItemView(message, msgChangeType);
    }

    @Override
    public void updateMuteState() {
        if (MuteNotificationManager.getInstance().getMuteSessionSet().contains(mSessionId)){
            mTopBar.show(5);
        } else {
            mTopBar.hide(5);
        }
    }

    /**
     * 当前列表的滚动到低部
     */
    private void scrollEnd() {
        ((LinearLayoutManager) mMessageList.getLayoutManager()).scrollToPositionWithOffset(mMessagesAdapter.getItemCount() - 1, -10000);
    }

    @Override
    public void startAtUi() {
        // Opens the group member picker in mode 4; the picks return as REQUEST_CODE_SELECT_AT.
        GroupMemberListActivity.startForRequest(getActivity(), mSessionId, 4, REQUEST_CODE_SELECT_AT);
    }

    @Override
    public void handleSelectsPhotos(Pair<List<MediaInfo>,Boolean> pair) {

        List<String> photos = new ArrayList<>();
        List<VideoInfo> videos = new ArrayList<>();
        for (MediaInfo mediaInfo : pair.first) {
            if (mediaInfo instanceof PhotoInfo) {
                photos.add(mediaInfo.getAbsolutePath());
            } else {
                videos.add((VideoInfo) mediaInfo);
            }
        }

        mPresenter.setOriginImage(pair.second);
        // 处理照片
        if (photos.size() > 0) {
            XLog.d("photos", "=======photos="+photos);
            Flowable.fromIterable(photos).subscribe(new Consumer<String>() {
                @Override
                public void accept(String photo) {
                    if (TextUtils.isEmpty(photo)) {
                        return;
                    }
                    if (!new File(photo).exists()) {
                        return;
                    }
                    mPresenter.sendImageMessage(mSessionId, photo);
                }
            });
        }
        // 处理视频
        if (videos.size() > 0) {
            Flowable.fromIterable(videos).subscribe(video -> {
                if (TextUtils.isEmpty(video.getAbsolutePath())) {
                    return;
                }
                File file = new File(video.getAbsolutePath());
                if (!file.exists()) {
                    return;
                }
                // Videos over 20 * 1024 * 1024 = 20,971,520 bytes are refused with a toast.
                if (file.length() > 20* 1024 * 1024) {
                    ToastUtils.showToast(getContext().getString(R.string.chat_file_size_limit));
                    return;
                }
                mPresenter.sendVideoMessage(mSessionId, video.getAbsolutePath(), video.getDuration());
            });
        }
    }

    @Override
    public boolean isLastItemShow() {
        return ((LinearLayoutManager) mMessageList.getLayoutManager()).findLastVisibleItemPosition() == mMessagesAdapter.getItemCount() - 1;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showGroupMembers(List<GroupMember> groupMembers) {
        if (groupMembers != null && groupMembers.size() > 0) {
            if (mPresenter.getGroup() != null) {
                if (mPresenter.getGroup() != null) {
                    setTitle(mPresenter.getGroup().getGroupName() + "(" + groupMembers.size() + ")");
                } else {
                    setTitle("(" + groupMembers.size() + ")");
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshGroupMsg(Group findGroup) {
        if (findGroup == null){
            finish();
        } else {
            if (findGroup.getJoined() == 0) {
                mTopBar.hide(7);
                mSendBarRoot.setVisibility(View.GONE);
            } else {
                mTopBar.show(7);
                mSendBarRoot.setVisibility(View.VISIBLE);
            }
            setTitle(findGroup.getGroupName());
            if (mPresenter.getMembersInGroup().size() > 0) {
                setTitle(findGroup.getGroupName() + "(" + mPresenter.getMembersInGroup().size() + ")");
            } else {
                setTitle(findGroup.getGroupName());
            }
            refreshUnReadText(findGroup);
        }
    }

    private void refreshUnReadText(Group group) {
        if(group != null) {
            mMessagesAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void refreshUnreadCount(long count){
        if (mChattingType == ChattingType.CHATTING_TYPE_SUB || mChattingType == ChattingType.CHATTING_TYPE_SER){
            mTopBar.leftText("", v -> {
                goBack();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            if (count > 0) {
                if (count > 99) {
                    mTopBar.leftText("(99+)", v -> {
                        goBack();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                } else {
                    mTopBar.leftText("(" + count + ")", v -> {
                        goBack();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            } else {
                mTopBar.leftText("", v -> {
                    goBack();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }
    }

    @Override
    public void showLatestImage(String latestPath) {

        // Building the popup also sets ivLatest, which the next line needs.
        if (popupWindow == null) initPopupWindow();
        Glide.with(this).load("file://"+latestPath).into(ivLatest);

        final int[] position = new int[2];
        mMorePlusSwitcher.getLocationOnScreen(position);
        //获取点击View的x,y坐标
        int x = position[0];
        int y = position[1];

        int popupViewY = y- ScreenUtils.dp2px(getActivity(),170);
        popupWindow.showAtLocation(mMorePlusSwitcher, Gravity.TOP,x, popupViewY);

        new Handler().postDelayed(() -> popupWindow.dismiss(), 10000);
        ivLatest.setOnClickListener(v -> {
            popupWindow.dismiss();
            LatestImageActivity.startForResult(getActivity(), latestPath ,REQUEST_START_LATEST_IMAGE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void initPopupWindow() {
        // The popup is 105 by 160 dp and closes on outside touches.
        popupWindow = new CommonPopupWindow.Builder(getActivity())
                .setView(R.layout.latest_image_layout)
                .setWidthAndHeight(ScreenUtils.dp2px(getActivity(),105), ScreenUtils.dp2px(getActivity(),160))
                .setOutsideTouchable(true)
                .setViewOnclickListener((view, layoutResId) -> ivLatest = (ImageView) view.findViewById(R.id.latest_image))
                .create();
    }

    @Override
    public void showMultiple(boolean isVisible){
        initMultipleBottomEnable();
        if (isVisible) {
            mTopBar.hideTopBar();
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
            mSendBarRoot.setVisibility(View.GONE);
            tvMultipleTitle.setText(mTitle);
            rlMultipleTitle.setVisibility(View.VISIBLE);
            llMultipleBottomBar.setVisibility(View.VISIBLE);
            mMessagesAdapter.updateMultiple(true);
        } else {
            mTopBar.showTopBar();
            mSendBarRoot.setVisibility(View.VISIBLE);
            rlMultipleTitle.setVisibility(View.GONE);
            llMultipleBottomBar.setVisibility(View.GONE);
            mMessagesAdapter.updateMultiple(false);
        }
    }

    /**
     * Turns off all twelve multi-select views.
     */
    private void initMultipleBottomEnable(){
        llForwardOneByOne.setEnabled(false);
        ivForwardOneByOne.setEnabled(false);
        tvForwardOneByOne.setEnabled(false);
        llForwardMerge.setEnabled(false);
        ivForwardMerge.setEnabled(false);
        tvForwardMerge.setEnabled(false);
        llMultipleCollection.setEnabled(false);
        ivMultipleCollection.setEnabled(false);
        tvMultipleCollection.setEnabled(false);
        llMultipleDelete.setEnabled(false);
        ivMultipleDelete.setEnabled(false);
        tvMultipleDelete.setEnabled(false);
    }

    /**
     * The adapter's check listener switches all twelve multi-select views on or off together.
     */
    private void multipleBottomEnable(){
        mMessagesAdapter.setMultipleMessageCheckListener((isEnabled) -> {
            llForwardOneByOne.setEnabled(isEnabled);
            ivForwardOneByOne.setEnabled(isEnabled);
            tvForwardOneByOne.setEnabled(isEnabled);
            llForwardMerge.setEnabled(isEnabled);
            ivForwardMerge.setEnabled(isEnabled);
            tvForwardMerge.setEnabled(isEnabled);
            llMultipleCollection.setEnabled(isEnabled);
            ivMultipleCollection.setEnabled(isEnabled);
            tvMultipleCollection.setEnabled(isEnabled);
            llMultipleDelete.setEnabled(isEnabled);
            ivMultipleDelete.setEnabled(isEnabled);
            tvMultipleDelete.setEnabled(isEnabled);
        });
    }

    @Override
    public void multipleDelete(List<Message> messages) {
        mMessagesAdapter.deleteItemView(messages);
        showError(getString(R.string.message_multiple_delete_success));
        showMultiple(false);
    }

    /**
     * Forwards the checked messages only when all are forwardable: one of the listed types, in
     * state 1, and for videos with a local file present; otherwise the invalid ones are marked and
     * an alert is shown.
     */
    private void checkMultipleListForward(){
        List<Message> checkedList = mMessagesAdapter.getCheckedList();

        List<Message> invalidMessages = new ArrayList<>();
        for (Message checkedMessage : checkedList){
            boolean isIllegal ;
            int msgType = checkedMessage.getMsgType();
            // 检验文件是否实时
            boolean isDelete;
            boolean notDownload;
            int sendState = checkedMessage.getState();
            isDelete = (sendState != 1);
            notDownload = false;
            if (msgType == Contants.MSG_TYPE_VIDEO) {
                notDownload = TextUtils.isEmpty(checkedMessage.getLocalPath()) || !(new File(checkedMessage.getLocalPath()).exists());
            }

            isIllegal = !(msgType == Contants.MSG_TYPE_TXT
                    || msgType == Contants.MSG_TYPE_REPLY
                    || msgType == Contants.MSG_TYPE_IMAGE
                    || msgType == Contants.MSG_TYPE_VIDEO
                    || msgType == Contants.MSG_TYPE_URL_SHARE
                    || msgType == Contants.MSG_TYPE_EMOTION
                    || msgType == Contants.MSG_TYPE_USER_CARD
                    || msgType == Contants.MSG_TYPE_MEDIA_TO_H5)
                    || isDelete || notDownload;

            if (isIllegal) invalidMessages.add(checkedMessage);
        }

        if (invalidMessages.isEmpty()) {
            // The checked list is sorted with MessageComparator before it is passed to the forward
            // screen.
            Collections.sort(mMessagesAdapter.getCheckedList(),new MessageComparator());
            ForwardActivity.startForResult(mActivity, mMessagesAdapter.getCheckedList(), REQUEST_START_MULTIPLE_FORWARD);
        } else {
            mMessagesAdapter.setInvalidCheckList(invalidMessages);
            showMultipleAlert(R.string.message_multiple_forward_invalid_alter);
        }
    }

    /**
     * Collects the checked messages only when all are text, voice, image, video or link shares in
     * state 1; otherwise the invalid ones are marked and an alert is shown.
     */
    private void checkMultipleListCollect(){
        List<Message> checkedList = mMessagesAdapter.getCheckedList();

        List<Message> invalidMessages = new ArrayList<>();
        for (Message checkedMessage : checkedList){
            boolean isIllegal ;
            int msgType = checkedMessage.getMsgType();
            // 检验文件是否实时
            boolean isDelete;
            int sendState = checkedMessage.getState();
            isDelete = (sendState != 1);

            isIllegal = !(msgType == Contants.MSG_TYPE_TXT
                    || msgType == Contants.MSG_TYPE_VOICE
                    || msgType == Contants.MSG_TYPE_IMAGE
                    || msgType == Contants.MSG_TYPE_VIDEO
                    || msgType == Contants.MSG_TYPE_URL_SHARE)
                    || isDelete;

            if (isIllegal) invalidMessages.add(checkedMessage);
        }

        if (invalidMessages.isEmpty()) {
            mPresenter.saveCollectionList(mMessagesAdapter.getCheckedList());
        } else {
            mMessagesAdapter.setInvalidCheckList(invalidMessages);
            showMultipleAlert(R.string.message_multiple_collection_invalid_alter);
        }
    }

    /**
     * Single-button alert; confirming clears the invalid marks on the list.
     */
    private void showMultipleAlert(int message){
        CommonDialogUtil.createConfirmDialog(mActivity,
                message,
                R.string.collection_forward_confirm,
                idialog -> {
                    idialog.dismiss();
                    mMessagesAdapter.clearInvalidCheckList();
                });
    }

    @Override
    public void showBottomSheet(String longPhone, String shortPhone) {

        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.addSheetTitle(getResources().getString(R.string.chatting_phone_tip) + " " + mDisplayName);

        if (!TextUtils.isEmpty(longPhone)) {
            builder.addSheet(R.string.user_office_long,R.drawable.chat_long_phone);
        }
        if (!TextUtils.isEmpty(shortPhone)) {
            builder.addSheet(R.string.user_office_short,R.drawable.chat_short_phone);
        }

        builder.addSheet(R.string.chat_video_call, R.drawable.chat_video)
                .addSheet(R.string.chat_voice_call,R.drawable.chat_voice)
                .createBottomLayout()
                .setBottomSheetListener(position -> clickEvent(position,longPhone,shortPhone))
                .show();
    }

    /**
     * Maps a sheet position back to its entry. With both numbers: 0 long, 1 short, 2 video, 3
     * voice; with one number: 0 that number, 1 video, 2 voice; with none: 0 video, 1 voice.
     */
    private void clickEvent(int position, String longPhone, String shortPhone) {
        if (position == 0) {
            if (!TextUtils.isEmpty(longPhone)) {
                PhoneUtil.call(getActivity(),longPhone);
                BaiduStatistics.onEvent(getActivity(),"chat_phone_Jobnumber","消息_单聊_电话_工作号码");
            } else if (!TextUtils.isEmpty(shortPhone)) {
                PhoneUtil.call(getActivity(),shortPhone);
                BaiduStatistics.onEvent(getActivity(),"chat_phone_Workthecornet","消息_单聊_电话_工作短号");
            } else {
                clickEvent(VIDEO_CALL);
            }
        } else if (position == 1) {
            if (!TextUtils.isEmpty(longPhone)) {
                if (!TextUtils.isEmpty(shortPhone)) {
                    PhoneUtil.call(getActivity(),shortPhone);
                    BaiduStatistics.onEvent(getActivity(),"chat_phone_Workthecornet","消息_单聊_电话_工作短号");
                } else {
                    clickEvent(VIDEO_CALL);
                }
            } else if (!TextUtils.isEmpty(shortPhone)) {
                clickEvent(VIDEO_CALL);
            } else {
                clickEvent(VOICE_CALL);
            }
        } else if (position == 2) {
            if (!TextUtils.isEmpty(longPhone)) {
                if (!TextUtils.isEmpty(shortPhone)) {
                    clickEvent(VIDEO_CALL);
                } else {
                    clickEvent(VOICE_CALL);
                }
            } else if (!TextUtils.isEmpty(shortPhone)) {
                clickEvent(VOICE_CALL);
            }
        } else if (position == 3) {
            clickEvent(VOICE_CALL);
        }
    }

    @Override
    public Context getChattingContext() {
        return getActivity();
    }



    /**
     * Compares the unread count with the rows on screen: 12 unread with 8 rows shows the jump
     * button; otherwise all rows are already visible, so the button is hidden and the unread
     * divider is cleared.
     */
    private void updateLocateUnReadLayout() {
        if (mConversation.getUnreadCount() > mMessageList.getChildCount()) {
            showLocateUnReadLayout(mConversation.getUnreadCount());
        } else {
            hideLocateUnReadLayout();
            for (Message message : mMessagesAdapter.getDataSet()) {
                if (message.isUnReadLine()) {
                    message.setShowUnReadLine(false);
                    mMessagesAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void showLocateUnReadLayout(int unReadNum) {
        mLocateUnRead.setVisibility(View.VISIBLE);
        mUnReadNum.setText(String.format(mActivity.getResources().getString(R.string.new_messages_num), unReadNum));
    }

    private void hideLocateUnReadLayout() {
        mLocateUnRead.setVisibility(View.GONE);
    }

    @Override
    public void switchAudioMode() {
        if (MFSPHelper.getBoolean("speaker_opened", true)) {
            mAudioModeIcon.setImageResource(R.drawable.chatting_audio_pr);
            mAudioModeText.setText(R.string.chat_using_spker);

            MFSPHelper.setBoolean("speaker_opened", false);
        } else {
            mAudioModeIcon.setImageResource(R.drawable.chatting_audio_speaker);
            mAudioModeText.setText(R.string.chat_using_out_speaker);

            MFSPHelper.setBoolean("speaker_opened", true);
        }

        mAudioModeRoot.setVisibility(View.VISIBLE);

        Disposable disposable = Completable.timer(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                    mAudioModeRoot.setVisibility(View.GONE);
                });

        mPresenter.addDisposable(disposable);
    }

    /**
     * An empty title leaves the current one; either way the title tap is bound so that two taps
     * within DOUBLE_TIME scroll to the top. Example: taps at 5000 and 5800 ms differ by 800, so
     * the list scrolls to 0.
     */
    private void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTopBar.title(title);
            mTitle = title;
        }
        mTopBar.setOnClickListener(4, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                if (time - lastClickTime <= DOUBLE_TIME) {
                    if (mMessageList != null) {
                        mMessageList.scrollToPosition(0);
                    }
                }
                lastClickTime = time;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Only positive resource ids change the title; the double-tap here uses a strict comparison,
     * so taps exactly 1000 ms apart do not scroll.
     */
    private void setTitle(int titleId) {
        if (titleId > 0) {
            mTopBar.title(titleId);
        }
        mTopBar.setOnClickListener(4, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                if (time - lastClickTime < DOUBLE_TIME) {
                    if (mMessageList != null) {
                        mMessageList.scrollToPosition(0);
                    }
                }
                lastClickTime = time;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Shows the avatars of members in the call with 2 dp rounded corners and a gender-based
     * default icon.
     */
    private class VoiceJoinAdapter extends BaseQuickAdapter<UserInfo,BaseViewHolder> {

        private final int RADIUS = 2;

        VoiceJoinAdapter(@Nullable List<UserInfo> data) {
            super(R.layout.voice_join_list_item, data);
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        protected void convert(BaseViewHolder helper, UserInfo item) {
            if (item == null) {
                return;
            }
            ImageView imageView = (ImageView) helper.getView(R.id.video_join_item_img);
            // 设置头像
            int resId = DrawableUtil.getDefaultIcon(item.getGender());
            MFImageHelper.setRoundImageView(item.getAvatar(), imageView, ScreenUtils.dp2px(ChattingFragment.this.getContext(), RADIUS), resId);
        }
    }

    /**
     * Keeps the text at most one below the given limit: with 2000 the cap is 1999.
     */
    class MaxTextLengthFilter implements InputFilter {

        private int mMaxLength;

        public MaxTextLengthFilter(int max) {
            mMaxLength = max - 1;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // keep is the room left after the replaced range; e.g. 1990 characters, nothing
            // replaced and 15 pasted gives keep 9, so a toast is shown and only the first 9 are
            // kept.
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            int inputEnd = end - start;
            if (keep < inputEnd) {
                ToastUtils.showToast(getActivity(),getString(R.string.chat_text_max_len));
            }
            if (keep <= 0) {
                return "";
            } else if (keep >= inputEnd) {
                return null; // keep original
            } else {
                return source.subSequence(start, start + keep);
            }
        }

    }

    /**
     * Kind of chat, chosen from the session id in initSessionParam.
     */
    public enum ChattingType {
        CHATTING_TYPE_P2P,              //P2P消息
        CHATTING_TYPE_GROUP,           //GROUP消息
        CHATTING_TYPE_SYS,              //系统消息
        CHATTING_TYPE_SUB,             //订阅消息
        CHATTING_TYPE_SER               //服务号消息
    }

    /**
     * Applies the first value to top and bottom and the second to left and right; here it is built
     * with 2.5 dp and 0.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration{
        private int mRow;
        private int mCol;

        SpacesItemDecoration(int mRow, int mCol) {
            this.mRow = mRow;
            this.mCol = mCol;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = mCol;
            outRect.right = mCol;
            outRect.bottom = mRow;
            outRect.top = mRow;
        }
    }

    /**
     * Timer that hides the group notice; onDestroyView disposes it.
     */
    private Disposable mGroupNoticeDisposable;
    private long mGroupNoticeShowTime = 15000;


}
