/*
 * Holds notices in display order, with index 0 the oldest, and binds each to a
 * SysNotifyWithAvatarHolder inflated from a single layout, so the view type is ignored. addOlder
 * prepends the pages the presenter returns newest first, addNewest appends live inserts, and
 * getOldestTime supplies the key for the next page query. The presenter is kept for the holders,
 * which receive this adapter.
 */
package com.jallaza.im.ui.chatting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallaza.im.R;
import com.jallaza.im.data.persistence.NoticeMessage;
import com.jallaza.im.ui.chatting.ImNoticesPresenter;
import com.jallaza.im.ui.chatting.adapter.viewholders.SysNotifyWithAvatarHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the notice assistant, oldest at the top.
 */
public class ImNoticesAdapter extends RecyclerView.Adapter<SysNotifyWithAvatarHolder> {

    private final List<NoticeMessage> mNotices = new ArrayList<>();
    private final ImNoticesPresenter mImNoticesPresenter;

    public ImNoticesAdapter(ImNoticesPresenter presenter) {
        mImNoticesPresenter = presenter;
    }

    public ImNoticesPresenter getImNoticesPresenter() {
        return mImNoticesPresenter;
    }

    /** Older notices (given newest first) go above the shown ones. */
    public void addOlder(List<NoticeMessage> newestFirst) {
        for (NoticeMessage notice : newestFirst) {
            // Inserting each at index 0 reverses the page: given [C, B, A] newest first, A ends at
            // index 0, then B, then C, all above the rows already shown.
            mNotices.add(0, notice);
        }
        // A full refresh is used because rows were inserted at the front and every shown position
        // shifts.
        notifyDataSetChanged();
    }

    public void addNewest(NoticeMessage notice) {
        mNotices.add(notice);
        notifyItemInserted(mNotices.size() - 1);
    }

    /** Creation time of the oldest shown notice, or Long.MAX_VALUE when none is shown. */
    public long getOldestTime() {
        // Long.MAX_VALUE makes the first loadNotices query return the newest page, since every
        // creation time is below it.
        return mNotices.isEmpty() ? Long.MAX_VALUE : mNotices.get(0).getDateCreated();
    }

    @Override
    public SysNotifyWithAvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatting_item_notice_with_avatar, parent, false);
        return new SysNotifyWithAvatarHolder(view, this);
    }

    @Override
    public void onBindViewHolder(SysNotifyWithAvatarHolder holder, int position) {
        holder.bindTo(mNotices.get(position));
    }

    @Override
    public int getItemCount() {
        return mNotices.size();
    }
}
