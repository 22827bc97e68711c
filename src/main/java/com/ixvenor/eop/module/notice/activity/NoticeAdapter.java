/*
 * Binds notices to rows in a RecyclerView and adds one extra footer row, shown only while more
 * items are loading. The last position is always the footer. It uses the load-more layout and is
 * hidden by default; the activity calls showFooter and hideFooter through the single stored footer
 * view. Clicking a row marks it read locally, reports it to the presenter and opens meeting
 * details when the notice has a calendar id.
 */
package com.ixvenor.EOP.module.notice.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallaza.meeting.module.meetingdetail.MeetingListDetailActivity;
import com.jallaza.oaapp.R;
import com.ixvenor.EOP.module.notice.data.Notice;
import com.ixvenor.EOP.module.notice.presenter.NoticePresenter;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.VH> {
    /**
     * Set when the footer's holder is created. showFooter and hideFooter do nothing until then.
     */
    private View vFooter;//尾布局
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;

    List<Notice> mNotices;
    NoticePresenter mNoticePresenter;

    public NoticeAdapter(List<Notice> notices, NoticePresenter noticePresenter) {
        mNotices = notices;
        mNoticePresenter = noticePresenter;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        if (TYPE_NORMAL == viewType) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_notice, viewGroup, false);
        } else {
            //  准备footer
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notice_loadmore, viewGroup, false);
            // Keeps the footer view so the activity can toggle it later, then hides it at once.
            vFooter = view;
            // 将footer隐藏
            hideFooter();
        }
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // Every bind of the footer hides it again, so a rebind after notifyDataSetChanged clears a
        // footer shown by showFooter.
        if (isFooter(position)) { //最后一个Item设置为FooterView
            hideFooter(); //初始化隐藏
        } else {
            View convertView = holder.itemView;
            TextView tvTitle = (TextView) convertView.findViewById(R.id.type);
            TextView tvTime = (TextView) convertView.findViewById(R.id.time);
            TextView tvTheme = (TextView) convertView.findViewById(R.id.theme);
            TextView tvContent = (TextView) convertView.findViewById(R.id.content);
            View vReadDot = convertView.findViewById(R.id.unread);

            Notice notice = mNotices.get(position);
            tvTitle.setText(notice.getTitle());
            tvTheme.setText(notice.getTheme());
            tvContent.setText(notice.getContent());
            tvTime.setText(notice.getTime());
            if (notice.isRead()) {
                vReadDot.setVisibility(View.INVISIBLE);
            } else {
                vReadDot.setVisibility(View.VISIBLE);
            }
            //item 点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The notice is marked read locally and reported to the presenter;
                    // notifyDataSetChanged then redraws the row and hides its unread dot. Meeting
                    // details open only when the calendar id is non-empty.
                    String calendarId = mNotices.get(position).getCalendarId();
                    mNotices.get(position).setRead(true);
                    mNoticePresenter.setRead(mNotices.get(position).getId());
                    notifyDataSetChanged();

                    if (!TextUtils.isEmpty(calendarId)) {
                        MeetingListDetailActivity.start(holder.itemView.getContext(), calendarId);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of notices, for the footer: 3 notices give 4 items, and a null
        // list gives 1.
        return mNotices == null ? 1 : mNotices.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }

        return TYPE_NORMAL;
    }

    public boolean isFooter(int position) {
        // With 3 notices the count is 4, so only position 3 is the footer.
        return getItemCount() - 1 == position;
    }

    /**
     * 刷新数据
     */
    public void setData(List<Notice> notices) {
        // Replaces the list reference itself rather than copying it, then redraws every row.
        this.mNotices = notices;
        notifyDataSetChanged();
    }

    /**
     * 隐藏FooterView
     */
    public void hideFooter() {
        if (vFooter != null) {
            vFooter.setVisibility(View.GONE);
        }
    }

    /**
     * 显示FooterView
     */
    public void showFooter() {
        if (vFooter != null) {
            vFooter.setVisibility(View.VISIBLE);
        }
    }

    public static class VH extends RecyclerView.ViewHolder {

        public VH(View itemView) {
            super(itemView);
        }
    }
}
