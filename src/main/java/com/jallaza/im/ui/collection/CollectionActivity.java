/*
 * Shows the user's saved collection messages in a paged list and supports single and multi-select
 * forwarding and deletion. Results from CollectionPresenter reach the screen through updateData,
 * and load-more pages use the favoritesTime of the last shown item as their cursor. When the
 * screen is opened with a session id, a single forward asks for confirmation and sends straight to
 * that session; without one, ForwardActivity lets the user pick a target. In multi-select mode the
 * adapter holds the check state, and this activity only switches the title bar, bottom bar and
 * button enablement.
 */
package com.jallaza.im.ui.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaza.base.BaseActivity;
import com.jallaza.base.TopBar;
import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.base.route.WebRouter;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.SendMessageUtil;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.persistence.CollectionMessage;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.preview.PrePictureActivity;
import com.jallaza.im.preview.PreTextActivity;
import com.jallaza.im.ui.chatting.entities.javabean.UrlShareInfoBean;
import com.jallaza.im.ui.collection.adapter.CollectionAdapter;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import commondialog.CommonDialog;
import commondialog.CommonDialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity<CollectionPresenter> implements CollectionPresenter.CollectionView {

    /**
     * Intent extra keys shared by start and initData.
     */
    private static final String SESSION_ID = "session_id";
    private static final String DISPLAY_NAME = "display_name";
    //单条转发
    public static final int FORWARD_REQUEST_CODE = 777;
    //多条转发
    public static final int REQUEST_START_MULTIPLE_FORWARD = 888;
    private CollectionPresenter mPresenter;
    private String mSessionId;
    private String mDisplayName;
    private List<CollectionMessage> mDatas;
    private CollectionAdapter mAdapter;
    private TopBar mTopBar;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout rlMultipleTitle;
    private TextView tvMultipleTitle;
    private TextView tvCancelMultiple;
    private LinearLayout llMultipleBottomBar;
    private LinearLayout llForwardOneByOne;
    private ImageView ivForwardOneByOne;
    private LinearLayout llMultipleDelete;
    private ImageView ivMultipleDelete;
    private RecyclerView rvCollection;

    /**
     * Opens the screen with no target session, so forward goes through ForwardActivity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CollectionActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the screen bound to one session; forwarding then shows a confirmation dialog and sends
     * directly to sessionId, with displayName shown in that dialog.
     */
    public static void start(Context context, String sessionId, String displayName) {
        Intent intent = new Intent(context, CollectionActivity.class);
        intent.putExtra(SESSION_ID, sessionId);
        intent.putExtra(DISPLAY_NAME, displayName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        initView();
        // initView comes first because initData's queries can call back into updateData, which
        // uses the adapter that initView creates.
        initData();
    }

    @Override
    protected CollectionPresenter initPresenter() {
        // The same instance is kept in mPresenter, which initView passes to the adapter, so this
        // must run before initView or the adapter gets null.
        mPresenter = new CollectionPresenterImpl();
        return mPresenter;
    }

    private void initView() {
        initTorBar(this);
        initRefreshLayout();
        rlMultipleTitle = findViewById(R.id.rl_multiple_title);
        tvMultipleTitle = findViewById(R.id.tv_multiple_title);
        tvMultipleTitle.setText(R.string.collection_title);
        tvCancelMultiple = findViewById(R.id.tv_cancel_multiple);
        tvCancelMultiple.setOnClickListener(v -> {
            showMultiple(false);

        });
        llMultipleBottomBar = findViewById(R.id.ll_multiple_bottom_bar);
        llForwardOneByOne = findViewById(R.id.ll_forward_one_by_one);
        llForwardOneByOne.setOnClickListener(v -> {
            if (mAdapter != null) {
                checkMultipleListForward();
            }
        });
        ivForwardOneByOne = findViewById(R.id.iv_forward_one_by_one);
        // Both multi-select actions start disabled; only the adapter's check listener turns them
        // on.
        ivForwardOneByOne.setEnabled(false);
        llMultipleDelete = findViewById(R.id.ll_multiple_delete);
        llMultipleDelete.setOnClickListener(v -> showMultipleDeleteAlter(mAdapter.getCheckedList()));
        ivMultipleDelete = findViewById(R.id.iv_multiple_delete);
        ivMultipleDelete.setEnabled(false);
        rvCollection = findViewById(R.id.rv_collection);
        // The adapter is created here with the presenter so that item actions can reach the
        // presenter directly.
        rvCollection.setHasFixedSize(true);
        rvCollection.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CollectionAdapter(mPresenter);
        rvCollection.setAdapter(mAdapter);
        addAdapterItemCheckListener();
    }

    private void addAdapterItemCheckListener() {
        // The four views are always switched together, so the clickable layouts and their icons
        // never disagree.
        mAdapter.setMultipleCollectionCheckListener(enable -> {
                    llForwardOneByOne.setEnabled(enable);
                    ivForwardOneByOne.setEnabled(enable);
                    llMultipleDelete.setEnabled(enable);
                    ivMultipleDelete.setEnabled(enable);
                }
        );
    }


    private void initTorBar(Activity activity) {
        mTopBar = TopBar.inflate(activity);
        mTopBar.leftImg(R.drawable.top_back_blue, v -> finish())
                .hide(10)
                .title(R.string.collection_title);
    }

    private void initRefreshLayout() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off and only load-more paging is used; load-more also stays off while
        // the list does not fill the screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    /**
     * Uses the favoritesTime of the last shown item as the paging cursor. For example, with 20
     * items, item 19's time is sent; with an empty list the cursor is null, which is the same
     * request as the first page.
     */
    private void loadMore() {
        Long loadEnableTimeStamp = null;
        if (mDatas.size() > 0) {
            loadEnableTimeStamp = mDatas.get(mDatas.size() - 1).getFavoritesTime();
        }
        mPresenter.queryFromServer(loadEnableTimeStamp, null);
    }

    private void initData() {
        Intent intent = getIntent();
        mSessionId = intent.getStringExtra(SESSION_ID);
        mDisplayName = intent.getStringExtra(DISPLAY_NAME);
        // The list is created before the queries because updateData clears it and then fills it.
        mDatas = new ArrayList<>();
        // The local database is queried first, then the first server page with a null cursor.
        mPresenter.queryAllFromDatabase();
        mPresenter.queryFromServer(null, null);

    }


    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getSessionId() {
        return mSessionId;
    }

    @Override
    public String getDisplayName() {
        return mDisplayName;
    }

    @Override
    public void updateData(List<CollectionMessage> list) {
        // The adapter gets the list itself, while mDatas keeps its own copy, which loadMore reads
        // for the cursor.
        mAdapter.updateData(list);
        mDatas.clear();
        mDatas.addAll(list);
    }

    @Override
    public void loadFinish() {
        // Stops the load-more indicator, whether the page brought new items or not.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void forward(Message message) {
        // The presence of a session id picks the path: with none, the user chooses a target in
        // ForwardActivity; with one, a confirmation dialog sends to that session.
        if (TextUtils.isEmpty(mSessionId)) {
            ForwardActivity.start(this, message);
        } else {
            showForwardDialog(message);
        }
    }

    @Override
    public void multipleForward(ArrayList<Message> msgList) {
        // Uses REQUEST_START_MULTIPLE_FORWARD so that onActivityResult can leave multi-select
        // after a successful forward.
        ForwardActivity.startForResult(this, msgList, REQUEST_START_MULTIPLE_FORWARD);
    }

    private void showForwardDialog(Message message) {
        // The dialog cannot be closed by tapping outside or by back; only Cancel or Confirm closes
        // it.
        new CommonDialog.Builder(this)
                .setLayoutRes(R.layout.dialog_forward_message)
                .setGravity(Gravity.CENTER)
                .setCancelableOutside(false)
                .setCancelables(false)
                .setBuildListener((dialog, itemView) -> {
                    ImageView dialogImg = itemView.findViewById(R.id.dialog_img);
                    TextView dialogContent = itemView.findViewById(R.id.dialog_content);
                    TextView dialogCancel = itemView.findViewById(R.id.dialog_cancel);
                    TextView dialogConfirm = itemView.findViewById(R.id.dialog_confirm);
                    // Groups get the group icon. Other sessions show the default icon, which is
                    // replaced by the cached avatar only when the id passes UserTypeUtil.isValid
                    // and a cached user is found.
                    if (IMUtil.isGroup(mSessionId)) {
                        dialogImg.setImageResource(R.drawable.default_group);
                    } else {
                        dialogImg.setImageResource(R.drawable.default_icon);
                        if (UserTypeUtil.isValid(mSessionId)) {
                            UserInfo bean = CacheUserDataSource.getInstance().getUserInfoByEmpId(UserTypeUtil.toEmpId(mSessionId));
                            if (bean != null) {
                                String avatar = bean.getAvatar();
                                MFImageHelper.setAvatar(avatar, dialogImg, R.drawable.default_icon, bean.getUpdateDate());
                            }
                        }
                    }
                    dialogContent.setText(mDisplayName);
                    dealMessageView(itemView, message);
                    dialogCancel.setOnClickListener(v -> dialog.dismiss());
                    dialogConfirm.setOnClickListener(v -> {
                        dialog.dismiss();
                        dealConfirm(mSessionId, message);
                    });
                }).show();
    }

    /**
     * Records the share, sends a copy of the message addressed to sessionId, shows the
     * forward_complete toast and closes the screen, so one confirm sends once.
     */
    private void dealConfirm(String sessionId, Message message) {
        mPresenter.countSubscribeShare(message);
        Message sendMessage = SendMessageUtil.getInstance(CollectionActivity.this).getRedirectSendMessage(sessionId, message);
        SendMessageUtil.getInstance(CollectionActivity.this).sendMessage(sendMessage, null);
        showError(getResources().getString(R.string.forward_complete));
        finish();
    }

    private void dealMessageView(View itemView, Message message) {
        if (message == null) {
            return;
        }
        // Only text, video, image and URL-share messages get a preview block; any other type
        // leaves the dialog with just the target row.
        switch (message.getMsgType()) {
            case Contants.MSG_TYPE_TXT: {
                dealTxt(itemView, message);
                break;
            }
            case Contants.MSG_TYPE_VIDEO: {
                dealVideo(itemView, message);
                break;
            }
            case Contants.MSG_TYPE_IMAGE: {
                dealImage(itemView, message);
                break;
            }
            case Contants.MSG_TYPE_URL_SHARE: {
                dealLink(itemView, message);
                break;
            }
        }
    }

    private void dealTxt(View itemView, Message message) {
        RelativeLayout rlText = itemView.findViewById(R.id.rl_text);
        TextView tvContent = itemView.findViewById(R.id.tv_content);
        rlText.setVisibility(View.VISIBLE);
        tvContent.setText(message.getBody());
        // Tapping the text opens it in PreTextActivity.
        rlText.setOnClickListener(v1 -> {
            PreTextActivity.start(this, message.getBody(), false);
        });
    }

    private void dealImage(View itemView, Message message) {
        FrameLayout flMedia = itemView.findViewById(R.id.fl_media);
        ImageView ivPicture = itemView.findViewById(R.id.iv_picture);
        flMedia.setVisibility(View.VISIBLE);
        MFImageHelper.setAdjustImage(message.getBigImgPath(), ivPicture, R.drawable.chat_img_default);
        // Tapping opens the picture previewer with this one message at index 0.
        flMedia.setOnClickListener(v1 -> {
            List<Message> datas = new ArrayList<>();
            datas.add(message);
            PrePictureActivity.start(this, datas, 0);
        });
    }

    private void dealVideo(View itemView, Message message) {
        ImageView ivVideoFlag = itemView.findViewById(R.id.iv_video_flag);
        FrameLayout flMedia = itemView.findViewById(R.id.fl_media);
        ImageView ivPicture = itemView.findViewById(R.id.iv_picture);
        flMedia.setVisibility(View.VISIBLE);
        ivVideoFlag.setVisibility(View.VISIBLE);
        String thumbImgPath = message.getThumbImgPath();
        String bigImgPath = message.getBigImgPath();
        // When there is no big image path, the thumbnail path is used, so the preview still has an
        // image.
        if (TextUtils.isEmpty(bigImgPath)) {
            bigImgPath = thumbImgPath;
        }
        MFImageHelper.setAdjustImage(bigImgPath, ivPicture, R.drawable.chat_img_default);
        flMedia.setOnClickListener(v1 -> {
            List<Message> datas = new ArrayList<>();
            datas.add(message);
            PrePictureActivity.start(this, datas, 0);
        });
    }

    private void dealLink(View itemView, Message message) {
        TextView tvLink = itemView.findViewById(R.id.tv_link);
        UrlShareInfoBean info = UrlShareInfoBean.fromCustomerData(message.getCustomerData());
        // When the custom data does not parse, the link row is never made visible or clickable.
        if (info != null) {
            tvLink.setVisibility(View.VISIBLE);
            String url = info.getData().getAddressUrl();
            String title = info.getData().getTitle();
            tvLink.setText(getString(R.string.forward_link_pre) + title);
            tvLink.setOnClickListener(v1 -> {
                WebRouter.toWebWithTokenAndShare(this, url);
            });
        }
    }

    /**
     * Checks every selected item before forwarding anything. One invalid item blocks the whole
     * batch: for example, 3 checked items with one of type 2 forward nothing, and only that item
     * is marked invalid.
     */
    private void checkMultipleListForward() {
        ArrayList<CollectionMessage> msgList = mAdapter.getCheckedList();
        ArrayList<CollectionMessage> dirtyList = new ArrayList<>();
        for (CollectionMessage msg : msgList) {
            if (3 == msg.getMsgType()) {
                // a video without an existing local file cannot be forwarded
                if (TextUtils.isEmpty(msg.getLocalPath()) || !new File(msg.getLocalPath()).exists()) {
                    dirtyList.add(msg);
                }
            } else if (2 == msg.getMsgType()) {
                dirtyList.add(msg);
            }
        }
        if (dirtyList.isEmpty()) {
            mPresenter.multipleForward(msgList);
        } else {
            mAdapter.setInvalidCheckList(dirtyList);
            showMultipleForwardFail();
        }
    }

    @Override
    public void showForwardFail() {
        // Unlike showMultipleForwardFail, this dialog leaves the adapter's invalid marks
        // untouched.
        CommonDialogUtil.createConfirmDialog(this,
                R.string.collection_forward_fail_message,
                R.string.collection_forward_confirm, iDialog -> iDialog.dismiss());
    }

    @Override
    public void showMultipleForwardFail() {
        CommonDialogUtil.createConfirmDialog(this,
                R.string.collection_forward_fail_message,
                R.string.collection_forward_confirm, iDialog -> {
                    iDialog.dismiss();
                    // The invalid marks set by checkMultipleListForward are cleared only when the
                    // user dismisses this dialog.
                    mAdapter.clearInvalidCheckList();
                });
    }

    @Override
    public void showDeleteAlter(CollectionMessage message) {
        CommonDialogUtil.createDefaultDialog(this, getString(R.string.collection_delete_alter), "",
                getString(R.string.confirm), iDialog -> {
                    iDialog.dismiss();
                    // Deletion goes to the presenter only after the user confirms; Cancel just
                    // closes the dialog.
                    mPresenter.deleteCollection(message);
                }, getString(R.string.cancel), iDialog -> iDialog.dismiss());
    }

    @Override
    public void showMultipleDeleteAlter(ArrayList<CollectionMessage> msgList) {
        CommonDialogUtil.createDefaultDialog(this, getString(R.string.collection_multiple_delete_alter), "",
                getString(R.string.confirm), iDialog -> {
                    iDialog.dismiss();
                    mPresenter.multipleDelete(msgList);
                }, getString(R.string.cancel), iDialog -> iDialog.dismiss());
    }

    @Override
    public void showMultiple(boolean isMultiple) {
        // The actions are disabled on every mode switch and come back only when the adapter
        // reports a checked item.
        initMultipleBottomEnable();
        if (isMultiple) {
            rlMultipleTitle.setVisibility(View.VISIBLE);
            llMultipleBottomBar.setVisibility(View.VISIBLE);
            mTopBar.hideTopBar();
            mAdapter.updateMultiple(true);
        } else {
            rlMultipleTitle.setVisibility(View.GONE);
            llMultipleBottomBar.setVisibility(View.GONE);
            mTopBar.showTopBar();
            mAdapter.updateMultiple(false);
        }
    }

    private void initMultipleBottomEnable() {
        llForwardOneByOne.setEnabled(false);
        ivForwardOneByOne.setEnabled(false);
        llMultipleDelete.setEnabled(false);
        ivMultipleDelete.setEnabled(false);
    }

    @Override
    public boolean getIsMultiple() {
        return mAdapter.getIsMultiple();
    }

    @Override
    public boolean getMultipleChecked(String msgId) {
        return mAdapter.getMultipleChecked(msgId);
    }

    @Override
    public void setMultipleChecked(String msgId, boolean check) {
        mAdapter.setMultipleChecked(msgId, check);
    }

    @Override
    public void setMessageCheck(CollectionMessage message, boolean check) {
        mAdapter.setMessageCheck(message, check);
    }

    @Override
    public void showFail(int string) {
        // The int is passed to Toast as a string resource id.
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK change nothing. A confirmed single forward closes the
        // screen; a confirmed multi-forward only leaves multi-select mode.
        if (Activity.RESULT_OK == resultCode) {
            if (FORWARD_REQUEST_CODE == requestCode) {
                finish();
            } else if (REQUEST_START_MULTIPLE_FORWARD == requestCode) {
                showMultiple(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves multi-select mode first; only a second back closes the activity.
        if (getIsMultiple()) {
            showMultiple(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Activity getActivityInstance() {
        return this;
    }
}
