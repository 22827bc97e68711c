/*
 * Filters the messages of a mailbox cursor by a search key, for display in a search result list.
 * The cursor is wrapped in a MessageListAdapter. mDatas holds the indices of the cursor rows that
 * SearchResultAdapter shows, and each list position is mapped through mDatas back to a cursor row.
 * getAdapter must run before swapCursor, searchEmail or setDefaultData, because those methods use
 * the adapters it creates. searchEmail fills one index list per matched field, and searchFlag
 * chooses which of those lists becomes mDatas.
 */
package com.briroza.platform.mail.searchmail.domain;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.briroza.platform.mail.adapter.MessageListAdapter;
import com.briroza.platform.mail.bean.Account;
import com.briroza.platform.mail.bean.MailSuffix;
import com.briroza.platform.mail.bean.MessageReference;
import com.briroza.platform.mail.preferences.Preferences;
import com.briroza.platform.mail.searchmail.adapter.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchEmailCase {
    /**
     * Cursor row indices that are currently shown, in ascending order. This same list is the one
     * passed to the result adapter.
     */
    private List<Integer> mDatas = new ArrayList<>();
    private List<Integer> alls = new ArrayList<>();  //搜索全部list
    private List<Integer> subjects = new ArrayList<>();  //搜索主题list
    private List<Integer> recipients = new ArrayList<>();//搜索收件人list
    private List<Integer> senders = new ArrayList<>();//搜索发件人list
    private Context mContext;
    private SearchResultAdapter mAdapter;
    private MessageListAdapter messageListAdapter;
    private boolean showFlag;
    private Account mAccount;
    /**
     * Expected values are search_all, search_subject, search_recipient or search_sender. Any other
     * value makes refreshData show no rows.
     */
    private String searchFlag;

    public SearchEmailCase(Context context, boolean showFlag) {
        this.mContext = context;
        this.showFlag = showFlag;
        this.mAccount = Preferences.getCurrentAccount();
        searchFlag = "search_all";
    }

    /**
     * The cursor is used only on the first call. Later calls return the cached adapter and ignore
     * data.
     */
    public SearchResultAdapter getAdapter(Cursor data) {
        if (mAdapter == null) {
            getMessageListAdapter(mContext, data);
            mAdapter = new SearchResultAdapter(mContext, getData(), messageListAdapter);
        }
        return mAdapter;
    }

    /**
     * Resets mDatas to every cursor row, from 0 to count minus 1, which is the unfiltered list. It
     * stays empty when no message adapter exists yet.
     */
    private List<Integer> getData() {
        mDatas.clear();
        if (messageListAdapter != null) {
            for (int i = 0; i < messageListAdapter.getCount(); i++) {
                mDatas.add(i);
            }
        }
        return mDatas;
    }

    public int getCount() {
        return mDatas.size();
    }

    private void getMessageListAdapter(Context context, Cursor cursor) {
        if (messageListAdapter == null) {
            messageListAdapter = new MessageListAdapter(context, showFlag);
            messageListAdapter.swapCursor(cursor);
        }
    }

    public void swapCursor(Cursor cursor) {
        if (messageListAdapter != null) {
            messageListAdapter.swapCursor(cursor);
        }
        // Shows all rows again, which drops any search filter. This needs getAdapter to have run
        // first.
        mAdapter.setNewData(getData());
    }

    public boolean getOpenStatus(int position) {
        MessageReference messageReference = getReferenceForPosition(position);
        String folder = messageReference.getFolderName();
        // True only when the message's folder name equals the current account's drafts folder
        // name.
        return folder.equals(mAccount.getDraftsFolderName());
    }

    /**
     * position indexes the shown list, not the cursor. Columns 17, 18 and 1 are read as the
     * account UUID, folder name and uid.
     */
    public MessageReference getReferenceForPosition(int position) {
        Cursor cursor = getCurrentCursor(position);
        String accountUuid = cursor.getString(17);
        String folderName = cursor.getString(18);
        String uid = cursor.getString(1);
        return new MessageReference(accountUuid, folderName, uid, null);
    }

    private Cursor getCurrentCursor(int position) {
        return (Cursor) messageListAdapter.getItem(mDatas.get(position));
    }

    public void setMailSuffix(List<MailSuffix> mailSuffix) {
        if (mAdapter != null) {
            mAdapter.setMailSuffix(mailSuffix);
        }
    }

    /**
     * Subject, recipient and sender are lowercased before the check, but key is used exactly as
     * passed. Null or empty fields never match.
     */
    public void searchEmail(String key) {
        alls.clear();
        subjects.clear();
        recipients.clear();
        senders.clear();
        for (int i = 0; i < messageListAdapter.getCount(); i++) {
            Cursor item = (Cursor) messageListAdapter.getItem(i);
            String subject = item.getString(3);
            String sender = item.getString(5); //发件人
            String recipient = item.getString(6);//收件人
            if (!TextUtils.isEmpty(subject) &&
                    subject.toLowerCase().contains(key)) {
                subjects.add(i);
                alls.add(i);
            }
            if (!TextUtils.isEmpty(recipient) &&
                    recipient.toLowerCase().contains(key)) {
                recipients.add(i);
                // Rows are visited in ascending order, so a row already in alls can only be its
                // last element, and this check keeps each row once. Example: row 4 matching both
                // subject and sender gives subjects [4], senders [4] and alls [4].
                if (alls.isEmpty() || alls.get(alls.size() - 1) != i) {
                    alls.add(i);
                }
            }
            if (!TextUtils.isEmpty(sender) &&
                    sender.toLowerCase().contains(key)) {
                senders.add(i);
                if (alls.isEmpty() || alls.get(alls.size() - 1) != i) {
                    alls.add(i);
                }
            }
        }
        refreshData();
    }

    private void refreshData() {
        mDatas.clear();
        // A flag set through setSearchFlag takes effect only here, on the next search.
        if (searchFlag.equals("search_all")) {
            mDatas.addAll(alls);
        } else if (searchFlag.equals("search_subject")) {
            mDatas.addAll(subjects);
        } else if (searchFlag.equals("search_recipient")) {
            mDatas.addAll(recipients);
        } else if (searchFlag.equals("search_sender")) {
            mDatas.addAll(senders);
        }
        mAdapter.setNewData(mDatas);
    }

    public void setDefaultData() {
        mAdapter.setNewData(getData());
    }

    public void setSearchFlag(String searchFlag) {
        this.searchFlag = searchFlag;
    }

    /**
     * Releases the held context and both adapters.
     */
    public void destroy() {
        messageListAdapter = null;
        mAdapter = null;
        mContext = null;
    }
}
