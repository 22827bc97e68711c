/*
 * Shows a four-column grid of a session's image and video messages and lets the user pick up to
 * nine of them to forward. onCreateView binds views, builds the adapter and selector, then asks
 * the presenter for the session's media, and the PreMediaView callbacks fill the grid or show the
 * empty state. Edit mode reveals per-cell select hotspots whose clicks update the shared
 * MediaSelector and enable the share button, and cancel clears them. Share opens the forward
 * screen for a result, and a confirmed target session is passed with the selection to the
 * presenter.
 */
package com.jallaza.im.preMedia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallaza.base.BaseFragment;
import com.jallaza.base.TopBar;
import com.jallaza.component.empty.EmptyView;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.MessageUtil;
import com.jallaza.im.common.utils.TimeUtil;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.preMedia.presenter.PreMediaPresenter;
import com.jallaza.im.preMedia.presenter.PreMediaPresenterImpl;
import com.jallaza.im.preview.PrePictureActivity;
import com.jallaza.im.ui.forward.ForwardActivity;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import commondialog.CommonDialogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreMediaFragment extends BaseFragment<PreMediaPresenter> implements PreMediaPresenter.PreMediaView {
    @BindView(R.id.pre_media_bottom_layout)
    RelativeLayout mBottomLayout;
    @BindView(R.id.pre_media_share)
    ImageView mShare;
    @BindView(R.id.pre_media_list)
    RecyclerView mMediaList;

    @BindView(R.id.pre_media_empty)
    EmptyView mEmptyLayout;

    private MediaAdapter mAdapter;
    private Unbinder mUnbinder;
    private TopBar mTopBar;

    /**
     * Request code for the forward screen; onActivityResult only shares when the result carries
     * this code and RESULT_OK.
     */
    private final int REQUEST_FORWARD_CODE = 1001;
    /**
     * Holds the current selection; the adapter reads it during binding and clicks, and
     * onActivityResult reads it when sharing.
     */
    private MediaSelector mSelector;

    public static PreMediaFragment newInstance() {
        return new PreMediaFragment();
    }

    @SuppressLint("MissingSuperCall")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pre_media_frag, container, false);
        // Views are bound before anything touches them; the returned Unbinder is released in
        // onDestroyView.
        mUnbinder = ButterKnife.bind(this, v);
        super.onCreateView(inflater, container, savedInstanceState);
        initTopBar(v);
        initAdapter();
        // The selector is created before the presenter is asked for data, because binding any cell
        // reads it through getOwner().
        mSelector = new MediaSelector();
        // The session id comes from the extra that PreMediaActivity.start puts on the hosting
        // activity's intent; getStringExtra yields null if it is absent.
        String sessionId = getActivity().getIntent().getStringExtra(PreMediaActivity.SESSION_ID);
        mPresenter.getMedias(sessionId);
        return v;
    }

    @Override
    public void showError(String error) {
        ToastUtils.showTextCenterToast(error);
    }

    @Override
    protected PreMediaPresenter initPresenter() {
        return new PreMediaPresenterImpl(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and the share click listener, so these views must not be
        // used after this point.
        mUnbinder.unbind();
    }

    @Override
    public void updateMedias(List<Message> messages) {
        // A null or empty list switches to the empty state and leaves the adapter's data as it
        // was; otherwise the list replaces the whole dataset.
        if(messages != null && messages.size() > 0){
            mAdapter.replaceData(messages);
            mAdapter.notifyDataSetChanged();
            hideEmpty();
        }else {
            showEmpty();
        }
    }

    @Override
    public void showEmpty() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.GONE);
        mMediaList.setVisibility(View.GONE);
        mTopBar.hide(View.GONE);
    }

    @Override
    public void hideEmpty() {
        mEmptyLayout.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.VISIBLE);
        mMediaList.setVisibility(View.VISIBLE);
        mTopBar.show(View.GONE);
    }

    @Override
    public void showProgress(String progress) {
        CommonDialogUtil.createLoadingDialog(getContext(),progress,false);
    }

    @Override
    public void dismissProgress() {
        Context context = getContext();
        // The fragment may already be detached when loading ends; getContext() then returns null
        // and the dialog is not closed here.
        if(context != null){
            CommonDialogUtil.closeLoadingDialog(context);
        }

    }

    /**
     * The top bar gets a back button that finishes the activity, an edit action and a cancel
     * action; edit, cancel, showEmpty and hideEmpty switch its items with show and hide.
     */
    private void initTopBar(View v) {
        mTopBar = TopBar.inflate(v);
        mTopBar.leftImg(R.drawable.top_back_blue,(View.OnClickListener)r->{
                getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(r);
        }).title(R.string.message_medias)
                .show(View.GONE)
                .rightText(R.string.group_declare_edit,r->{
                    edit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(r);
                })
                .rightSubText(com.jallaza.im.R.string.cancle,r->{
                    cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(r);
                })
                .hide(9);
    }

    private void initAdapter() {
        mAdapter = new MediaAdapter(new ArrayList<>());
        // Four columns, matching the cell size of a quarter of the screen width set in
        // MediaAdapter.
        mMediaList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Five pixels on every side of each cell, so neighbouring cells are ten pixels apart and
        // the outer edges five.
        SpacesItemDecoration decoration=new SpacesItemDecoration(5,5);
        mMediaList.addItemDecoration(decoration);
        mMediaList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position)->{
            // Tapping a cell opens the preview for that message; the size check skips the call
            // when the adapter holds no data.
            if(adapter.getData().size() > 0)
                PrePictureActivity.start(getContext(),(Message)adapter.getData().get(position));
        });
    }

    /**
     * Applies the same fixed offsets to every item regardless of position; the first argument sets
     * top and bottom, the second left and right.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int mRow;
        private int mCol;
        SpacesItemDecoration(int space,int col) {
            this.mRow=space;
            this.mCol=col;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = mCol;
            outRect.right =mCol;
            outRect.bottom = mRow;
            outRect.top = mRow;
        }
    }

    private class MediaAdapter extends BaseQuickAdapter<Message, BaseViewHolder>{
        /**
         * mIsSelect and mIsMultiMode are both set in edit and cleared in cancel. Hotspots show
         * only while both are true, and a change reaches bound cells only after
         * notifyDataSetChanged.
         */
        private boolean mIsSelect;
        private int mWidth;
        private boolean mIsMultiMode;

        private MediaAdapter(List<Message> messages) {
            super(R.layout.picker_photo_grid_item, messages);
            // Computed once at construction: on a 1080-pixel-wide screen mWidth is 270, so each
            // image is 270 by 270 and its select hotspot 135 by 135.
            mWidth = ScreenUtils.getScreenWidth(getContext()) / 4;
        }

        @Override
        protected void convert(BaseViewHolder ho, Message message) {
            ViewGroup.LayoutParams params = ho.getView(R.id.picker_photo_grid_item_select_hotpot).getLayoutParams();
            params.width = mWidth / 2;
            params.height = mWidth / 2;
            ho.getView(R.id.picker_photo_grid_item_select_hotpot).setLayoutParams(params);
            params = ho.getView(R.id.picker_photo_grid_item_img).getLayoutParams();
            params.width = mWidth;
            params.height = mWidth;
            ho.getView(R.id.picker_photo_grid_item_img).setLayoutParams(params);
            // Holders are recycled, so each bind sets the check icon from the current selection.
            // The click listener below updates it as the selection changes.
            ho.setImageResource(R.id.picker_photo_grid_item_select,getOwner().mSelector.hasMessage(message) ? R.drawable.picker_image_selected : R.drawable.picker_image_normal);
            ho.setBackgroundColor(R.id.picker_photo_grid_item_img, Color.parseColor("#CC666666"));
            // message type 3 is a video
            if (message.getMsgType() == Contants.MSG_TYPE_VIDEO) {
                ho.setVisible(R.id.video_layout,true);
                ho.setVisible(R.id.video_duration,true);
                ho.setText(R.id.video_duration, TimeUtil.getTime(message.getDuration()));
            } else {
                ho.setVisible(R.id.video_layout,false);
                ho.setVisible(R.id.video_duration,false);
            }
            // A null or empty path skips image loading, and the click handler below also refuses
            // to select such a cell.
            String path = getPath(message);
            if(!TextUtils.isEmpty(path))
                MFImageHelper.setImageView(path,(ImageView)ho.getView(R.id.picker_photo_grid_item_img));

            if(mIsSelect && mIsMultiMode)
                ho.setVisible(R.id.picker_photo_grid_item_select_hotpot, true);
            else
                ho.setVisible(R.id.picker_photo_grid_item_select_hotpot, false);
            // The listener captures this bind's message and path and is replaced on each rebind,
            // so a recycled holder acts on its current message.
            ho.setOnClickListener(R.id.picker_photo_grid_item_select_hotpot,(v)->{
                // Selection requires a path and an image actually loaded into the view; otherwise
                // the check_fail error is shown.
                if (!TextUtils.isEmpty(path) && ((ImageView)ho.getView(R.id.picker_photo_grid_item_img)).getDrawable() != null) {
                    if(getOwner().mSelector.hasMessage(message)) {
                        getOwner().mSelector.remove(message);
                        ho.setImageResource(R.id.picker_photo_grid_item_select, R.drawable.picker_image_normal);
                    } else {
                        // With nine messages selected, a tenth click shows the limit message with
                        // the maximum formatted into it and changes nothing.
                        if(getOwner().mSelector.isFull()){
                            getOwner().showError(String.format(mContext.getResources().getString(R.string.picker_image_exceed_max_image_select), getOwner().mSelector.getFullSize()));
                        } else {
                            getOwner().mSelector.add(message);
                            ho.setImageResource(R.id.picker_photo_grid_item_select, R.drawable.picker_image_selected);
                        }
                    }
                    // The share button follows the selection: disabled when it becomes empty,
                    // enabled while at least one message is picked.
                    if(getOwner().mSelector.getData().size() <= 0) {
                        getOwner().bottomNor();
                    } else {
                        getOwner().bottomSel();
                    }
                } else {
                    getOwner().showError(getOwner().getContext().getResources().getString(R.string.check_fail));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }


        private void setSelect(boolean isSelect){
            mIsSelect = isSelect;
        }

        private void setMultiMode(boolean isMultiMode){
            mIsMultiMode = isMultiMode;
        }

        // type 3 is a video, type 4 an image
        private String getPath(Message message) {
            // A video prefers its local thumbnail as a file URI and falls back to the big image
            // path when that file does not exist. Images go through MessageUtil, and any other
            // type yields null.
            if (message.getMsgType() == Contants.MSG_TYPE_VIDEO) {
                File file = new File(message.getThumbImgPath());
                if (file.exists()) {
                    return "file://" + message.getThumbImgPath();
                }else {
                    return message.getBigImgPath();

                }
            }else if(message.getMsgType() == Contants.MSG_TYPE_IMAGE){
                return MessageUtil.getImageUri(message);
            }

            return null;
        }

        private PreMediaFragment getOwner(){
            return PreMediaFragment.this;
        }
    }

    /**
     * An ordered list of picked messages capped at FULL_SIZE; membership and removal use the
     * list's contains and remove, so they rely on Message equality.
     */
    private class MediaSelector{
        private final int FULL_SIZE = 9;
        private List<Message> mSelectMessages;
        MediaSelector(){
            mSelectMessages = new ArrayList<>();
        }
        private boolean hasMessage(Message message){
            return mSelectMessages.contains(message);
        }

        private void add(Message message){
            mSelectMessages.add(message);
        }

        private void remove(Message message){
            mSelectMessages.remove(message);
        }

        private boolean isFull(){
            // Full from nine on, so the click handler only reaches add while fewer than nine are
            // picked.
            if(mSelectMessages.size() >= FULL_SIZE){
                return true;
            }
            return false;
        }

        private void clearData(){
            mSelectMessages.clear();
        }

        private List<Message> getData(){
            // Returns the live list rather than a copy; onActivityResult passes it straight to the
            // presenter.
            return mSelectMessages;
        }

        private int getFullSize(){
            return FULL_SIZE;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed forward result is acted on. The chosen target session arrives as the
        // "sessionId" extra, and the current selection is shared to it.
        if(requestCode == REQUEST_FORWARD_CODE && resultCode == Activity.RESULT_OK){
            String sessionId = data.getStringExtra("sessionId");
            mPresenter.share(mSelector.getData(),sessionId);

        }
    }

    @SensorsDataInstrumented
    @OnClick(R.id.pre_media_share)
    public void onClick(View view) {
        if(view.getId() == R.id.pre_media_share){
            // Starts the forward screen through the activity, whose onActivityResult relays the
            // result back here.
            ForwardActivity.startResult(getActivity(),true,REQUEST_FORWARD_CODE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void cancel() {
        // Leaving edit mode resets the selection, the presenter through clearRx, the hotspot flags
        // and the bottom bar.
        mAdapter.notifyDataSetChanged();
        mSelector.clearData();
        mPresenter.clearRx();
        mBottomLayout.setVisibility(View.GONE);
        mAdapter.setSelect(false);
        mAdapter.setMultiMode(false);
        mTopBar.show(View.VISIBLE);
        mTopBar.show(View.GONE);
        mTopBar.hide(9);
    }

    private void edit() {
        // Entering edit mode shows the bottom bar and the hotspots, rebinding every cell, and
        // keeps share disabled until a cell is picked.
        mBottomLayout.setVisibility(View.VISIBLE);
        mAdapter.setSelect(true);
        mAdapter.setMultiMode(true);
        mAdapter.notifyDataSetChanged();
        mTopBar.hide(View.VISIBLE);
        mTopBar.hide(View.GONE);
        mTopBar.show(9);
        bottomNor();
    }

    private void bottomSel(){
        mShare.setImageDrawable(getContext().getResources().getDrawable(R.drawable.share_icon_sel));
        mShare.setEnabled(true);

    }

    private void bottomNor(){
        mShare.setImageDrawable(getContext().getResources().getDrawable(R.drawable.share_icon_nor));
        mShare.setEnabled(false);
    }
}
