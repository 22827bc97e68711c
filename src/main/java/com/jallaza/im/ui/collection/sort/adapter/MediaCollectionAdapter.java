/*
 * Shows collected pictures and videos as a square grid, three cells wide, and routes gestures to
 * the presenter. A tap previews the media, or forwards it when the presenter is in forward-only
 * mode. A long press opens a menu for forward, delete or multi-select. While multi-select is on,
 * each cell shows a check mark whose state is stored in a map keyed by message id, the chosen
 * messages are kept in checkedList, and the listener is told whether anything is selected.
 * updateMultiple resets the selection and rebinds, and setInvalidCheckList followed by
 * clearInvalidCheckList removes given messages from the selection.
 */
package com.jallaza.im.ui.collection.sort.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.CollectionMessage;
import com.jallaza.im.preview.PrePictureActivity;
import com.jallaza.im.ui.collection.sort.SortCollectionPresenter;
import com.briroza.platform.framework.helper.MFImageHelper;
import com.briroza.platform.framework.utils.ScreenUtils;
import com.briroza.platform.framework.utils.XLog;
import com.noober.menu.FloatMenu;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaCollectionAdapter extends RecyclerView.Adapter<MediaCollectionAdapter.MediaViewHolder> {

    public static class MediaViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlMedia;
        private ImageView ivMedia;
        private ImageView ivCheck;
        private RelativeLayout rlVideo;

        public MediaViewHolder(View itemView) {
            super(itemView);
            rlMedia = itemView.findViewById(R.id.rl_media);
            ivMedia = itemView.findViewById(R.id.iv_media);
            ivCheck = itemView.findViewById(R.id.iv_check);
            rlVideo = itemView.findViewById(R.id.rl_video);
        }
    }

    private static final String TAG = "MediaCollectionAdapter";

    /**
     * updateData refills this backing list in place, so the adapter keeps one list instance.
     */
    private List<CollectionMessage> mCollectionMessages;
    private SortCollectionPresenter mPresenter;
    private boolean mIsMultiple;
    private MultipleCollectionCheckListener mListener;

    /**
     * These are the indexes of the entries in the inflated collection menu, compared with the
     * clicked item's position.
     */
    private final int MENU_ITEM_FORWARD = 0;
    private final int MENU_ITEM_DELETE = 1;
    private final int MENU_ITEM_MULTIPLE = 2;
    /**
     * Check state per message id; an id with no entry reads as unchecked.
     */
    private HashMap<String, Boolean> multipleHashMap = new HashMap<>();
    /**
     * Messages currently selected, in the order they were checked; getCheckedList returns this
     * list itself.
     */
    private ArrayList<CollectionMessage> checkedList = new ArrayList<>();
    /**
     * Messages waiting to be removed from the selection by clearInvalidCheckList.
     */
    private ArrayList<CollectionMessage> invalidCheckedList = new ArrayList<>();

    public MediaCollectionAdapter(SortCollectionPresenter presenter) {
        mCollectionMessages = new ArrayList<>();
        mPresenter = presenter;
    }


    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_collection, parent, false));
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {

        // Each cell is a third of the screen width less 3 dp, and the 1.5 dp margin on each side
        // adds that 3 dp back, so three cells fill a row. For example, on a 1080 px screen where 3
        // dp is 9 px, a cell is 360 - 9 = 351 px.
        int itemSize = ScreenUtils.getScreenWidth(holder.itemView.getContext()) / 3 - ScreenUtils.dp2px(holder.itemView.getContext(), 3);
        int margin = ScreenUtils.dp2px(holder.itemView.getContext(), 1.5f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        layoutParams.setMargins(margin, margin, margin, margin);
        holder.rlMedia.setLayoutParams(layoutParams);

        CollectionMessage collectionMessage = mCollectionMessages.get(position);
        final int type = collectionMessage.getMsgType();
        // Type 3 shows the video marker, type 4 hides it
        if (type == 3) {
            holder.rlVideo.setVisibility(View.VISIBLE);
        } else if (type == 4) {
            holder.rlVideo.setVisibility(View.INVISIBLE);
        }

        showMultiple(holder, collectionMessage);

        String thumbImgPath = collectionMessage.getThumbImgPath();
        String bigImgPath = collectionMessage.getBigImgPath();
        // The large image is preferred and the thumbnail is the fallback, with chat_img_default
        // passed as the default drawable.
        MFImageHelper.setImageView(TextUtils.isEmpty(bigImgPath) ? thumbImgPath : bigImgPath, holder.ivMedia, R.drawable.chat_img_default);

        holder.rlMedia.setOnClickListener(v -> {

            if (mPresenter.isOnlyForward()) {
                // A video can be forwarded only when its local path is set and the file exists.
                // Otherwise the presenter shows the forward failure instead.
                if (3 == type && (TextUtils.isEmpty(collectionMessage.getLocalPath()) || !new File
                        (collectionMessage.getLocalPath()).exists())) {
                    mPresenter.showForwardFail();
                } else {
                    mPresenter.forward(collectionMessage);
                }
            } else {
                // The whole list is converted and the tapped position is passed, so the preview
                // gets every item plus the index of this one.
                PrePictureActivity.start(holder.itemView.getContext(), mPresenter.getMessageList(mCollectionMessages), position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Holders are recycled, so the long-press listener is cleared explicitly. Without this, a
        // menu set for an earlier binding would still open in forward-only or multi-select mode.
        if (mPresenter.isOnlyForward() || mIsMultiple) {
            holder.itemView.setOnLongClickListener(null);
            return;
        }

        // A new menu is built on each bind and is held by the long-press lambda below.
        FloatMenu floatMenu = new FloatMenu(holder.itemView.getContext(), holder.itemView);
        floatMenu.inflate(R.menu.collection_menu);
        floatMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Here position is the menu item index, which shadows the adapter position of the
                // outer method.
                if (position == MENU_ITEM_FORWARD) {
                    if (3 == type && (TextUtils.isEmpty(collectionMessage.getLocalPath()) || !new File
                            (collectionMessage.getLocalPath()).exists())) {
                        mPresenter.showForwardFail();
                    } else {
                        mPresenter.forward(collectionMessage);
                    }
                } else if (position == MENU_ITEM_DELETE) {
                    mPresenter.deleteAlert(collectionMessage);
                } else if (position == MENU_ITEM_MULTIPLE) {
                    mPresenter.showMultiple();
                }
            }
        });

        holder.itemView.setOnLongClickListener(v -> {
            floatMenu.show();
            return true;
        });

    }

    protected void showMultiple(MediaViewHolder holder, CollectionMessage collectionMessage) {

        if (mIsMultiple) {
            holder.ivCheck.setVisibility(View.VISIBLE);
            // Check state is keyed by message id, so it survives rebinding and any change in list
            // order.
            String messageId = collectionMessage.getMessageId();
            holder.ivCheck.setSelected(getMultipleChecked(messageId));
            holder.ivCheck.setOnClickListener(v -> {

                // The current state is read through the presenter and flipped. The new state then
                // decides whether the message is added to or removed from checkedList, and the
                // icon is refreshed from this adapter's map.
                setMultipleChecked(messageId, !mPresenter.getMultipleChecked(messageId));
                setMessageCheck(collectionMessage, mPresenter.getMultipleChecked(messageId));
                holder.ivCheck.setSelected(getMultipleChecked(messageId));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            holder.ivCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mCollectionMessages.size();
    }

    public void updateData(List<CollectionMessage> collectionMessages) {
        mCollectionMessages.clear();
        mCollectionMessages.addAll(collectionMessages);
        notifyDataSetChanged();
    }

    public void updateMultiple(boolean isMultiple) {

        // Any change of mode, on or off, starts with an empty selection.
        checkedList.clear();
        multipleHashMap.clear();

        mIsMultiple = isMultiple;
        notifyDataSetChanged();
    }

    public boolean getIsMultiple() {
        return mIsMultiple;
    }

    public boolean getMultipleChecked(String messageId) {
        // A missing id counts as unchecked instead of unboxing null.
        return multipleHashMap.get(messageId) == null ? false : multipleHashMap.get(messageId);
    }

    public void setMultipleChecked(String messageId, boolean isChecked) {
        multipleHashMap.put(messageId, isChecked);
        XLog.d(TAG, "====multipleHashMap=" + multipleHashMap.toString());
    }

    public void setMessageCheck(CollectionMessage collectionMessage, boolean isChecked) {

        if (isChecked) {
            checkedList.add(collectionMessage);
        } else {
            checkedList.remove(collectionMessage);
        }

        if (mListener != null) {
            // The listener learns only whether at least one message is selected, not how many.
            mListener.hasCheckedItem(!checkedList.isEmpty());
        }
    }

    public ArrayList<CollectionMessage> getCheckedList() {
        return checkedList;
    }

    public void setInvalidCheckList(List<CollectionMessage> invalidCheckList) {

        invalidCheckedList.clear();
        // This replaces any earlier pending list; the selection itself does not change until
        // clearInvalidCheckList runs.
        invalidCheckedList.addAll(invalidCheckList);
    }

    public void clearInvalidCheckList() {

        // The pending messages are removed from both the list and the id map so the icons and the
        // list agree. The pending list is then emptied, the new selection state is reported and
        // every cell is rebound.
        checkedList.removeAll(invalidCheckedList);
        for (CollectionMessage collectionMessage : invalidCheckedList) {
            multipleHashMap.remove(collectionMessage.getMessageId());
        }
        invalidCheckedList.clear();

        if (mListener != null) {
            mListener.hasCheckedItem(!checkedList.isEmpty());
        }

        notifyDataSetChanged();
    }

    public void setMultipleCollectionCheckListener(MultipleCollectionCheckListener listener) {
        mListener = listener;
    }

    public interface MultipleCollectionCheckListener {

        void hasCheckedItem(boolean hasChecked);
    }

}
