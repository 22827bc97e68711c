/*
 * Shows search-result emails as rows with sender, avatar, unread mark, subject, preview, date and
 * attachment mark. Data comes in through `setSearchMailData`, which either replaces the whole list
 * or appends to it and reports only the inserted range. Binding fills each row from its
 * `EmailItemBean`. An avatar not yet cached shows a default image while an asynchronous query
 * runs; when the query succeeds, that position is bound again. Clicking a row opens the email by
 * id, tells the registered listener, and passes the view to the analytics click tracker.
 */
package com.jallaza.email.ui.searchEmail.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaza.email.R;
import com.jallaza.email.constant.util.MailUtil;
import com.jallaza.email.http.bean.response.EmailAddressBean;
import com.jallaza.email.http.bean.response.EmailItemBean;
import com.jallaza.email.ui.content.ContentEmailActivity;
import com.briroza.platform.framework.utils.XLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SearchMailAdapter extends RecyclerView.Adapter<SearchMailAdapter.MessageViewHolder> {

    private static final String TAG = "SearchMailAdapter";

    /**
     * The only view type returned by `getItemViewType`, so every row uses the `item_email_list`
     * layout.
     */
    private static final int SEARCHMAIL_CONTENT = 1;

    private SimpleDateFormat mDateFormat;

    private List<EmailItemBean> emailItemBeanList;

    private Context mContext;

    private OnItemClickListener mListener;

    public SearchMailAdapter(Context context) {
        mDateFormat = new SimpleDateFormat("MM-dd");
        emailItemBeanList = new ArrayList<>();
        mContext = context;
    }

    /**
     * @param list      数据
     * @param isRefresh 是否是刷新,刷新则清空原数据,否则追加
     */
    public void setSearchMailData(List<EmailItemBean> list, boolean isRefresh) {
        // Refresh redraws everything. For an append, example: 10 rows plus 5 new ones gives
        // `notifyItemRangeInserted(10, 5)`.
        if (isRefresh) {
            emailItemBeanList.clear();
            emailItemBeanList.addAll(list);
            notifyDataSetChanged();
        } else {
            // The old size is the position of the first appended row, so it must be read before
            // `addAll`.
            int size = emailItemBeanList.size();
            emailItemBeanList.addAll(list);
            notifyItemRangeInserted(size, list.size());
        }
    }

    @Override
    public SearchMailAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_email_list,
                parent, false);
        return new SearchMailAdapter.MessageViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final SearchMailAdapter.MessageViewHolder holder, final int position) {
        dealSearchEmail(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return SEARCHMAIL_CONTENT;
    }

    private void dealSearchEmail(final SearchMailAdapter.MessageViewHolder holder, final int position) {
        // With no data there is nothing to bind, so this returns before `get(position)` is
        // reached.
        if (emailItemBeanList == null || emailItemBeanList.size() <= 0) {
            return;
        }
        final EmailItemBean emailItemBean = emailItemBeanList.get(position);
        EmailAddressBean emailAddressBean = emailItemBean.getSender();
        if (emailAddressBean != null) {
            holder.from.setText(emailAddressBean.getName());
            String address = emailAddressBean.getAddress();
            if (!TextUtils.isEmpty(address)) {
                // A cached avatar is shown directly with no query.
                if (MailUtil.cachedAvatar(address)) {
                    MailUtil.showAvatar(address, holder.avatar);
                } else {
                    holder.avatar.setImageResource(R.drawable.default_avatar_icon);
                    // `position` is captured at bind time; on success, that position is bound
                    // again, which runs the cache check once more. Failures are only logged, so
                    // the default image stays.
                    MailUtil.queryAvatar(address)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(mailBitmap -> notifyItemChanged(position),
                                    e -> XLog.e(TAG, e.getMessage()));
                }
            } else {
                holder.avatar.setImageResource(R.drawable.default_avatar_icon);
            }
        } else {
            holder.from.setText("");
            holder.avatar.setImageResource(R.drawable.default_avatar_icon);
        }

        // Both branches set all three views, so a recycled holder never keeps the previous row's
        // read or unread styling.
        if (emailItemBean.isRead()) {
            holder.unread.setVisibility(View.INVISIBLE);
            holder.from.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.subject.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            holder.unread.setVisibility(View.VISIBLE);
            holder.from.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.subject.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // A null or empty subject shows the `no_subject` string instead.
        String subject = TextUtils.isEmpty(emailItemBean.getSubject())
                ? holder.itemView.getContext().getString(R.string.no_subject)
                : emailItemBean.getSubject();
        holder.subject.setText(subject);
        holder.content.setText(emailItemBean.getPreview());
        String date = emailItemBean.getDateTimeSent();
        // The date is cleared explicitly, so a recycled row does not show the previous email's
        // date.
        if (!TextUtils.isEmpty(date)) {
            holder.date.setText(date);
        } else {
            holder.date.setText("");
        }
        holder.attachment.setVisibility(emailItemBean.isHasAttachments() ? View.VISIBLE : View.INVISIBLE);
        // A fresh listener is set on every bind so it captures the current bean.
        // `setOnItemClickListener` must have been called before a row is clicked, because
        // `mListener` is used without a null check.
        holder.itemView.setOnClickListener(v -> {
            ContentEmailActivity.startActivity(mContext, emailItemBean.getId());
            mListener.onItemClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getItemCount() {
        return emailItemBeanList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        protected BaseViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Child views are looked up once per holder and reused each time the holder is rebound.
     */
    class MessageViewHolder extends BaseViewHolder {

        ImageView avatar;
        ImageView unread;
        TextView from;
        TextView subject;
        TextView content;
        TextView date;
        ImageView attachment;

        MessageViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            unread = itemView.findViewById(R.id.unread);
            from = itemView.findViewById(R.id.from);
            subject = itemView.findViewById(R.id.subject);
            content = itemView.findViewById(R.id.content);
            date = itemView.findViewById(R.id.date);
            attachment = itemView.findViewById(R.id.attachment);
        }
    }
}
