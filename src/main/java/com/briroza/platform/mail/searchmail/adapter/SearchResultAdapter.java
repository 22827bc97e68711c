/*
 * Maps a list of positions onto the mailbox MessageListAdapter: the item, id and view at position
 * i are those of row positions[i] in the wrapped adapter, so a filter only changes which positions
 * are listed. The positions hold only while the wrapped adapter's rows stay the same.
 */
package com.briroza.platform.mail.searchmail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briroza.platform.mail.adapter.MessageListAdapter;
import com.briroza.platform.mail.bean.MailSuffix;

import java.util.List;

/**
 * The search hits: each entry is a row position of the mailbox list adapter, shown with that
 * adapter's row view.
 */
public class SearchResultAdapter extends BaseAdapter {
    private final Context mContext;
    private final MessageListAdapter mMessageListAdapter;
    /**
     * May be null, which shows an empty list.
     */
    private List<Integer> mPositions;

    public SearchResultAdapter(Context context, List<Integer> positions, MessageListAdapter messageListAdapter) {
        mContext = context;
        mPositions = positions;
        mMessageListAdapter = messageListAdapter;
    }

    /** Shows these rows; the list is kept, not copied. */
    public void setNewData(List<Integer> positions) {
        mPositions = positions;
        notifyDataSetChanged();
    }

    public void setMailSuffix(List<MailSuffix> mailSuffix) {
        mMessageListAdapter.setMailSuffix(mailSuffix);
        // The suffix list goes to the wrapped adapter, which draws the rows; this adapter is then
        // told to redraw.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPositions == null ? 0 : mPositions.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageListAdapter.getItem(mPositions.get(position));
    }

    @Override
    public long getItemId(int position) {
        return mMessageListAdapter.getItemId(mPositions.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is passed straight through, so recycled views are built by the wrapped
        // adapter.
        return mMessageListAdapter.getView(mPositions.get(position), convertView, parent);
    }
}
