/*
 * Shows one category of collected messages: media in a three-column grid, or links, text or voice
 * in a list, chosen by the hosting activity's "sort_type" extra. It reads the extras, builds the
 * matching adapter, then asks the presenter for local rows and a first server page. The presenter
 * answers through update(), which redraws the adapter and replaces mDatas; the last item's
 * favorites time in mDatas pages further loads. showMultiple toggles a selection header and a
 * bottom bar whose forward and delete actions work on the active adapter's checked items. A single
 * forward to a known session goes through a confirm dialog that previews the message.
 */
package com.jallaza.im.ui.collection.sort;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaza.base.BaseFragment;
import com.jallaza.base.TopBar;
import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.base.route.WebRouter;
import com.jallaza.component.empty.EmptyView;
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
import com.jallaza.im.ui.collection.sort.adapter.MediaCollectionAdapter;
import com.jallaza.im.ui.collection.sort.adapter.SortCollectionAdapter;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.briroza.platform.common.module.user.entities.UserInfo;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import commondialog.CommonDialog;
import commondialog.CommonDialogUtil;
import commondialog.IDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SortCollectionFragment extends BaseFragment<SortCollectionPresenter> implements SortCollectionPresenter.SortCollectionView {
    private static final String TAG = "SortCollectionFragment";

    /**
     * Request code for the forward screen opened by multipleForward. When that screen returns
     * RESULT_OK with this code, onActivityResult leaves multi-select mode.
     */
    public static final int REQUEST_START_MULTIPLE_FORWARD = 888;

    private View mView;
    private Activity mActivity;

    private TopBar mTopBar;
    private SortCollectionPresenter mPresenter;
    /**
     * initView creates only one of the two adapters, depending on type. Every delegating method
     * below checks mAdapter first and falls back to mediaCollectionAdapter.
     */
    private SortCollectionAdapter mAdapter;
    private MediaCollectionAdapter mediaCollectionAdapter;
    /**
     * Copy of the last list passed to update(), replaced wholesale each time. loadMore reads its
     * last element as the paging cursor, so initData must create it before any query can answer.
     */
    private List<CollectionMessage> mDatas;

    /**
     * Value of the "sort_type" extra, or -1 when it is absent. It selects the layout manager, the
     * adapter, and whether the media-only select button is offered.
     */
    private int type;
    private String mSessionId;
    private String mDisplayName;
    /**
     * String resource id for the header, paired with the message type sent to the presenter. Both
     * keep their default 0 when type matches no case in initIntent.
     */
    private int title;
    private int msgType;
    private RecyclerView rvSort;
    private SmartRefreshLayout refreshLayout;
    private EmptyView emptyView;

    private TextView tvCancelMultiple;
    private RelativeLayout rlMultipleTitle;
    private TextView tvMultipleTitle;
    private TextView rightSubText;
    private LinearLayout llMultipleBottomBar;
    private LinearLayout llForwardOneByOne;
    private ImageView ivForwardOneByOne;
    private LinearLayout llMultipleDelete;
    private ImageView ivMultipleDelete;

    public static SortCollectionFragment newInstance() {
        return new SortCollectionFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept here because initIntent, the dialogs and the navigation calls all need the host
        // activity.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_sort_collection, container, false);
        // Order matters: initIntent sets type and title, which initView reads. initData runs last
        // so the adapters, empty view and refresh layout exist before the presenter can call
        // update().
        initIntent();
        initView();
        initData();
        return mView;
    }

    private void initIntent() {
        // The extras come from the hosting activity's intent, so mActivity must already be set by
        // onAttach.
        Intent intent = mActivity.getIntent();

        type = intent.getIntExtra("sort_type", -1);
        mSessionId = intent.getStringExtra("session_id");
        mDisplayName = intent.getStringExtra("display_name");

        // Map the sort category to its header and message type
        switch (type) {
            case SortCollectionActivity.MEDIA_TYPE:
                title = R.string.collection_media_header;
                msgType = Contants.MSG_TYPE_IMAGE;
                break;
            case SortCollectionActivity.LINK_TYPE:
                title = R.string.collection_link_header;
                msgType = Contants.MSG_TYPE_URL_SHARE;
                break;
            case SortCollectionActivity.TEXT_TYPE:
                title = R.string.collection_text_header;
                msgType = Contants.MSG_TYPE_TXT;
                break;
            case SortCollectionActivity.VOICE_TYPE:
                title = R.string.collection_voice_header;
                msgType = Contants.MSG_TYPE_VOICE;
                break;
            default:
                break;
        }
    }

    private void initView() {

        initTorBar();

        initRefreshLayout();

        rlMultipleTitle = mView.findViewById(R.id.rl_multiple_title);
        tvMultipleTitle = mView.findViewById(R.id.tv_multiple_title);
        tvMultipleTitle.setText(title);

        tvCancelMultiple = mView.findViewById(R.id.tv_cancel_multiple);
        tvCancelMultiple.setOnClickListener(v -> showMultiple(false));

        llMultipleBottomBar = mView.findViewById(R.id.ll_multiple_bottom_bar);

        llForwardOneByOne = mView.findViewById(R.id.ll_forward_one_by_one);
        // Forwarding does not send directly; checkMultipleListForward first rejects items that
        // cannot be forwarded.
        llForwardOneByOne.setOnClickListener(v -> {
            if (mAdapter != null) {
                checkMultipleListForward();
            } else if (mediaCollectionAdapter != null) {
                checkMultipleListForward();
            }
        });

        ivForwardOneByOne = mView.findViewById(R.id.iv_forward_one_by_one);
        // Both bottom actions start disabled. setBottomBarEnable turns them on when the adapter's
        // check listener reports a selection.
        ivForwardOneByOne.setEnabled(false);

        llMultipleDelete = mView.findViewById(R.id.ll_multiple_delete);
        llMultipleDelete.setOnClickListener(v -> {
            if (mAdapter != null) {
                showMultipleDeleteAlter(mAdapter.getCheckedList());
            } else if (mediaCollectionAdapter != null) {
                showMultipleDeleteAlter(mediaCollectionAdapter.getCheckedList());
            }
        });

        ivMultipleDelete = mView.findViewById(R.id.iv_multiple_delete);
        ivMultipleDelete.setEnabled(false);

        emptyView = mView.findViewById(R.id.empty_view);

        rvSort = mView.findViewById(R.id.rv_sort);
        rvSort.setHasFixedSize(true);
        // Media uses a 3-column grid with MediaCollectionAdapter, and every other type uses a
        // vertical list with SortCollectionAdapter. Both adapters receive the presenter and report
        // check changes back through a listener.
        if (type == SortCollectionActivity.MEDIA_TYPE) {
            GridLayoutManager layoutManager = new GridLayoutManager(mView.getContext(), 3);
            rvSort.setLayoutManager(layoutManager);
            mediaCollectionAdapter = new MediaCollectionAdapter(mPresenter);
            rvSort.setAdapter(mediaCollectionAdapter);
            addMediaAdapterItemCheckListener();
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(mView.getContext());
            rvSort.setLayoutManager(manager);
            mAdapter = new SortCollectionAdapter(mPresenter);
            rvSort.setAdapter(mAdapter);
            addAdapterItemCheckListener();
        }
    }

    private void addMediaAdapterItemCheckListener() {
        mediaCollectionAdapter.setMultipleCollectionCheckListener(hasChecked -> setBottomBarEnable(hasChecked));
    }

    private void addAdapterItemCheckListener() {
        mAdapter.setMultipleCollectionCheckListener(hasChecked -> setBottomBarEnable(hasChecked));
    }

    /**
     * hasChecked comes from the adapter's listener, so the forward and delete buttons and their
     * icons follow whether anything is currently selected.
     */
    private void setBottomBarEnable(boolean hasChecked) {
        llForwardOneByOne.setEnabled(hasChecked);
        ivForwardOneByOne.setEnabled(hasChecked);
        llMultipleDelete.setEnabled(hasChecked);
        ivMultipleDelete.setEnabled(hasChecked);
    }

    private void initTorBar() {
        mTopBar = TopBar.inflate(mView);
        rightSubText = mView.findViewById(R.id.right_sub_text);
        rightSubText.setVisibility(View.GONE);
        mTopBar.leftImg(R.drawable.top_back_blue, v -> mActivity.finish()).hide(10).title(title);
        // The select button is added only for media, and only when the presenter is not in
        // forward-only mode. rightSubText starts hidden, and update() shows it once the media list
        // is non-empty.
        if (type == SortCollectionActivity.MEDIA_TYPE && !mPresenter.isOnlyForward()) {
            mTopBar.rightSubText(R.string.collection_media_right_btn, v -> showMultiple(true));
        }
    }

    private void initRefreshLayout() {
        refreshLayout = mView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off and only bottom load-more is used. Load-more does not fire while
        // the content is too short to fill the view.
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

    private void loadMore() {
        // The last item's favorites time is the cursor for the next server page. With no data it
        // stays null, the same value initData uses for the first page. Example: if mDatas ends
        // with an item whose favorites time is 1700, the call is queryFromServer(1700, msgType).
        Long maxTime = null;
        if (mDatas.size() > 0) {
            maxTime = mDatas.get(mDatas.size() - 1).getFavoritesTime();
        }
        mPresenter.queryFromServer(maxTime, msgType);
    }

    private void initData() {
        mDatas = new ArrayList<>();
        // An unmatched sort_type leaves msgType at 0, so no query runs and the list stays empty.
        // Otherwise local rows are requested first, then the first server page with a null cursor.
        if (msgType != 0) {
            mPresenter.queryFromDatabase(msgType);
            mPresenter.queryFromServer(null, msgType);
        }
    }

    @Override
    protected SortCollectionPresenter initPresenter() {
        // The same instance is kept in mPresenter for the fragment's own calls and is also
        // returned to BaseFragment.
        mPresenter = new SortCollectionPresenterImpl();
        return mPresenter;
    }

    @Override
    public String getSessionId() {
        return mSessionId;
    }

    @Override
    public void update(List<CollectionMessage> list) {
        // An empty list shows the empty view and hides the refresh layout. For media it also hides
        // the select button, so multi-select cannot be entered with nothing to pick.
        if (!list.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            if (type == SortCollectionActivity.MEDIA_TYPE) {
                rightSubText.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            if (type == SortCollectionActivity.MEDIA_TYPE) {
                rightSubText.setVisibility(View.GONE);
            }
        }

        // Only the adapter initView created receives the data. mDatas is then replaced with the
        // same list so the next loadMore cursor matches what is shown.
        if (mAdapter != null) {
            mAdapter.updateData(list);
        } else if (mediaCollectionAdapter != null) {
            mediaCollectionAdapter.updateData(list);
        }
        mDatas.clear();
        mDatas.addAll(list);
    }

    @Override
    public void loadFinish() {
        // Stops the load-more indicator so the user can pull for another page.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void forward(Message message) {
        // With no session id there is no fixed target, so the forward screen lets the user pick
        // one. With a session id, a confirm dialog sends straight to that session.
        if (TextUtils.isEmpty(mSessionId)) {
            ForwardActivity.start(mActivity, message);
        } else {
            showForwardDialog(message);
        }
    }

    private void showForwardDialog(Message message) {
        // Neither an outside tap nor back closes this dialog; only its cancel or confirm buttons
        // do.
        new CommonDialog.Builder(mActivity)
                .setLayoutRes(R.layout.dialog_forward_message)
                .setGravity(Gravity.CENTER)
                .setCancelableOutside(false)
                .setCancelables(false)
                .setBuildListener((dialog, view) -> {
                    ImageView ivUserHead = view.findViewById(R.id.dialog_img);
                    TextView tvUserName = view.findViewById(R.id.dialog_content);
                    TextView tvCancel = view.findViewById(R.id.dialog_cancel);
                    TextView tvConfirm = view.findViewById(R.id.dialog_confirm);

                    // Groups get a fixed group icon. For single chats the default icon is shown
                    // first and replaced by the cached avatar when the session id is a valid user
                    // id and that user is in the cache. The user's update date is the image cache
                    // tag.
                    if (IMUtil.isGroup(mSessionId)) {
                        ivUserHead.setImageResource(R.drawable.default_group);
                    } else {
                        ivUserHead.setImageResource(R.drawable.default_icon);
                        if (UserTypeUtil.isValid(mSessionId)) {
                            UserInfo userInfo = CacheUserDataSource.getInstance().getUserInfoByEmpId(UserTypeUtil.toEmpId(mSessionId));
                            if (userInfo != null) {
                                String avatar = userInfo.getAvatar();
                                String cacheTag = userInfo.getUpdateDate();
                                MFImageHelper.setAvatar(avatar, ivUserHead, R.drawable.default_icon, cacheTag);
                            }
                        }
                    }
                    tvUserName.setText(mDisplayName);
                    //显示转发过来的消息
                    dealMessageView(view, message);
                    tvCancel.setOnClickListener(v -> dialog.dismiss());
                    tvConfirm.setOnClickListener(v -> {
                        dialog.dismiss();
                        // The dialog is dismissed before sending because dealConfirm finishes the
                        // activity.
                        dealConfirm(mSessionId, message);
                    });
                }).show();
    }

    private void dealConfirm(String sessionId, Message message) {
        // The share is counted, the message is rebuilt for the target session and sent, and the
        // activity ends with RESULT_OK so its caller knows the forward completed.
        mPresenter.countSubscribeShare(message);
        Message redirectSendMessage = SendMessageUtil.getInstance(mActivity).getRedirectSendMessage(sessionId, message);
        SendMessageUtil.getInstance(mActivity).sendMessage(redirectSendMessage, null);
        showError(getResources().getString(R.string.forward_complete));
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    private void dealMessageView(View view, Message message) {
        if (message != null) {
            // Only text, image, video and link messages make a preview section visible. Other
            // types and a null message leave the dialog showing just the recipient.
            int msgType = message.getMsgType();
            switch (msgType) {
                case Contants.MSG_TYPE_TXT:
                    dealTxt(view, message);
                    break;
                case Contants.MSG_TYPE_IMAGE:
                    dealImage(view, message);
                    break;
                case Contants.MSG_TYPE_VIDEO:
                    dealVideo(view, message);
                    break;
                case Contants.MSG_TYPE_URL_SHARE:
                    dealLink(view, message);
                    break;
                default:
                    break;
            }
        }
    }

    private void dealTxt(View view, Message message) {
        RelativeLayout rlText = view.findViewById(R.id.rl_text);
        TextView tvContent = view.findViewById(R.id.tv_content);

        rlText.setVisibility(View.VISIBLE);
        tvContent.setText(message.getBody());

        rlText.setOnClickListener(v -> PreTextActivity.start(mActivity, message.getBody(), false));
    }

    private void dealImage(View view, Message message) {
        FrameLayout flMedia = view.findViewById(R.id.fl_media);
        ImageView ivPicture = view.findViewById(R.id.iv_picture);

        flMedia.setVisibility(View.VISIBLE);

        MFImageHelper.setAdjustImage(message.getBigImgPath(), ivPicture, R.drawable.chat_img_default);

        flMedia.setOnClickListener(v -> {
            // The picture viewer takes a list and a start index, so the single message is wrapped
            // in a one-item list opened at index 0.
            List<Message> mDatas = new ArrayList<>();
            mDatas.add(message);
            PrePictureActivity.start(mActivity, mDatas, 0);
        });
    }

    private void dealVideo(View view, Message message) {
        ImageView ivVideoFlag = view.findViewById(R.id.iv_video_flag);
        FrameLayout flMedia = view.findViewById(R.id.fl_media);
        ImageView ivPicture = view.findViewById(R.id.iv_picture);

        flMedia.setVisibility(View.VISIBLE);
        ivVideoFlag.setVisibility(View.VISIBLE);

        String thumbImgPath = message.getThumbImgPath();
        String bigImgPath = message.getBigImgPath();

        // Falls back to the thumbnail when no big image path is stored, so the preview still shows
        // a frame of the video.
        if (TextUtils.isEmpty(bigImgPath)) {
            bigImgPath = thumbImgPath;
        }

        MFImageHelper.setAdjustImage(bigImgPath, ivPicture, R.drawable.chat_img_default);
        flMedia.setOnClickListener(v -> {
            List<Message> mDatas = new ArrayList<>();
            mDatas.add(message);
            PrePictureActivity.start(mActivity, mDatas, 0);
        });
    }

    private void dealLink(View view, Message message) {
        TextView tvLink = view.findViewById(R.id.tv_link);
        UrlShareInfoBean urlShareInfoBean = UrlShareInfoBean.fromCustomerData(message.getCustomerData());
        // The link row appears only when the customer data parses into a share bean. It shows the
        // prefix string followed by the page title, and tapping it opens the address through
        // WebRouter.
        if (urlShareInfoBean != null) {
            tvLink.setVisibility(View.VISIBLE);
            final String addressUrl = urlShareInfoBean.getData().getAddressUrl();
            final String title = urlShareInfoBean.getData().getTitle();
            tvLink.setText(getString(R.string.forward_link_pre) + title);

            tvLink.setOnClickListener(v -> WebRouter.toWebWithTokenAndShare(mActivity, addressUrl));
        }
    }

    private void checkMultipleListForward() {
        // The checked items come from whichever adapter initView created.
        ArrayList<CollectionMessage> checkedList;
        if (mAdapter != null) {
            checkedList = mAdapter.getCheckedList();
        } else {
            checkedList = mediaCollectionAdapter.getCheckedList();
        }
        // Voice messages and videos without a local file cannot be forwarded
        ArrayList<CollectionMessage> invalidCheckList = new ArrayList<>();
        for (CollectionMessage message : checkedList) {
            // An item is rejected when its type is 2, or when its type is 3 and its local path is
            // empty or names no existing file. Example: a type-3 item whose file was deleted lands
            // in invalidCheckList.
            if (2 == message.getMsgType() ||
                    (3 == message.getMsgType() &&
                            (TextUtils.isEmpty(message.getLocalPath()) || !new File(message.getLocalPath()).exists()))) {
                invalidCheckList.add(message);
            }
        }
        // Forwarding is all or nothing: one rejected item stops the whole batch. The adapter is
        // then told which items to flag, and a dialog explains the failure.
        if (invalidCheckList.isEmpty()) {
            mPresenter.multipleForward(checkedList);
        } else {
            if (mAdapter != null) {
                mAdapter.setInvalidCheckList(invalidCheckList);
            } else {
                mediaCollectionAdapter.setInvalidCheckList(invalidCheckList);
            }

            showMultipleForwardFail();
        }
    }

    public void showMultipleForwardFail() {
        CommonDialogUtil.createConfirmDialog(getContext(), R.string.collection_forward_fail_message,
                R.string.collection_forward_confirm, dialog -> {
                    // Confirming the failure dialog clears the adapter's invalid flags so the
                    // items display normally again.
                    dialog.dismiss();
                    if (mAdapter != null) {
                        mAdapter.clearInvalidCheckList();
                    } else {
                        mediaCollectionAdapter.clearInvalidCheckList();
                    }
                });
    }

    @Override
    public void showForwardFail() {
        // Single-button notice that only dismisses. Unlike showMultipleForwardFail, it does not
        // touch any adapter flags.
        CommonDialogUtil.createConfirmDialog(mActivity, R.string.collection_forward_fail_message,
                R.string.collection_forward_confirm, IDialog::dismiss);
    }

    @Override
    public void showMultiple(boolean enable) {
        // Each toggle, in either direction, resets the bottom actions to disabled. Entering starts
        // with nothing checked, and leaving must not keep them enabled for the next time.
        initMultipleBottomEnable();
        if (enable) {
            rlMultipleTitle.setVisibility(View.VISIBLE);
            llMultipleBottomBar.setVisibility(View.VISIBLE);
            // While selecting, the selection header and bottom bar take the top bar's place.
            // Leaving restores the top bar and tells the adapter to drop out of selection mode.
            mTopBar.hideTopBar();
            if (mAdapter != null) {
                mAdapter.updateMultiple(true);
            } else if (mediaCollectionAdapter != null) {
                mediaCollectionAdapter.updateMultiple(true);
            }
        } else {
            rlMultipleTitle.setVisibility(View.GONE);
            llMultipleBottomBar.setVisibility(View.GONE);
            mTopBar.showTopBar();
            if (mAdapter != null) {
                mAdapter.updateMultiple(false);
            } else if (mediaCollectionAdapter != null) {
                mediaCollectionAdapter.updateMultiple(false);
            }
        }
    }

    private void initMultipleBottomEnable() {
        llForwardOneByOne.setEnabled(false);
        ivForwardOneByOne.setEnabled(false);
        llMultipleDelete.setEnabled(false);
        ivMultipleDelete.setEnabled(false);
    }

    @Override
    public void multipleForward(ArrayList<Message> messages) {
        // The forward screen receives the converted Message list. Its result comes back to
        // onActivityResult under REQUEST_START_MULTIPLE_FORWARD.
        ForwardActivity.startForResult(mActivity, messages, REQUEST_START_MULTIPLE_FORWARD);
    }

    /**
     * These delegates act on whichever adapter initView created. With neither adapter present, the
     * queries return false and the setters do nothing.
     */
    @Override
    public boolean getIsMultiple() {
        if (mAdapter != null) {
            return mAdapter.getIsMultiple();
        } else if (mediaCollectionAdapter != null) {
            return mediaCollectionAdapter.getIsMultiple();
        }
        return false;
    }

    @Override
    public boolean getMultipleChecked(String id) {
        if (mAdapter != null) {
            return mAdapter.getMultipleChecked(id);
        } else if (mediaCollectionAdapter != null) {
            return mediaCollectionAdapter.getMultipleChecked(id);
        }
        return false;
    }

    @Override
    public void setMultipleChecked(String id, boolean isChecked) {
        if (mAdapter != null) {
            mAdapter.setMultipleChecked(id, isChecked);
        } else if (mediaCollectionAdapter != null) {
            mediaCollectionAdapter.setMultipleChecked(id, isChecked);
        }
    }

    @Override
    public void setMessageCheck(CollectionMessage checkMessage, boolean isChecked) {
        if (mAdapter != null) {
            mAdapter.setMessageCheck(checkMessage, isChecked);
        } else if (mediaCollectionAdapter != null) {
            mediaCollectionAdapter.setMessageCheck(checkMessage, isChecked);
        }
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void showFail(int message) {
        // message is a string resource id, shown as a short toast.
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDeleteAlter(CollectionMessage message) {
        // Confirming dismisses the dialog before asking the presenter to delete; cancel only
        // dismisses. The multiple-delete variant below follows the same pattern with the checked
        // list.
        CommonDialogUtil.createDefaultDialog(mActivity, getString(R.string.collection_delete_alter), "",
                getString(R.string.confirm), dialog1 -> {
                    dialog1.dismiss();
                    mPresenter.deleteCollection(message);
                }, getString(R.string.cancel), IDialog::dismiss);
    }

    @Override
    public void showMultipleDeleteAlter(ArrayList<CollectionMessage> messages) {
        CommonDialogUtil.createDefaultDialog(mActivity, getString(R.string.collection_multiple_delete_alter), "",
                getString(R.string.confirm), dialog1 -> {
                    dialog1.dismiss();
                    mPresenter.multipleDelete(messages);
                }, getString(R.string.cancel), IDialog::dismiss);
    }

    public void onBack() {
        // Back first leaves multi-select mode if it is active. Only a second back closes the
        // activity.
        if (getIsMultiple()) {
            showMultiple(false);
        } else {
            mActivity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Multi-select ends only after the forward screen reports success. A cancelled forward
        // keeps the screen in multi-select mode.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_START_MULTIPLE_FORWARD) {
            showMultiple(false);
        }
    }
}
