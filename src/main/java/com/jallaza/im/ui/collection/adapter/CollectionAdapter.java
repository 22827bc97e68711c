/*
 * Turns the collected-message list into RecyclerView rows. Outside multi-select mode a header row
 * sits at position 0, and when there are no messages a single empty row is shown. View types are
 * the messages' own msgType values, plus HEADER_TYPE and EMPTY_TYPE as sentinels that the factory
 * recognises. The adapter also holds the multi-select state: a messageId-to-checked map, the
 * ordered list of checked messages, a list of checks to drop, and an optional listener told
 * whether anything is still checked.
 */
package com.jallaza.im.ui.collection.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jallaza.im.data.persistence.CollectionMessage;
import com.jallaza.im.ui.collection.BaseCollectionPresenter;
import com.briroza.platform.framework.utils.XLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<BaseCollectionViewHolder> {
    /**
     * The sentinel values must differ from every message type, or the factory would build the
     * wrong holder.
     */
    public final static int HEADER_TYPE = 10000;
    public final static int EMPTY_TYPE = 100000;
    private static final String TAG = "CollectionAdapter";

    /**
     * The header is shown only outside multi-select mode, because updateMultiple sets this to the
     * opposite of isMultiple.
     */
    private boolean showHeader = true;
    private BaseCollectionPresenter mPresenter;

    //多选集合
    private HashMap<String,Boolean> multipleHashMap = new HashMap<>();
    /**
     * Checked messages in the order they were checked; getCheckedList returns this list itself.
     */
    private ArrayList<CollectionMessage> checkedList = new ArrayList<>();
    //需要废除勾选的消息
    private ArrayList<CollectionMessage> invalidCheckedList =new ArrayList<>();
    private boolean mIsMultiple;
    private List<CollectionMessage> mCollectionMessages = new ArrayList<>();

    public CollectionAdapter(BaseCollectionPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public BaseCollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CollectionViewHolderFactory.getCollectionViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseCollectionViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_TYPE) {
            holder.bindData(null, mPresenter);
        } else if (viewType == EMPTY_TYPE) {
            holder.bindData(null, mPresenter);
        } else {
            // With the header shown, rows are shifted by one: position 1 binds message 0.
            CollectionMessage collectionMessage = showHeader ? mCollectionMessages.get(position - 1) : mCollectionMessages.get(position);
            holder.bindData(collectionMessage, mPresenter);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (showHeader) {
            if (position == 0) {
                return HEADER_TYPE;
            } else if (mCollectionMessages.isEmpty()) {
                return EMPTY_TYPE;
            } else {
                return mCollectionMessages.get(position - 1).getMsgType();
            }
        } else {
            if (mCollectionMessages.isEmpty()) {
                return EMPTY_TYPE;
            } else {
                return mCollectionMessages.get(position).getMsgType();
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, three messages with the header give 4 rows, and none with the header give 2
        // (header plus empty row).
        if (showHeader) {
            if (mCollectionMessages.isEmpty()) {
                return 2;
            } else {
                return mCollectionMessages.size() + 1;
            }
        } else {
            if (mCollectionMessages.isEmpty()) {
                return 1;
            } else {
                return mCollectionMessages.size();
            }
        }
    }

    public void updateData(List<CollectionMessage> collectionMessageList) {
        this.mCollectionMessages.clear();
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list do not affect it until the next call.
        this.mCollectionMessages.addAll(collectionMessageList);
        notifyDataSetChanged();
    }

    public void updateMultiple(boolean isMultiple) {
        // Entering or leaving multi-select clears every check. The listener is not notified here.
        this.checkedList.clear();
        multipleHashMap.clear();
        this.mIsMultiple = isMultiple;
        this.showHeader = !isMultiple;
        notifyDataSetChanged();
    }

    public boolean getIsMultiple(){
        return mIsMultiple;
    }

    public boolean getMultipleChecked(String messageId){
        // An absent id counts as unchecked, and the null check keeps the unboxing from throwing.
        return multipleHashMap.get(messageId) != null && multipleHashMap.get(messageId);
    }

    public void setMultipleChecked(String messageId,boolean isChecked){
        multipleHashMap.put(messageId,isChecked);
        XLog.d(TAG,"====multipleHashMap="+multipleHashMap.toString());
    }

    public void setMessageCheck(CollectionMessage collectionMessage,boolean isCheck){
        if(isCheck){
            // Adding does not check for duplicates; remove drops one entry that matches by equals.
            // The listener hears the new state after either change.
            checkedList.add(collectionMessage);
        }else {
            checkedList.remove(collectionMessage);
        }
        if(mListener != null){
            mListener.hasCheckedItem(!checkedList.isEmpty());
        }
    }

    public ArrayList<CollectionMessage> getCheckedList(){
        return checkedList;
    }

    public void setInvalidCheckList(List<CollectionMessage> invalidCheckedList){
        this.invalidCheckedList.clear();
        this.invalidCheckedList.addAll(invalidCheckedList);
    }

    public void clearInvalidCheckList(){
        // The invalid messages are dropped from both the checked list and the check map before the
        // listener and the rows are refreshed.
        checkedList.removeAll(invalidCheckedList);
        for (CollectionMessage collectionMessage : invalidCheckedList){
            multipleHashMap.remove(collectionMessage.getMessageId());
        }
        invalidCheckedList.clear();
        if(mListener != null){
            mListener.hasCheckedItem(!checkedList.isEmpty());
        }
        notifyDataSetChanged();
    }

    /**
     * Optional; every call to it is guarded against null.
     */
    private MultipleCollectionCheckListener mListener;

    public void setMultipleCollectionCheckListener(MultipleCollectionCheckListener listener){
        this.mListener = listener;
    }

    public interface MultipleCollectionCheckListener{
        void hasCheckedItem(boolean hasChecked);
    }
}
