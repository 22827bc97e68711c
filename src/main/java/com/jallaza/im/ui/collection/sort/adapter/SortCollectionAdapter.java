/*
 * Binds a mixed list of collection messages by handing each one, with the presenter, to a holder
 * built by CollectionViewHolderFactory for its message type. It keeps the same multi-select
 * bookkeeping as the media grid: check state per message id, the selected messages in checkedList,
 * a listener told whether anything is selected, and a two-step removal of invalid selections.
 */
package com.jallaza.im.ui.collection.sort.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jallaza.im.data.persistence.CollectionMessage;
import com.jallaza.im.ui.collection.BaseCollectionPresenter;
import com.jallaza.im.ui.collection.adapter.BaseCollectionViewHolder;
import com.jallaza.im.ui.collection.adapter.CollectionViewHolderFactory;
import com.briroza.platform.framework.utils.XLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SortCollectionAdapter extends RecyclerView.Adapter<BaseCollectionViewHolder> {


    private static final String TAG = "SortCollectionAdapter";
    private List<CollectionMessage> mCollectionMessages;
    private BaseCollectionPresenter mPresenter;

    private boolean mIsMultiple;
    private MultipleCollectionCheckListener mListener;


    private HashMap<String, Boolean> multipleHashMap = new HashMap<>();
    private ArrayList<CollectionMessage> checkedList = new ArrayList<>();
    private ArrayList<CollectionMessage> invalidCheckedList = new ArrayList<>();

    public SortCollectionAdapter(BaseCollectionPresenter mPresenter) {

        mCollectionMessages = new ArrayList<>();
        this.mPresenter = mPresenter;
    }

    @Override
    public BaseCollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the message type returned by getItemViewType, so the factory picks the
        // holder for each type.
        return CollectionViewHolderFactory.getCollectionViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseCollectionViewHolder holder, int position) {
        // Drawing and click handling are left to the holder; the adapter passes only the message
        // and the presenter.
        holder.bindData(mCollectionMessages.get(position), mPresenter);
    }

    @Override
    public int getItemViewType(int position) {
        // The raw message type is used as the view type, so only messages of the same type share
        // recycled holders.
        return mCollectionMessages.get(position).getMsgType();
    }

    @Override
    public int getItemCount() {
        return mCollectionMessages.size();
    }

    public void updateData(List<CollectionMessage> collectionMessages) {
        // The list is cleared and refilled in place, and then every row is rebound.
        mCollectionMessages.clear();
        mCollectionMessages.addAll(collectionMessages);
        notifyDataSetChanged();
    }

    public void updateMultiple(boolean isMultiple) {

        // Entering or leaving multi-select clears the selection first.
        checkedList.clear();
        multipleHashMap.clear();

        mIsMultiple = isMultiple;
        notifyDataSetChanged();
    }

    public boolean getIsMultiple() {
        return mIsMultiple;
    }

    public boolean getMultipleChecked(String messageId) {
        // An id with no entry reads as unchecked instead of unboxing null.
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
            mListener.hasCheckedItem(!checkedList.isEmpty());
        }
    }

    public ArrayList<CollectionMessage> getCheckedList() {
        // This returns the live list, so changes made by the caller alter this adapter's
        // selection.
        return checkedList;
    }

    public void setInvalidCheckList(List<CollectionMessage> invalidCheckList) {

        invalidCheckedList.clear();
        invalidCheckedList.addAll(invalidCheckList);
    }

    public void clearInvalidCheckList() {

        // The pending messages are removed from the selection and the id map. The listener is then
        // told whether any remain, and all rows are rebound.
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
