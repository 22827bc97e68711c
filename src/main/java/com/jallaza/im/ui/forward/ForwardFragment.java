/*
 * Lets the user pick where to forward chat content, then sends it or hands the chosen session id
 * back to the caller. onCreateView reads the content from the host activity's intent: one message,
 * a list to forward one by one, or a bare image path. The destination comes from the
 * recent-conversation list filled by the presenter, or from the search, contact-selector and
 * group-list screens, whose results come back through onActivityResult. Every destination path
 * goes through showDialog, which previews the content; its confirm button calls dealConfirm, which
 * asks the presenter to send or to create a group. sentMessageView takes a destination session id
 * and either returns it to the caller or builds redirected copies, sends them and finishes the
 * activity.
 */
package com.jallaza.im.ui.forward;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallaza.base.BaseFragment;
import com.jallaza.base.TopBar;
import com.jallaza.base.route.WebRouter;
import com.jallaza.component.empty.EmptyView;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.group.ImGroupDomain;
import com.jallaza.im.data.persistence.Conversation;
import com.jallaza.im.data.persistence.Group;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.preview.PrePictureActivity;
import com.jallaza.im.preview.PreTextActivity;
import com.jallaza.im.ui.chatting.entities.javabean.UrlShareInfoBean;
import com.jallaza.im.ui.forward.presenter.ForwardPresenter;
import com.jallaza.im.ui.forward.presenter.ForwardPresenterImpl;
import com.jallaza.im.ui.group.GroupListActivity;
import com.jallaza.im.ui.search.SearchActivity;
import com.jallaza.im.ui.search.bean.SearchResultUser;
import com.briroza.platform.common.avatar.AvatarActivity;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.common.module.selector.data.SelectDataConvert;
import com.briroza.platform.common.module.selector.data.Selector;
import com.briroza.platform.common.module.selector.domain.SelectManager;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.common.utils.DrawableUtil;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.EllipsizeLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import commondialog.CommonDialog;
import commondialog.CommonDialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForwardFragment extends BaseFragment<ForwardPresenter> implements ForwardPresenter.ForwardView{
    private static final String TAG = "ForwardFragment";
    @BindView(R.id.forward_conversation_list)
    RecyclerView mConversationList;
    @BindView(R.id.forward_empty_view)
    EmptyView mEmptyLayout;
    @BindView(R.id.forward_content)
    EditText mContent;
    @BindView(R.id.forward_content_tv)
    TextView mContentTv;

    /**
     * Binding made in onCreateView and released in onDestroyView after the parent's teardown.
     */
    private Unbinder mUnbinder;

    /**
     * Request codes that onActivityResult uses to tell the search, contact-selector and group-list
     * results apart.
     */
    private final int CREATE_NEW_CHATTING_CODE = 111;
    private final int SEARCH_CODE = 10012;
    private final int CHOOSE_GROUP_CODE = 10013;

    /**
     * Intent extra keys: USER and GROUP are read from the search result, GROUP_ID and GROUP_NAME
     * from the group list, and SESSION_ID is written into the result returned in session-only
     * mode.
     */
    public static final String USER = "user";
    public static final String GROUP = "group";
    public static final String SESSION_ID = "sessionId";
    public static final String GROUP_ID = "groupId";
    public static final String GROUP_NAME = "groupName";
    private ConversationAdapter mAdapter;
    /**
     * Host activity captured in onAttach and used for its intent, its resources, setting the
     * result and finishing.
     */
    private Activity mActivity;

    /**
     * The single message being forwarded; it is also filled from a one-element forward list, so
     * single and one-item list forwards share one path.
     */
    private Message forwardMessage;
    private ArrayList<Message> forwardMessageList;
    /**
     * Image path from the intent, used for the preview only when no message is being forwarded.
     */
    private String imagePath;
    /**
     * Session the forwarded content came from; passed to the presenter as the source in
     * dealConfirm.
     */
    private String mSessionIdFrom;
    /**
     * True only when the forward list holds more than one message; it switches both the preview
     * and the sending to the list form.
     */
    private boolean isOneByOne;
    /**
     * When set, a confirmed destination is returned to the caller as a session id instead of being
     * sent to.
     */
    private boolean isToSession;
    private int oneByOneSize;

    public static ForwardFragment newInstance() {
        return new ForwardFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * The view is inflated and bound before the parent's onCreateView runs, and the parent's
     * return value is ignored in favour of this inflated view.
     */
    @SuppressLint("MissingSuperCall")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forward_frag, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        super.onCreateView(inflater, container, savedInstanceState);
        // Only the read-only text view is shown; the editable content field stays hidden.
        mContent.setVisibility(View.GONE);
        mContentTv.setVisibility(View.VISIBLE);
        initTopBar(view);
        initAdapter();
        // The adapter is created just before the presenter starts, so conversation updates find
        // the list already set up.
        mPresenter.start();
        forwardMessage = mActivity.getIntent().getParcelableExtra("msg");
        forwardMessageList = mActivity.getIntent().getParcelableArrayListExtra("msg_forward_one_by_one");
        imagePath = mActivity.getIntent().getStringExtra("image_path");
        // The "msg" extra takes precedence; the list extra is read only when it is absent.
        // Example: a list of 3 gives isOneByOne true and a count of 3, while a list of 1 is
        // unpacked into forwardMessage. If neither extra is present, mSessionIdFrom stays null and
        // the preview falls back to imagePath.
        if (forwardMessage != null) {
            mSessionIdFrom = forwardMessage.getSessionId();
        } else if (forwardMessageList != null && !forwardMessageList.isEmpty()) {
            mSessionIdFrom = forwardMessageList.get(0).getSessionId();
            oneByOneSize = forwardMessageList.size();
            if (oneByOneSize > 1) {
                isOneByOne = true;
            } else {
                isOneByOne = false;
                forwardMessage = forwardMessageList.get(0);
            }
        }

        // Defaults to false, so a normal forward sends the content unless the caller asks only for
        // a session id.
        isToSession = mActivity.getIntent().getBooleanExtra("isGetToSessionIdOnly", false);
        return view;
    }

    @Override
    public void showError(String error) {
        // Also used for the success toast in sentMessageView, not only for errors.
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected ForwardPresenter initPresenter() {
        return new ForwardPresenterImpl(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void updateConversation(List<Conversation> currentList) {
        // The adapter is recreated if missing, then the whole list is replaced and the empty view
        // hidden. The incoming list is not checked, so an empty list still shows the list view.
        if (mAdapter == null) {
            initAdapter();
        }
        if (mAdapter != null) {
            mAdapter.replaceData(currentList);
            hideEmpty();
        }
    }

    @Override
    public void showEmpty() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mConversationList.setVisibility(View.GONE);
    }

    @Override
    public void hideEmpty() {
        mEmptyLayout.setVisibility(View.GONE);
        mConversationList.setVisibility(View.VISIBLE);
    }


    @Override
    public void showProgress() {
        // The loading dialog is not cancelable; it is opened with the fragment's context and
        // closed through the host activity.
        CommonDialogUtil.createLoadingDialog(getContext(), false);
    }

    @Override
    public void dismissProgress() {
        CommonDialogUtil.closeLoadingDialog(mActivity);
    }

    private void initTopBar(View view) {
        // The left button cancels the whole forward by finishing the host activity without setting
        // a result.
        TopBar.inflate(view)
                .hide(0)
                .leftText(R.string.cancle, v -> {
                    mActivity.finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                })
                .title(R.string.forward_select_chat);
    }
    private void initAdapter() {
        // The adapter is backed by a CopyOnWriteArrayList. A tap resolves the title and icon from
        // the presenter's group and user maps, the same way the row was drawn, and opens the
        // confirm dialog.
        mAdapter = new ConversationAdapter(new CopyOnWriteArrayList<>());
        XLog.i(TAG, "ConversationAdapter:" + mAdapter);
        mConversationList.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        mConversationList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Conversation conversation = (Conversation) adapter.getData().get(position);
            String sessionId = conversation.getSessionId();
            String userName;
            int resId = 0;
            String avatar = "";
            String updateDate = "";
            // Group session: the name comes from the group map and falls back to the raw session
            // id; the icon is always the default group drawable.
            if (IMUtil.isGroup(sessionId)) {
                Group group = mPresenter.getGroupMap().get(sessionId);
                if (group == null) {
                    userName = sessionId;
                } else {
                    userName = group.getGroupName();
                }
                resId = R.drawable.default_group;
            } else {
                // One-to-one session: the contact id must pass isValid before it is converted to
                // an employee id for the user-map lookup. An unknown user gets a placeholder name,
                // the default icon and an empty avatar, so the dialog does not load a remote
                // avatar.
                String memId = conversation.getContactId();
                UserInfo userInfo = null;
                if (UserTypeUtil.isValid(memId)) {
                    userInfo = mPresenter.getUserMap().get(UserTypeUtil.toEmpId(memId));
                }
                if (userInfo != null) {
                    userName = userInfo.getDisplayName();
                    avatar = userInfo.getAvatar();
                    updateDate = userInfo.getUpdateDate();
                } else {
                    userName = mActivity.getString(R.string.im_unknown_user);
                    resId = R.drawable.default_icon;
                }
            }
            // An existing conversation never asks for a group name, so isShowContent is false.
            showDialog(avatar, resId, userName, sessionId,  updateDate, false);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, including cancellation, leave the screen unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == SEARCH_CODE) {
            //接受用户返回结果
            Group group = data.getParcelableExtra(GROUP);
            SearchResultUser searchResultUser = (SearchResultUser) data.getSerializableExtra(USER);
            String avatarPath;
            String userName;
            int resId = 0;
            String sessionId;
            String updateDate = "";
            if (searchResultUser != null) {
                avatarPath = searchResultUser.getAvatar();
                userName = searchResultUser.getDisplayName();
                sessionId = UserTypeUtil.toImId(searchResultUser.getEmpId(), 1);
                updateDate = String.valueOf(searchResultUser.getUpdateDate());
            } else {
                resId = R.drawable.default_group;
                userName = group.getGroupName();
                sessionId = group.getGroupId();
                avatarPath = "";
            }
            showDialog(avatarPath, resId, userName, sessionId, updateDate,false);
        } else if (requestCode == CREATE_NEW_CHATTING_CODE) {
            // Selections are converted first and then released, so every later read goes to
            // SelectDataConvert.
            SelectDataConvert.getInstance().convert(SelectManager.getSelects());
            SelectManager.release();
            // More than one member gives a group dialog whose title joins the names with "、"; the
            // last separator is then cut. Example: ["A","B"] becomes "A、B、" and then "A、B". The
            // session id is empty and isShowContent is true, so the group-name field is shown and
            // confirming creates a group.
            if (SelectDataConvert.getInstance().getMembers().size() > 1) {
                StringBuilder name = new StringBuilder();
                List<String> display = SelectDataConvert.getInstance().getDisplayNames();
                for (String d : display) {
                    name.append(d);
                    name.append("、");
                }
                name = new StringBuilder(name.substring(0, name.length() - 1));
                showDialog(null, R.drawable.default_group, name.toString(), "", "",true);
            } else if (SelectDataConvert.getInstance().getMembers().size() == 1) {
                String member = SelectDataConvert.getInstance().getMembers().get(0);
                UserInfo userInfo = UserDao.getInstance(getContext()).getUserInfoByEmpid(member);
                showDialog(userInfo.getAvatar(), 0, userInfo.getDisplayName(), UserTypeUtil.toImId(member, 1), userInfo.getUpdateDate(), false);
            }
        } else if (requestCode == CHOOSE_GROUP_CODE){
            // The group list returns its id and name directly, so no map lookup is needed.
            String groupId = data.getStringExtra(GROUP_ID);
            String groupName = data.getStringExtra(GROUP_NAME);
            showDialog(null, R.drawable.default_group, groupName, groupId, "", false);
        }
    }

    @Override
    public void sentMessageView(String sessionId) {
        // Session-only mode: the id is returned to the caller and nothing is sent, so no toast is
        // shown.
        if (isToSession) {
            Intent intent = new Intent();
            intent.putExtra(SESSION_ID, sessionId);
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
            return;
        } else if (isOneByOne) {
            List<Message> messages = new ArrayList<>();
            for (Message message : forwardMessageList) {
                mPresenter.countSubscribeShare(message);
                messages.add(SendMessageUtil.getInstance(getContext()).getRedirectSendMessage(sessionId, message));
            }
            SendMessageUtil.getInstance(getContext()).sendMessageList(messages);
        } else {

            // Single forward: the message is counted, redirected to the destination and sent with
            // a null second argument.
            mPresenter.countSubscribeShare(forwardMessage);
            Message sendMessage = SendMessageUtil.getInstance(getContext()).getRedirectSendMessage(sessionId, forwardMessage);
            SendMessageUtil.getInstance(getContext()).sendMessage(sendMessage, null);
        }
        // The success toast is shown before RESULT_OK is set and the activity finished.
        String msg = mActivity.getResources().getString(R.string.forward_complete);
        showError(msg);
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    /**
     * resId 0 means the default group drawable. A non-empty avatarPath replaces the icon with the
     * remote avatar, falling back to default_icon. The dialog can't be cancelled by touching
     * outside or by back, so only its two buttons close it.
     */
    private void showDialog(String avatarPath, int resId, String userName, String sessionId, String updateDate,boolean isShowContent) {
        new CommonDialog.Builder(getContext())
                .setLayoutRes(R.layout.dialog_forward_message)
                .setGravity(Gravity.CENTER)
                .setCancelableOutside(false)
                .setCancelables(false)
                .setBuildListener((dialog, view) -> {
                    ImageView icon = view.findViewById(R.id.dialog_img);
                    TextView content = view.findViewById(R.id.dialog_content);
                    TextView cancel = view.findViewById(R.id.dialog_cancel);
                    TextView confirm = view.findViewById(R.id.dialog_confirm);
                    EditText edName = view.findViewById(R.id.et_group_name);
                    if (resId != 0) {
                        icon.setImageResource(resId);
                    } else {
                        icon.setImageResource(R.drawable.default_group);
                    }
                    if (!TextUtils.isEmpty(avatarPath)) {
                        MFImageHelper.setAvatar(avatarPath, icon, R.drawable.default_icon,updateDate);
                    }
                    content.setText(userName);
                    // The preview of the forwarded content is filled into the same dialog layout.
                    dealMessageView(view);
                    if (isShowContent) {
                        edName.setVisibility(View.VISIBLE);
                    }
                    cancel.setOnClickListener(v -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    // The dialog is dismissed before dealConfirm runs; the group name is the
                    // trimmed field text, read even when the field is hidden.
                    confirm.setOnClickListener(v -> {
                        dialog.dismiss();
                        dealConfirm(sessionId, isShowContent, edName.getText().toString().trim());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                })
                .show();
    }

    /**
     * In session-only mode an empty name returns the id, and a non-empty name creates a group from
     * the current selection. Otherwise a multi-select dialog needs a name, and warns with a toast
     * when it is blank. Every other case asks the presenter to send from mSessionIdFrom to the
     * chosen session.
     */
    private void dealConfirm(String sessionId,boolean isData,String groupName) {
        if(isToSession) {

            if (TextUtils.isEmpty(groupName)) {
                sentMessageView(sessionId);
            } else {
                    // The current user's own IM id is built with the same type argument 1 and
                    // passed to group creation.
                    String empId =CommonHelper.getLoginConfig().getmUserInfo().getEmpId();
                    String id=UserTypeUtil.toImId(empId, 1);
                    mPresenter.createGroupAndCloudDisk(SelectDataConvert.getInstance().getLoginNames(), SelectDataConvert.getInstance().getMembers(), groupName,id);
            }
        } else {

            if (isData) {
                if (TextUtils.isEmpty(groupName)) {
                    Toast.makeText(getContext(), R.string.forward_group_name_alert, Toast.LENGTH_SHORT).show();
                } else {
                    String empId = CommonHelper.getLoginConfig().getmUserInfo().getEmpId();
                    String id = UserTypeUtil.toImId(empId, 1);
                    mPresenter.createGroupAndCloudDisk(SelectDataConvert.getInstance().getLoginNames(), SelectDataConvert.getInstance().getMembers(), groupName, id);
                }
            } else {
                mPresenter.sentMessage(mSessionIdFrom, sessionId);
            }
        }
    }

    /**
     * A one-by-one forward only shows a count. A single message is previewed by its type, and
     * types without a case show nothing. With no message, a non-empty image path gives an image
     * preview.
     */
    private void dealMessageView(View rootView) {
        if (!isOneByOne) {
            if (forwardMessage != null) {
                int messageType = forwardMessage.getMsgType();
                switch (messageType) {
                    case Contants.MSG_TYPE_TXT:
                        dealTxt(rootView);
                        break;//只显示文本内容
                    case Contants.MSG_TYPE_URL_SHARE:
                        dealLink(rootView);
                        break;//显示标题
                    case Contants.MSG_TYPE_IMAGE:
                        dealImage(rootView);
                        break;//显示图片缩略图
                case Contants.MSG_TYPE_VIDEO:
                    dealVideo(rootView);
                    break;//显示视频预览
                case Contants.MSG_TYPE_USER_CARD:
                    dealCard(rootView);
                    break;//显示卡片样式内容，同文本
                default:
                    break;
                }
            } else if (!TextUtils.isEmpty(imagePath)) {
                dealImage2(rootView);
            }
        }else {
            dealOneByOne(rootView);
        }
    }

    /**
     * Previews the raw image path; tapping it opens the full-size avatar viewer on the same path.
     */
    private void dealImage2(View rootView) {
        FrameLayout fl_media = rootView.findViewById(R.id.fl_media);
        ImageView iv_picture = rootView.findViewById(R.id.iv_picture);
        fl_media.setVisibility(View.VISIBLE);
        MFImageHelper.setAdjustImage(imagePath, iv_picture, R.drawable.chat_img_default);
        fl_media.setOnClickListener(v -> {
            //新浏览大图
            AvatarActivity.start(getContext(), imagePath);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void dealOneByOne(View rootView) {
        TextView tv_one_by_one = rootView.findViewById(R.id.tv_one_by_one);
        tv_one_by_one.setVisibility(View.VISIBLE);
        // The label is joined with a formatted count; for 3 messages the count string is formatted
        // with 3.
        tv_one_by_one.setText(getString(R.string.forward_one_by_one)+ getString(R.string.forward_one_by_one_count, oneByOneSize));
    }

    private void dealTxt(View rootView) {
        // A text message whose customer data parses as a URL share of type "10003" is previewed as
        // a link instead, and the return skips the text layout.
        UrlShareInfoBean urlShareInfo = UrlShareInfoBean.fromCustomerData(forwardMessage.getCustomerData());
        if (urlShareInfo!=null&&"10003".equals(urlShareInfo.getType())){
            dealLink(rootView);
            return;}
        RelativeLayout rl_text = rootView.findViewById(R.id.rl_text);
        TextView tv_text = rootView.findViewById(R.id.tv_content);
        rl_text.setVisibility(View.VISIBLE);
        tv_text.setText(forwardMessage.getBody());
        rl_text.setOnClickListener(v -> {
            PreTextActivity.start(getContext(), forwardMessage.getBody(), false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void dealImage(View rootView){
        FrameLayout fl_media = rootView.findViewById(R.id.fl_media);
        ImageView iv_picture = rootView.findViewById(R.id.iv_picture);
        fl_media.setVisibility(View.VISIBLE);
        // The big image path is used for the thumbnail; a tap opens the picture preview on a
        // one-element list at index 0.
        MFImageHelper.setAdjustImage(forwardMessage.getBigImgPath(), iv_picture, R.drawable.chat_img_default);
        fl_media.setOnClickListener(v -> {
            List<Message> list = new ArrayList<>();
            list.add(forwardMessage);
            PrePictureActivity.start(mActivity,list,0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void dealVideo(View rootView) {
        ImageView iv_video_flag = rootView.findViewById(R.id.iv_video_flag);
        FrameLayout fl_media = rootView.findViewById(R.id.fl_media);
        ImageView iv_picture = rootView.findViewById(R.id.iv_picture);
        fl_media.setVisibility(View.VISIBLE);
        iv_video_flag.setVisibility(View.VISIBLE);
        String thumbPath = forwardMessage.getThumbImgPath();
        String bigPath = forwardMessage.getBigImgPath();
        // Prefers the big image path and falls back to the thumbnail when it is empty; the video
        // flag overlays the preview, and a tap opens the same picture preview as images.
        MFImageHelper.setAdjustImage(!TextUtils.isEmpty(bigPath)?bigPath:thumbPath, iv_picture, R.drawable.chat_img_default);
        fl_media.setOnClickListener(v -> {
            List<Message> list = new ArrayList<>();
            list.add(forwardMessage);
            PrePictureActivity.start(mActivity,list,0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void dealLink(View rootView) {
        TextView tv_link = rootView.findViewById(R.id.tv_link);
        // Nothing is shown when the customer data does not parse. Otherwise the label is a prefix
        // plus the title, and a tap opens the share's address URL, which is stored in imageUrl, in
        // the web view with token and share.
        UrlShareInfoBean urlShareInfo = UrlShareInfoBean.fromCustomerData(forwardMessage.getCustomerData());
        if (urlShareInfo!=null){
            tv_link.setVisibility(View.VISIBLE);
            String imageUrl = urlShareInfo.getData().getAddressUrl();
            String title  = urlShareInfo.getData().getTitle();
            tv_link.setText(getString(R.string.forward_link_pre)+title);
            tv_link.setOnClickListener(v -> {
                WebRouter.toWebWithTokenAndShare(mActivity, imageUrl);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Cards are previewed like plain text: the body is shown, and a tap opens the text preview.
     */
    private void dealCard(View rootView) {
        RelativeLayout rl_text = rootView.findViewById(R.id.rl_text);
        TextView tv_text = rootView.findViewById(R.id.tv_content);
        rl_text.setVisibility(View.VISIBLE);
        tv_text.setText(forwardMessage.getBody());
        rl_text.setOnClickListener(v -> {
            PreTextActivity.start(getContext(), forwardMessage.getBody(), false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Search and group list are given only the single "msg" extra, not the one-by-one list, and
     * their results come back through onActivityResult under the matching request code. The click
     * is tracked after it is handled.
     */
    @OnClick({R.id.search_bar, R.id.forward_new_chat,R.id.forward_group_chat})
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_bar) {//搜索聊天
            Message selectedMsg = mActivity.getIntent().getParcelableExtra("msg");
            SearchActivity.startForResult(getActivity(), true, true, false, true,
                    selectedMsg,SEARCH_CODE);
        } else if (id == R.id.forward_new_chat) {//新聊天
            createNewChatting();
        }else if (id == R.id.forward_group_chat){
            Message selectedMsg = mActivity.getIntent().getParcelableExtra("msg");
            GroupListActivity.start(getActivity(),true,selectedMsg,CHOOSE_GROUP_CODE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The selector excludes outsiders and the current user, allows at most 49 members, runs in
     * forward mode, and reports back under CREATE_NEW_CHATTING_CODE.
     */
    private void createNewChatting() {
        new Selector.Builder()
                .setTitle(getString(R.string.select_contact_title))
                .allowOutsider(false)
                .canSelectMe(false)
                .setMaxMembers(49)
                .setIsForward(true)
                .build().select(getActivity(), CREATE_NEW_CHATTING_CODE);
    }

    /**
     * Draws recent conversations as plain rows: unread count, mute icons, tip and time are always
     * hidden. Names and icons come from the presenter's group and user maps.
     */
    private class ConversationAdapter extends BaseQuickAdapter<Conversation, BaseViewHolder> {

        ConversationAdapter(CopyOnWriteArrayList<Conversation> conversations) {
            super(R.layout.item_conversation, conversations);
        }

        @Override
        protected void convert(BaseViewHolder helper, Conversation data) {
            helper.setVisible(R.id.unread_count, false);
            helper.setVisible(R.id.iv_mute_red, false);
            helper.setVisible(R.id.tip, false);
            helper.setVisible(R.id.time, false);
            helper.setVisible(R.id.iv_mute_grey, false);
            EllipsizeLayout mEllipsizeLayout = helper.getView(R.id.el_name);
            // Each bind gives the name container new wrap_content params, centred vertically with
            // a 10dp right margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.rightMargin = ScreenUtils.dp2px(mContext,10);
            mEllipsizeLayout.setLayoutParams(params);

            String sessionId = data.getSessionId();
            // The group flag is shown only when the group's domain JSON parses and its work-group
            // value equals "1". A group missing from the map shows its raw session id and no flag.
            if (IMUtil.isGroup(sessionId)) {
                helper.setImageResource(R.id.avatar, R.drawable.default_group);
                Group group = mPresenter.getGroupMap().get(sessionId);
                String name = "";
                if (group == null) {
                    name = sessionId;
                    helper.setVisible(R.id.group_flag,false);
                } else {
                    name = group.getGroupName();
                    ImGroupDomain domain = ImGroupDomain.fromJson(group.getGroupDomain());
                    if (domain!=null&&"1".equals(domain.getWorkGroup())){
                        helper.setVisible(R.id.group_flag,true);
                    }else {
                        helper.setVisible(R.id.group_flag,false);
                    }
                }
                helper.setText(R.id.name, name);
            } else {
                // Avatars use a gender-based default icon when the user is known, and a generic
                // icon with a placeholder name otherwise.
                UserInfo userinfo = null;
                String memId = data.getContactId();
                if (UserTypeUtil.isValid(memId)) {
                    userinfo = mPresenter.getUserMap().get(UserTypeUtil.toEmpId(memId));
                }
                String name;
                if (userinfo != null) {
                    MFImageHelper.setAvatar(userinfo.getAvatar(), helper.getView(R.id.avatar), DrawableUtil.getDefaultIcon(userinfo.getGender()),userinfo.getUpdateDate());
                    name = userinfo.getDisplayName();
                } else {
                    helper.setImageResource(R.id.avatar, R.drawable.default_icon);
                    name = mActivity.getString(R.string.im_unknown_user);
                }
                helper.setText(R.id.name, name);
        // The flag is set explicitly because rows are recycled and may still carry it from a group
        // row.
        helper.setVisible(R.id.group_flag,false);
            }
    }
    }


    /**
     * Gives every item the same offsets: mCol on the left and right, mRow on the top and bottom.
     * Neighbours are therefore twice as far apart; with a row value of 8, vertically adjacent
     * items are 16 pixels apart.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration{

        private int mRow;
        private int mCol;

        SpacesItemDecoration(int row,int col){
            mRow = row;
            mCol = col;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = mCol;
            outRect.right = mCol;
            outRect.bottom = mRow;
            outRect.top = mRow;
        }
    }
}
