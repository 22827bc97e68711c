/*
 * Lists email messages from Realm data, plus one extra footer row at the end that reports search
 * progress and can start another search. The footer's text, colour, spinner and clickability come
 * from mState, which the fragment sets through changeState before rebinding the last row. Message
 * rows show sender, avatar, read state, subject, preview, short date and an attachment icon. An
 * avatar that is not yet cached is fetched in the background, and its row is rebound when the
 * fetch succeeds. Row clicks go to one listener as positions equal to data indices.
 */
package com.jallaza.email.ui.searchEmail.adapter;

import android.annotation.SuppressLint;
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
import com.jallaza.email.data.bean.EmailAddress;
import com.jallaza.email.data.model.EWSMessageModel;
import com.jallaza.email.ui.searchEmail.SearchEmailPagerFragment;
import com.jallaza.email.ui.searchEmail.SearchState;
import com.jallaza.email.ui.searchEmail.presenter.SearchEmailPresenter;
import com.briroza.platform.framework.utils.XLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.text.SimpleDateFormat;

public class MailAdapter extends RealmRecyclerViewAdapter<EWSMessageModel, MailAdapter.BaseViewHolder> {
    /**
     * View types: every position except the last is a message, and the last is the footer.
     */
    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_SEARCH = 1;
    private static final String TAG = "MailAdapter";
    private OnItemClickListener mListener;
    private SearchEmailPresenter mPresenter;

    /**
     * Starts as STATE_SEARCH, the clickable search-more footer.
     */
    private SearchState mState = SearchState.STATE_SEARCH;
    /**
     * Renders month and day as two digits each, joined by a hyphen, with no year.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd");

    @SuppressLint("SimpleDateFormat")
    public MailAdapter(OrderedRealmCollection<EWSMessageModel> data, SearchEmailPagerFragment fragment, SearchEmailPresenter presenter) {
        // autoUpdate true makes the base adapter listen to the Realm collection and refresh rows
        // itself when the data changes.
        super(data, true);
        mPresenter = presenter;
    }

    public void changeState(SearchState state) {
        mState = state;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 messages getItemCount is 4, so positions 0 to 2 are messages and 3 is the footer;
        // with no messages, position 0 is the footer alone.
        if (position == getItemCount() - 1) {
            return TYPE_SEARCH;
        }
        return TYPE_MESSAGE;

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MESSAGE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_email_list, parent, false);
            return new MessageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searching, parent, false);
            return new SearchViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int index) {

        if (index == getItemCount() - 1) {
            // The cast holds because this method and getItemViewType use the same last-position
            // rule, so this holder was created as a SearchViewHolder.
            SearchViewHolder searchViewHolder = (SearchViewHolder) holder;

            // Only STATE_SEARCH and STATE_SEARCH_AGAIN leave the footer clickable; the other
            // states clear the listener so a recycled footer does not keep an old one.
            switch (mState) {
                case STATE_SEARCH:
                    searchViewHolder.progress.setVisibility(View.GONE);
                    searchViewHolder.hint.setText(R.string.search_more);
                    searchViewHolder.hint.setTextColor(searchViewHolder.itemView.getResources().getColor(R.color.searching_clickable));
                    searchViewHolder.itemView.setOnClickListener(v -> {
                        mPresenter.search();
                    });
                    break;
                case STATE_SEARCHING:
                    searchViewHolder.progress.setVisibility(View.VISIBLE);
                    searchViewHolder.hint.setText(R.string.search_ing);
                    searchViewHolder.hint.setTextColor(searchViewHolder.itemView.getResources().getColor(R.color.searching_unclickable));
                    searchViewHolder.itemView.setOnClickListener(null);
                    break;
                case STATE_SEARCH_COMPLETE:
                    searchViewHolder.progress.setVisibility(View.GONE);
                    searchViewHolder.hint.setText(R.string.search_complete);
                    searchViewHolder.hint.setTextColor(searchViewHolder.itemView.getResources().getColor(R.color.searching_unclickable));
                    searchViewHolder.itemView.setOnClickListener(null);
                    break;
                case STATE_SEARCH_NONE:
                    searchViewHolder.progress.setVisibility(View.GONE);
                    searchViewHolder.hint.setText(R.string.search_none);
                    searchViewHolder.hint.setTextColor(searchViewHolder.itemView.getResources().getColor(R.color.searching_unclickable));
                    searchViewHolder.itemView.setOnClickListener(null);
                    break;
                case STATE_SEARCH_AGAIN:
                    searchViewHolder.progress.setVisibility(View.GONE);
                    searchViewHolder.hint.setText(R.string.search_again);
                    searchViewHolder.hint.setTextColor(searchViewHolder.itemView.getResources().getColor(R.color.searching_clickable));
                    searchViewHolder.itemView.setOnClickListener(v -> {
                        mPresenter.search();
                    });
                    break;
            }
        } else {
            // Stops binding if no model comes back for this index.
            EWSMessageModel model = getItem(index);
            if (model == null) {
                return;
            }
            MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
            EmailAddress emailAddress = model.getSender();
            // Each branch sets both name and avatar, so a recycled row never keeps the previous
            // message's sender.
            if (emailAddress != null) {
                messageViewHolder.from.setText(emailAddress.getName());
                // The sender's address is the key for the avatar cache check and the query.
                String avatarUrl = emailAddress.getAddress();
                if (!TextUtils.isEmpty(avatarUrl)) {
                    if (MailUtil.cachedAvatar(avatarUrl)) {
                        MailUtil.showAvatar(messageViewHolder.itemView.getContext(), avatarUrl, messageViewHolder.avatar);
                    } else {
                        messageViewHolder.avatar.setImageResource(R.drawable.default_avatar_icon);
                        // The default icon shows until the query completes. On success the model's
                        // current index is looked up, since its position may have moved, and
                        // rebinding that row checks the cache again. A model no longer valid in
                        // Realm is skipped, and failures are only logged.
                        MailUtil.queryAvatar(avatarUrl).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                            if (model.isValid()) {
                                notifyItemChanged(getData().indexOf(model));
                            }
                        }, e -> {
                            XLog.e(TAG, e.getMessage());
                        });
                    }
                } else {
                    messageViewHolder.avatar.setImageResource(R.drawable.default_avatar_icon);
                }
            } else {
                messageViewHolder.from.setText("");
                messageViewHolder.avatar.setImageResource(R.drawable.default_avatar_icon);
            }

            // Both typefaces are set in either branch, so a recycled row drops the previous row's
            // bold or normal style.
            if (model.isRead()) {
                messageViewHolder.unread.setVisibility(View.INVISIBLE);
                messageViewHolder.from.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                messageViewHolder.subject.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                messageViewHolder.unread.setVisibility(View.VISIBLE);
                messageViewHolder.from.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                messageViewHolder.subject.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            // An empty or null subject falls back to the no-subject string.
            String subject = TextUtils.isEmpty(model.getSubject()) ? messageViewHolder.itemView.getContext().getString(R.string.no_subject) : model.getSubject();
            messageViewHolder.subject.setText(subject);
            messageViewHolder.content.setText(model.getPreview());

            // A missing sent date clears the text instead of leaving a recycled row's date.
            if (model.getSentDate() != null) {
                messageViewHolder.date.setText(mDateFormat.format(model.getSentDate()));
            } else {
                messageViewHolder.date.setText("");
            }
            messageViewHolder.attachment.setVisibility(model.isHasAttachments() ? View.VISIBLE : View.INVISIBLE);

            // The position is read at click time. mListener must be set before any row is
            // clicked.
            messageViewHolder.itemView.setOnClickListener(v -> {
                // NO_POSITION means the row was removed or is waiting for layout, so the click is
                // dropped rather than passing a stale index.
                int position = messageViewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(messageViewHolder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, so the count is at least 1 even with no messages.
        return super.getItemCount() + 1;
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds one message row's views, found once when the row is created.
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

    class SearchViewHolder extends BaseViewHolder {

        ImageView progress;
        TextView hint;

        protected SearchViewHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.progress);
            hint = itemView.findViewById(R.id.hint);
        }
    }

    /**
     * A common supertype, so the adapter's single holder type covers both message and footer rows.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        protected BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
