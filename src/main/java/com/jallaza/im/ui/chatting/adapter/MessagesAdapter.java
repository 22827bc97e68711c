/*
 * Backs a chat screen's RecyclerView with a list of stored messages kept in ascending display
 * order, oldest at index 0. Pages come from ChattingPresenter as RxJava Maybes: they are processed
 * on an io thread and applied on the main thread. Older pages are prepended, anchor or search
 * results replace the whole list, and new messages are appended. While an older page loads, a
 * header row occupies adapter position 0, so every method that maps between adapter positions and
 * list indices shifts by one while isShowHeader is set. The class also merges message updates into
 * existing rows, sends read receipts through the chat SDK, and keeps multi-select state.
 */
package com.jallaza.im.ui.chatting.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallaza.base.data.cache.CacheUserDataSource;
import com.jallaza.im.R;
import com.jallaza.im.common.Contants;
import com.jallaza.im.common.utils.IMUtil;
import com.jallaza.im.common.utils.MediaPlayTools;
import com.jallaza.im.common.utils.UserTypeUtil;
import com.jallaza.im.data.MessageDataMonitor;
import com.jallaza.im.data.persistence.Message;
import com.jallaza.im.ui.chatting.ChattingFragment;
import com.jallaza.im.ui.chatting.ChattingPresenter;
import com.jallaza.im.ui.chatting.adapter.viewholders.BaseChattingItemHolder;
import com.jallaza.im.ui.chatting.adapter.viewholders.ChattingViewHolderFactory;
import com.briroza.platform.common.helper.CommonHelper;
import com.briroza.platform.framework.utils.XLog;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<BaseChattingItemHolder> {

    private static final String TAG = "MessagesAdapter";
    public static final int MULTIPLE_PAYLOAD = 777;

    /**
     * View type returned for adapter position 0 while the loading header is shown; its holder is
     * bound with a null message.
     */
    public static final int ITEM_TYPE_HEADER = 1000;

    /**
     * Ordered with the oldest message first, so index 0 supplies the time anchor for the next
     * older page and the last index is the newest message.
     */
    private List<Message> mDataSet = new ArrayList<>();

    /**
     * True while an older page is being fetched; it also blocks a second load from starting. Any
     * change to it must be paired with notifyItemInserted or notifyItemRemoved at position 0, or
     * positions will disagree with getItemCount.
     */
    private boolean isShowHeader;
    private RecyclerView mRecyclerView;

    private String mSessionId;
    /**
     * Page size for paged queries; a page shorter than this marks the start of history.
     */
    public static final int PAGE_COUNT = 30;
    /**
     * Set once a page returns fewer than PAGE_COUNT rows, after which loadPreviousMessage no
     * longer queries.
     */
    private boolean mIsListEnd;
    private ChattingFragment.ChattingType mChattingType;
    private Context mContext;
    private int mAvatarRadius;
    private ChattingPresenter mChattingPresenter;
    private String myImId;
    private boolean mIsMultiple;
    /**
     * Checked flags per key; an absent key reads as unchecked, and clearInvalidCheckList removes
     * entries by message id.
     */
    private HashMap<String, Boolean> multipleHashMap = new HashMap<>();
    /**
     * Messages selected in multi-select mode; listeners are told whether it is non-empty after
     * each change.
     */
    private ArrayList<Message> checkedList = new ArrayList<>();
    /**
     * Selections to be dropped together by clearInvalidCheckList.
     */
    private ArrayList<Message> invalidCheckedList = new ArrayList<>();
    private boolean hidesOption;
    private MultipleMessageCheckListener mListener;
    private String mAnchorKey;
    private Message mAnchorMessage;
    /**
     * List index of mAnchorMessage after an anchor query, or -1 when it is not in the result.
     */
    private int mAnchor = -1;
    private Message mLocalMessage;
    /**
     * List index of mLocalMessage, or -1 when it is not in the loaded list.
     */
    private int mLocal = -1;

    public String getAnchorKey() {
        return mAnchorKey;
    }

    public void setAnchorKey(String anchorKey) {
        mAnchorKey = anchorKey;
    }

    public Message getAnchorMessage() {
        return mAnchorMessage;
    }

    public Message getLocalMessage() {
        return mLocalMessage;
    }

    public void setLocalMessage(Message localMessage) {
        mLocalMessage = localMessage;
    }

    public int getLocal() {
        return mLocal;
    }

    public void setLocal(int local) {
        mLocal = local;
    }

    public void setAnchorMessage(Message anchorMessage) {
        mAnchorMessage = anchorMessage;
    }

    public ChattingPresenter getChattingPresenter() {
        return mChattingPresenter;
    }

    public ChattingFragment.ChattingType getChattingType() {
        return mChattingType;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Reads the avatar radius dimension once, derives the user's own IM id from the login config
     * for comparisons in updateUnReadText, and registers a playback listener with the
     * MediaPlayTools singleton.
     */
    public MessagesAdapter(Context context, ChattingPresenter presenter, RecyclerView recyclerView,
                           String sessionId, ChattingFragment.ChattingType chattingType) {
        mRecyclerView = recyclerView;
        mSessionId = sessionId;
        mChattingType = chattingType;
        mContext = context;
        mChattingPresenter = presenter;
        mAvatarRadius = (int) mContext.getResources().getDimension(R.dimen.dp_28);
        myImId = UserTypeUtil.toImId(CommonHelper.getLoginConfig().getmUserInfo().getEmpId(), 1);
        MediaPlayTools.getInstance().setOnVoicePlayCompletionListener(new MyAudioListener(this));
    }

    /**
     * Forwards voice stop and pause events to the adapter, reaching it only through a
     * SoftReference so the player's listener does not keep the adapter reachable by itself.
     */
    public static class MyAudioListener implements MediaPlayTools.OnVoicePlayCompletionListener {
        private SoftReference<MessagesAdapter> mMessagesAdapterSoftReference;

        MyAudioListener(MessagesAdapter messagesAdapter) {
            mMessagesAdapterSoftReference = new SoftReference<>(messagesAdapter);
        }

        @Override
        public void onStopVoice(Message message) {
            // get() returns null once the adapter has been collected, in which case the event is
            // dropped.
            MessagesAdapter messagesAdapter = mMessagesAdapterSoftReference.get();
            if (message != null && messagesAdapter != null) {
                messagesAdapter.refreshVoiceItem(message);
            }
        }

        @Override
        public void onPauseVoice(Message message) {
            MessagesAdapter messagesAdapter = mMessagesAdapterSoftReference.get();
            if (message != null && messagesAdapter != null) {
                messagesAdapter.refreshVoiceItem(message);
            }
        }

        @Override
        public void onPlayVoice(Message message) {
        }
    }

    /**
     * Marks the message with state 1 and redraws its row through refreshItemViewByMessageId.
     */
    private void refreshVoiceItem(Message message) {
        if (message != null) {
            String messageId = message.getMessageId();
            refreshItemViewByMessageId(messageId, 1);
        }
    }

    public int getAvatarRadius() {
        return mAvatarRadius;
    }

    public boolean isLoading() {
        return isShowHeader;
    }

    public List<Message> getDataSet() {
        return mDataSet;
    }


    /**
     * Queries the page older than the oldest loaded message by passing its create time as the
     * anchor; an empty list passes -1 instead.
     */
    private void loadMessages() {
        Log.d(TAG, "loadMessages" + mDataSet.size());
        if (mDataSet.size() > 0) {
            Message firstMessageWrapper = mDataSet.get(0);
            queryMessage(mSessionId, MessagesAdapter.PAGE_COUNT, firstMessageWrapper.getCreateTime());
        } else {
            Log.d(TAG, "loadMessages" + System.currentTimeMillis());
            queryMessage(mSessionId, MessagesAdapter.PAGE_COUNT, -1);
        }
    }

    /**
     * 显示加载头并加载上一页消息
     */
    public void loadPreviousMessage() {
        XLog.d(TAG, "[loadPreviousMessage]isShowHeader:" + isShowHeader);
        // Starts a load only when none is running, history is not exhausted and a first page
        // exists; the first page goes through loadFirstPage.
        if (!isShowHeader && !mIsListEnd && mDataSet.size() != 0) {
            isShowHeader = true;
            // Inserts the header row before querying so it shows during the fetch;
            // handleQueryMsgResult removes it when the page arrives.
            notifyItemInserted(0);
            loadMessages();
        }
    }

    public void loadFirstPage() {
        loadMessages();
    }

    /**
     * Fetches readCount messages older than the current first message and routes them to the
     * unread path; it reads index 0, so the list must already hold messages.
     */
    public void loadPreviousMessage(int readCount) {
        Log.d(TAG, "loadMessages" + System.currentTimeMillis());
        Message firstMessageWrapper = mDataSet.get(0);
        queryUnReadMessage(mSessionId, readCount, firstMessageWrapper.getCreateTime());
    }

    /**
     * Stores the anchor message and search key for the item holders, then queries around that
     * message; the result replaces the list without being reversed.
     */
    public void loadMessageWithAnchor(String sessionId, Message message, String searchKey){
        mAnchorMessage = message;
        mAnchorKey = searchKey;
        Maybe<List<Message>> listMaybe = mChattingPresenter.queryMessages(sessionId, message);
        subscribeMessages(listMaybe, true, false);
    }

    /**
     * Finds the message by id in the loaded list, keeping the last matching index. If found it
     * scrolls to that row and redraws it; otherwise it queries around the message and replaces the
     * list.
     */
    public void localMessage(String sessionId, Message message) {
        if (message == null) {
            return;
        }
        mLocalMessage = message;
        mLocal = -1;
        for (int i = 0; i < mDataSet.size(); i++) {
            Message msg = mDataSet.get(i);
            if (mLocalMessage.getId() == msg.getId()) {
                mLocal = i;
            }
        }

        if (mLocal >= 0 && mLocal < mDataSet.size()) {
            mRecyclerView.scrollToPosition(mLocal);
            notifyItemChanged(mLocal);
        } else {
            // anchorLocalMessage sets mLocal from the new list before the row at mLocal is
            // redrawn.
            Disposable subscribe = mChattingPresenter.queryMessages(sessionId, message)
                    .subscribe(messages -> {
                        anchorLocalMessage(messages);
                        notifyItemChanged(mLocal);
                    }, throwable -> XLog.e(TAG, throwable));
            mChattingPresenter.addDisposable(subscribe);
        }
    }

    private void queryMessage(String sessionId, int pageCount, long anchor) {
        Maybe<List<Message>> listMaybe = mChattingPresenter.queryMessages(sessionId, pageCount, anchor);
        subscribeMessages(listMaybe, false, false);
    }

    /**
     * 阅读位置，查询数据库
     */
    private void queryUnReadMessage(String sessionId, int pageCount, long anchor) {
        // Same query as queryMessage, but flagged so the result goes to unReadWithMessage.
        Maybe<List<Message>> listMaybe = mChattingPresenter.queryMessages(sessionId, pageCount, anchor);
        subscribeMessages(listMaybe, false, true);
    }

    private void subscribeMessages(Maybe<List<Message>> listMaybe, boolean isAnchor, boolean isUnRead) {
        // Runs on the io thread because of subscribeOn below, so the reversal and the user-info
        // caching stay off the main thread.
        Disposable subscribe = listMaybe.map(messages -> {
                    if (!isAnchor) {
                        // Paged results are reversed in place so the page ends in the same order
                        // as mDataSet before it is prepended; anchor results are used in the order
                        // returned.
                        Collections.reverse(messages);
                    }


                    // In group chats, senders accepted by UserTypeUtil are converted to emp ids
                    // and their user info is cached in one batch, so item holders can show sender
                    // details.
                    if (mChattingType == ChattingFragment.ChattingType.CHATTING_TYPE_GROUP) {
                        List<String> empIds = new ArrayList<>();
                        for (Message message : messages) {
                            if (UserTypeUtil.isGeelyUser(message.getSender())) {
                                empIds.add(UserTypeUtil.toEmpId(message.getSender()));
                            }
                        }
                        CacheUserDataSource.getInstance().cacheUserInfoByEmpIds(empIds);
                    }

                    return messages;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messages -> handleQueryMsgResult(messages, isAnchor, isUnRead), throwable -> XLog.e(throwable));
        // The presenter holds the subscription so it can be disposed with the presenter.
        mChattingPresenter.addDisposable(subscribe);
    }

    private void handleQueryMsgResult(List<Message> messages, boolean isAnchor, boolean isUnRead) {
        XLog.d(TAG, "[handleQueryMsgResult]messages" + messages.size());
        // Chooses the handler: an unread query goes to unReadWithMessage, a paged query prepends,
        // and an anchor query replaces the list.
        if (isUnRead) {
            unReadWithMessage(messages);
        } else if (!isAnchor) {
            // The header is removed before the page is inserted, so the range insert below starts
            // at position 0 of the header-free list.
            if (isShowHeader) {
                isShowHeader = false;
                notifyItemRemoved(0);
            }
            // For example, a query that returns 12 rows when 30 were asked for means no older
            // messages remain.
            if (messages.size() < PAGE_COUNT) {
                //数据库没有数据，到头
                mIsListEnd = true;
            }
            addMessagesInList(messages);
        } else {
            anchorWithMessage(messages);
        }
    }

    /**
     * 阅读位置变化
     */
    private void unReadWithMessage(List<Message> messages) {
        //把未读信息加进List的头部
        if (mDataSet.size() > 0) {
            // Prepends the older messages, flags the item at index 1 to draw the unread divider,
            // redraws everything and scrolls to that row.
            mDataSet.addAll(0, messages);
        } else {
            mDataSet.addAll(messages);
        }
        //在第二条消息上显示未读分隔线
        mDataSet.get(1).setShowUnReadLine(true);
        //adapter全局刷新
        notifyDataSetChanged();
        //滚动到指定位置
        mRecyclerView.scrollToPosition(1);

    }

    /**
     * Replaces the whole list with the anchor result, then searches for the anchor by id, keeping
     * the last match.
     */
    private void anchorWithMessage(List<Message> messages) {
        mDataSet.clear();
        mDataSet.addAll(messages);
        mAnchor = -1;
        if (mAnchorMessage == null) {
            notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < mDataSet.size(); i++) {
            Message msg = mDataSet.get(i);
            if (mAnchorMessage.getId() == msg.getId()) {
                mAnchor = i;
            }
        }

        // The full refresh comes before scrolling so the scroll target exists in the new layout.
        notifyDataSetChanged();

        if (mAnchor >= 0 && mAnchor < mDataSet.size()) {
            mRecyclerView.scrollToPosition(mAnchor);
        }
    }

    /**
     * Same as anchorWithMessage but for the located message; mLocal is not reset here because
     * localMessage resets it before querying.
     */
    private void anchorLocalMessage(List<Message> messages) {
        mDataSet.clear();
        mDataSet.addAll(messages);
        if (mLocalMessage == null) {
            notifyDataSetChanged();
            return;
        }

        for (int i = 0; i < mDataSet.size(); i++) {
            Message msg = mDataSet.get(i);
            if (mLocalMessage.getId() == msg.getId()) {
                mLocal = i;
            }
        }
        notifyDataSetChanged();

        if (mLocal >= 0 && mLocal < mDataSet.size()) {
            mRecyclerView.scrollToPosition(mLocal);
        }
    }

    private void addMessagesInList(List<Message> messages) {
        if (mDataSet.size() > 0) {
            // Prepending with a range insert at 0 lets the rows already shown keep their holders
            // and shift down by messages.size().
            mDataSet.addAll(0, messages);

            notifyItemRangeInserted(0, messages.size());
        } else {
            // The first page passes through the presenter's handleDataWithUnRead before display,
            // and the list then jumps to the newest message with zero offset.
            List<Message> messageWrappers = getChattingPresenter().handleDataWithUnRead(messages);
            mDataSet.addAll(messageWrappers);
            notifyDataSetChanged();
            if (getItemCount() > 0) {
                ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                        .scrollToPositionWithOffset(getItemCount() - 1, 0);
            }
        }
    }

    /**
     * Returns the list index, not the adapter position, of the last message with the given id,
     * skipping null entries and null ids; -1 when there is none.
     */
    public int getIndex(String messageId) {
        int length = -1;
        for (int i = 0; i < mDataSet.size(); i++) {
            if (mDataSet.get(i) == null) {
                continue;
            } else if (mDataSet.get(i).getMessageId() == null) {
                continue;
            }
            if (mDataSet.get(i).getMessageId().equals(messageId)) {
                length = i;
            }
        }
        return length;
    }


    @Override
    public int getItemViewType(int position) {
        // Converts the adapter position to a list index; for example, with the header shown,
        // position 5 reads mDataSet.get(4).
        int itemViewPos = isShowHeader ? position - 1 : position;

        if (isShowHeader && position == 0) {
            return ITEM_TYPE_HEADER;
        }

        return ChattingItemViewUtil.getItemViewType(mDataSet.get(itemViewPos));
    }

    @Override
    public BaseChattingItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The factory receives this adapter so holders can reach its presenter, context, avatar
        // radius and selection state.
        return ChattingViewHolderFactory.getChattingItemViewHolder(this, parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseChattingItemHolder holder, int position) {
        int itemViewPos;
        if (isShowHeader) {
            itemViewPos = position - 1;
        } else {
            itemViewPos = position;
        }

        // Position 0 while loading is the header; a null message makes the holder draw the loading
        // row.
        if (isShowHeader && position == 0) {
            //如果是加载更多，设置message为null，前端会handler成加载更多
            holder.doBindToView(null);
        } else {
            Message messageWrapper = mDataSet.get(itemViewPos);
            // A timestamp is shown on the first message and wherever the gap to the previous
            // message exceeds 300000 ms; for example, create times 1000000 and 1400000 differ by
            // 400000, so the time is shown.
            if (itemViewPos > 0) {
                Message lastMsgWrapper = mDataSet.get(itemViewPos - 1);
                //如果两条消息间隔超过5分种就显示时间
                if (messageWrapper.getCreateTime() - lastMsgWrapper.getCreateTime() > 5 * 60 * 1000) {
                    messageWrapper.setShowTime(true);
                } else {
                    messageWrapper.setShowTime(false);
                }
            } else {
                messageWrapper.setShowTime(true);
            }
            holder.doBindToView(messageWrapper);

            // The read-receipt label is recomputed on every full bind, because holders are reused
            // across messages.
            updateUnReadText(holder, mDataSet.get(itemViewPos));

        }
    }

    private void updateMultipleView(BaseChattingItemHolder holder, Message dataSet) {
    }

    @Override
    public void onBindViewHolder(BaseChattingItemHolder holder, int position, List<Object> payloads) {
        // With no payloads a full bind runs; any payload triggers a partial update of the matching
        // message.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Message message = mDataSet.get(isShowHeader ? position - 1 : position);
            // Refreshes only the translation or voice-recognition text, which lets a payload
            // update change those views without a full rebind.
            changeItemView(message, message.getMsgType(), holder);
            changeItemView(message, holder, payloads);
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * For text messages it writes a non-empty translation into the translation view, and for voice
     * messages it writes non-empty recognized text; other types and empty strings leave the views
     * unchanged.
     */
    private void changeItemView(Message parseRCMessageWrapper, int msgType, BaseChattingItemHolder holder) {
        switch (msgType) {
            case Contants.MSG_TYPE_TXT:
                TextView mTvContent = (TextView) holder.itemView.findViewById(R.id.chatting_content_translate);
                String translate = parseRCMessageWrapper.getTranslate();
                if (!TextUtils.isEmpty(translate)) {
                    mTvContent.setText(translate);
                }
                break;
            case Contants.MSG_TYPE_VOICE:
                TextView mTvVoice = (TextView) holder.itemView.findViewById(R.id.voice_recognition_tv);
                String voiceRecognition = parseRCMessageWrapper.getVoiceRecognition();
                if (!TextUtils.isEmpty(voiceRecognition)) {
                    mTvVoice.setText(voiceRecognition);
                }
                break;
        }
    }

    private void changeItemView(Message message, BaseChattingItemHolder holder, List<Object> payloads) {
        // Only the first payload is checked, and only a MsgChangeType payload is handled here; the
        // Integer payload sent by notifyItemChangedWrap stops at the text refresh.
        if (payloads.get(0) instanceof MessageDataMonitor.MsgChangeType) {
            MessageDataMonitor.MsgChangeType msgChangeType = (MessageDataMonitor.MsgChangeType) payloads.get(0);
            switch (msgChangeType) {
                case updateReadCount:
                    updateUnReadText(holder, message);
                    break;

            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts one extra row for the header while loading.
        return isShowHeader ? mDataSet.size() + 1 : mDataSet.size();
    }

    /**
     * Returns the newest message, or null when the list is empty.
     */
    public Message getLastMessage() {
        if (mDataSet.size() > 0) {
            return mDataSet.get(mDataSet.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Appends a newer message; getItemCount() - 1 is its adapter position whether or not the
     * header is shown.
     */
    public void insertMessage(Message message) {
        mDataSet.add(message);
        notifyItemInserted(getItemCount() - 1);
    }

    public void clearMessage() {
        mDataSet.clear();
        notifyDataSetChanged();
    }

    /**
     * Searches from the newest message backwards and stops at the first id match, so the most
     * recent copy gets the new state; the list index is then shifted by one when the header is
     * shown.
     */
    public void refreshItemViewByMessageId(String messageId, int state) {
        int viewIndex = -1;

        if (TextUtils.isEmpty(messageId)) {
            return;
        }

        for (int i = mDataSet.size() - 1; i >= 0; i--) {
            Message messageWrapper = mDataSet.get(i);
            if (messageId.equals(messageWrapper.getMessageId())) {
                viewIndex = i;
                messageWrapper.setState(state);
                break;
            }
        }

        if (viewIndex >= 0) {
            if (isShowHeader) {
                notifyItemChangedWrap(viewIndex + 1, false);
            } else {
                notifyItemChangedWrap(viewIndex, false);
            }
        }
    }

    /**
     * 更新消息已读未读状态
     */
    private void updateUnReadText(BaseChattingItemHolder holder, Message item) {
        //仅开放p2p/group
        if (mChattingType == ChattingFragment.ChattingType.CHATTING_TYPE_SUB
                || mChattingType == ChattingFragment.ChattingType.CHATTING_TYPE_SER) {
            // Subscription and service chats always get an empty label, as do video calls below.
            holder.updateUnReadText("");
        } else {
            if (item.getMsgType() == Contants.MSG_TYPE_P2P_VIDEO_CALL) {
                holder.updateUnReadText("");
            } else if (item.getCreateTime() > 1526571949000L && !myImId.equals(item.getSessionId())) {
                if (mChattingType == ChattingFragment.ChattingType.CHATTING_TYPE_P2P) {
                    // In one-to-one chats any read count above 0 counts as read.
                    if (item.getReadCount() <= 0) {
                        holder.updateUnReadText(mContext.getResources().getString(R.string.un_read));
                    } else {
                        holder.updateUnReadText(mContext.getResources().getString(R.string.read));
                    }
                }
                // Group labels need the group from the presenter; while it is null, no label is
                // set for group messages.
                if (mChattingType == ChattingFragment.ChattingType.CHATTING_TYPE_GROUP && getChattingPresenter().getGroup() != null) {
                    // The sender is excluded from the member count. For example, with 10 members a
                    // read count of 9 shows all read, while a read count of 4 leaves 10 - 1 - 4 =
                    // 5 unread.
                    if ((getChattingPresenter().getGroup().getMemberCount() - 1) <= item.getReadCount()) {
                        holder.updateUnReadText(mContext.getResources().getString(R.string.all_read));
                    } else {

                        int unReadCount = getChattingPresenter().getGroup().getMemberCount() - 1 - item.getReadCount();
                        holder.updateUnReadText(String.format(mContext.getString(R.string.part_un_read), unReadCount));
                    }
                }
            } else {
                holder.updateUnReadText("");
            }
        }

    }

    //处理已读回执的问题
    public void readMessage(Message messageWrapper, boolean isRetry, ReadMessageCallback callback) {
        // Sessions whose id starts with this prefix get no read receipt.
        if (messageWrapper.getSessionId().startsWith("~ytx")) {
            return;
        }
        // Only messages still marked unread are sent, and nothing happens while the SDK has no
        // chat manager.
        if (messageWrapper.getReadStatus() == Contants.MSG_UNREAD) {
            ECChatManager chatManager = ECDevice.getECChatManager();
            if (chatManager == null) {
                return;
            }
            // Builds an SDK message of the type IMUtil maps from the local type and copies the
            // local fields into it.
            ECMessage message = ECMessage.createECMessage(IMUtil.getType(messageWrapper.getMsgType()));
            IMUtil.converter(messageWrapper, message);
            try {
                chatManager.readMessage(message, (error, message1) -> {
                    // Code 200 reports success to the callback. Any other code retries once with
                    // isRetry set, so there are at most two attempts, and the callback is never
                    // invoked on failure.
                    if (error.errorCode == 200) {
                        XLog.d("readMessage success update local msg");
                        callback.onReadSuccess();
                    } else {
                        XLog.d("readMessage fail update local msg");
                        if (!isRetry) {
                            readMessage(messageWrapper, true, callback);
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while sending are logged only, and the callback is not
                // invoked.
                XLog.e(TAG, e);
            }
        }
    }


    /**
     * Receives a successful read-receipt send, so the caller can update its local copy.
     */
    public interface ReadMessageCallback {
        void onReadSuccess();
    }


    /**
     * Merges the given message into the newest loaded message with the same id, then redraws that
     * row fully or through a payload, depending on notify.
     */
    public void updateItemView(Message messageWrapper, boolean notify) {
        if (TextUtils.isEmpty(messageWrapper.getMessageId())) {
            return;
        }
        int update = -1;

        for (int i = mDataSet.size() - 1; i >= 0; i--) {
            Message item = mDataSet.get(i);
            if (messageWrapper.getMessageId().equals(item.getMessageId())) {
                changeMessage(item, messageWrapper);
                update = i;
                break;
            }
        }
        if (update >= 0) {
            if (isShowHeader) {
                notifyItemChangedWrap(update + 1, notify);
            } else {
                notifyItemChangedWrap(update, notify);
            }
        }
    }

    private void changeMessage(Message item, Message messageWrapper) {
        // A revoke overwrites only the type and body, so the row redraws as revoked while its
        // other fields stay as they were.
        if (messageWrapper.getMsgType() == Contants.MSG_TYPE_REVOKE) {
            item.setMsgType(messageWrapper.getMsgType());
            item.setBody(messageWrapper.getBody());
        } else {
            // Copies only the fields that change after send or receive for each media type, then
            // always copies state, read count and customer data.
            switch (item.getMsgType()) {
                case Contants.MSG_TYPE_VOICE:
                    // Received voice messages gain a local file and duration once downloaded,
                    // while sent ones gain the uploaded URL.
                    if (item.getBoxType() == Contants.MSG_BOX_RECEIVE) {
                        item.setLocalPath(messageWrapper.getLocalPath());
                        item.setDuration(messageWrapper.getDuration());
                    } else if (item.getBoxType() == Contants.MSG_BOX_SEND) {
                        item.setUrl(messageWrapper.getUrl());
                    }
                    item.setShowVoiceRecognition(messageWrapper.isShowVoiceRecognition());
                    item.setVoiceRecognition(messageWrapper.getVoiceRecognition());
                    break;
                case Contants.MSG_TYPE_VIDEO:
                    if (item.getBoxType() == Contants.MSG_BOX_SEND) {
                        item.setUrl(messageWrapper.getUrl());
                    }
                    break;
                case Contants.MSG_TYPE_IMAGE:
                    if (item.getBoxType() == Contants.MSG_BOX_SEND) {
                        item.setBigImgPath(messageWrapper.getBigImgPath());
                    }
                    break;
            }
            item.setState(messageWrapper.getState());
            item.setReadCount(messageWrapper.getReadCount());
            item.setCustomerData(messageWrapper.getCustomerData());
        }

    }


    public void updateReadStateTdb(String messageId, int readCount) {
        if (TextUtils.isEmpty(messageId)) {
            return;
        }
        // Stores the read count for this session's message through the presenter and logs the
        // result on the main thread.
        Disposable disposable = mChattingPresenter.updateMessageReadState(mSessionId,
                messageId, readCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) ->
                        XLog.i(TAG, "[updateReadStateTdb]result:" + result));
        mChattingPresenter.addDisposable(disposable);

    }

    public void notifyItemChangedWrap(int position, boolean isPayload) {
        // The payload value 1 routes the bind through the partial path, which refreshes only the
        // translation or voice text.
        if (isPayload) {
            notifyItemChanged(position, 1);
        } else {
            notifyItemChanged(position);
        }

    }


    /**
     * Like updateItemView(Message, boolean) but copies only the field named by msgChangeType, and
     * passes that type as the payload so updateUnReadText redraws just the label.
     */
    public void updateItemView(Message messageWrapper, MessageDataMonitor.MsgChangeType msgChangeType) {
        if (TextUtils.isEmpty(messageWrapper.getMessageId())) {
            return;
        }
        int update = -1;

        for (int i = mDataSet.size() - 1; i >= 0; i--) {
            Message item = mDataSet.get(i);
            if (messageWrapper.getMessageId().equals(item.getMessageId())) {
                updateMessage(item, messageWrapper, msgChangeType);
                update = i;
                break;
            }
        }
        if (update >= 0) {
            if (isShowHeader) {
                notifyItemChangedWrap2(update + 1, msgChangeType);
            } else {
                notifyItemChangedWrap2(update, msgChangeType);
            }
        }
    }

    /**
     * Only updateReadCount is handled; other change types leave the stored message unchanged.
     */
    private void updateMessage(Message item, Message messageWrapper, MessageDataMonitor.MsgChangeType msgChangeType) {
        switch (msgChangeType) {
            case updateReadCount:
                item.setReadCount(messageWrapper.getReadCount());
                break;
        }
    }

    private void notifyItemChangedWrap2(int position, MessageDataMonitor.MsgChangeType payload) {
        notifyItemChanged(position, payload);
    }

    /**
     * Takes an adapter position. When the last row is removed, the message that will become last
     * is sent to updateConversation, or null if none remains.
     */
    public void deleteItemView(int position) {
        Message lastMsg = null;
        //如果是多条消息列表页最后一条消息变化情况下更新conversation
        if (position == getItemCount() - 1) {
            // Example: with the header shown and 5 messages, position 5 is last and index 3
            // becomes the new last message; without the header, position 4 is last and index 3 is
            // used as well.
            lastMsg = mDataSet.size() > 1 ?
                    isShowHeader ? mDataSet.get(position - 2) : mDataSet.get(position - 1)
                    : null;

            getChattingPresenter().updateConversation(lastMsg);
        }

        if (isShowHeader) {
            // The header offset is removed before indexing the list.
            mDataSet.remove(position - 1);
        } else {
            mDataSet.remove(position);
        }
        notifyItemRemoved(position);
    }

    public void deleteItemView(List<Message> msgList) {
        for (Message messageWrapper : msgList) {
            // Indices are looked up again for each message, because every removal shifts the later
            // indices.
            int index = getIndex(messageWrapper.getMessageId());
            if (index >= 0) {
                deleteItemView(isShowHeader ? index + 1 : index);
            }
        }
    }

    /**
     * Entering or leaving multi-select clears all checks, and every row is redrawn to show or hide
     * its selection state.
     */
    public void updateMultiple(boolean isMultiple) {
        checkedList.clear();
        multipleHashMap.clear();
        mIsMultiple = isMultiple;
        notifyDataSetChanged();
    }

    public boolean getIsMultiple() {
        return mIsMultiple;
    }

    public boolean getMultipleChecked(String key) {
        // A key that was never set counts as unchecked instead of failing on the null Boolean.
        return multipleHashMap.get(key) != null && multipleHashMap.get(key);
    }

    public void setMultipleChecked(String key, boolean check) {
        multipleHashMap.put(key, check);
        XLog.d(TAG, "====" + "multipleHashMap=" + multipleHashMap.toString());
    }

    /**
     * Adds or removes the message and then tells the listener whether any selection remains.
     */
    public void setMessageCheck(Message messageWrapper, boolean check) {
        if (check) {
            checkedList.add(messageWrapper);
        } else {
            checkedList.remove(messageWrapper);
        }
        if (mListener != null) {
            mListener.hasCheckedItem(!checkedList.isEmpty());
        }
    }

    public ArrayList<Message> getCheckedList() {
        return checkedList;
    }

    /**
     * Copies the list, so later changes to the caller's list do not affect it.
     */
    public void setInvalidCheckList(List<Message> list) {
        invalidCheckedList.clear();
        invalidCheckedList.addAll(list);
    }

    public void clearInvalidCheckList() {
        // Removes the invalid messages from both the checked list and the id-keyed check map, then
        // updates the listener and redraws so their checkboxes clear.
        checkedList.removeAll(invalidCheckedList);
        for (Message item : invalidCheckedList) {
            multipleHashMap.remove(item.getMessageId());
        }
        invalidCheckedList.clear();
        if (mListener != null) {
            mListener.hasCheckedItem(!checkedList.isEmpty());
        }
        notifyDataSetChanged();
    }


    /**
     * Stored here only and read back through this getter.
     */
    public boolean isHidesOption() {
        return hidesOption;
    }

    public void setHidesOption(boolean hidesOption) {
        this.hidesOption = hidesOption;
    }

    public void setMultipleMessageCheckListener(MultipleMessageCheckListener listener) {
        mListener = listener;
    }

    /**
     * Tells the screen whether at least one message is selected, after every change to the
     * selection.
     */
    public interface MultipleMessageCheckListener {
        void hasCheckedItem(boolean hasChecked);
    }

}
