/*
 * Binds rows of a mail list cursor to list items for a CursorAdapter-backed list. newView inflates
 * a row and caches its child views in a MessageViewHolder. bindView reads the current cursor row
 * by fixed column index to fill in the sender, relative date, subject, preview and status markers.
 * State set through the setters (suffix list, edit mode with per-position check marks, inbox flag
 * and load state) is read on every bind, so each setter except setLoadState asks the list to
 * rebind. The adapter starts with no cursor, so rows appear only after a cursor is supplied
 * through the CursorAdapter API.
 */
package com.briroza.platform.mail.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fsck.k9.mail.Address;
import com.briroza.platform.framework.utils.StringUtils;
import com.briroza.platform.mail.R;
import com.briroza.platform.mail.bean.Account;
import com.briroza.platform.mail.bean.MailSuffix;
import com.briroza.platform.mail.controller.MailboxController;
import com.briroza.platform.mail.mailstore.DatabasePreviewType;
import com.briroza.platform.mail.preferences.Preferences;
import com.briroza.platform.mail.util.FontSizes;
import com.briroza.platform.mail.util.MessageHelper;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * @see 信件列表adapter
 *
 */
public class MessageListAdapter extends CursorAdapter implements Serializable {
    /**
     * Load-state values that bindView compares to choose which footer view the last row shows; any
     * other value, including the initial empty string, hides the footer.
     */
    public static final String LOAD_MORE_SHOW = "load_more";
    public static final String LOAD_FIINISH_SHOW = "load_finish";
    public static final String CANNOT_LOAD = "cannot_load";
    private Context mContext;
    private FontSizes mFontSizes;
    private LayoutInflater mInflater;
    private MessageHelper mMessageHelper;
    /**
     * Suffixes matched against the first sender entry; this stays null until setMailSuffix is
     * called, and while it is null no corner image is chosen.
     */
    private List<MailSuffix> mailSuffices;
    private String mLoadState = "";
    /**
     * The footer is only considered when this equals "all".
     */
    private String mInboxFlag = "";
    private boolean mEditStatus = false;
    /**
     * Check marks keyed by cursor position; a position with no entry reads as unchecked.
     */
    private SparseBooleanArray mCheckStatus = new SparseBooleanArray();
    /**
     * Fixed at construction from isMoveNow; when false, the flag layout is always hidden.
     */
    private boolean flagShow;

    /**
     * Passes a null cursor and flags 0 to CursorAdapter, so the superclass sets up no automatic
     * requery or content observer. Font sizes and the message helper are fetched once here and
     * reused for every row.
     */
    public MessageListAdapter(Context context, boolean isMoveNow) {
        super(context, null, 0);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mFontSizes = MailboxController.getFontSizes();
        mMessageHelper = MessageHelper.getInstance(context);
        flagShow = isMoveNow;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated with attachToRoot false because the list adds the row itself. Font sizes and
        // preview line count are set here, so they are applied once per created view rather than
        // on every bind.
        View view = mInflater.inflate(R.layout.message_list_item, parent, false);
        MessageViewHolder holder = new MessageViewHolder();
        holder.flagImage = (ImageView) view.findViewById(R.id.flag_image);
        holder.flagLayout = (RelativeLayout) view.findViewById(R.id.flag_layout);
        holder.from = (TextView) view.findViewById(R.id.subject);
        holder.date = (TextView) view.findViewById(R.id.date);
        holder.preview = (TextView) view.findViewById(R.id.preview);
        holder.subject2 = (TextView) view.findViewById(R.id.subject2);
        holder.layoutAttent = (LinearLayout) view.findViewById(R.id.layout_attent);
        holder.layoutFooter = (LinearLayout) view.findViewById(R.id.layout_footer);
        holder.pbRefresh = (ProgressBar) view.findViewById(R.id.pb_refresh);
        holder.tvLoadingMore = (TextView) view.findViewById(R.id.tv_loading_more);
        holder.tvLoadingFinish = (TextView) view.findViewById(R.id.tv_loading_finish);
        holder.tvCannotLoadMore = (TextView) view.findViewById(R.id.tv_cannot_load_more);
        mFontSizes.setViewTextSize(holder.from, mFontSizes.getMessageListSender());
        mFontSizes.setViewTextSize(holder.date, mFontSizes.getMessageListDate());
        mFontSizes.setViewTextSize(holder.preview, mFontSizes.getMessageListPreview());
        holder.preview.setLines(MailboxController.EmailPreviewLine);
        holder.imgSpot = (ImageView) view.findViewById(R.id.img_spot);
        holder.layoutSpot = (LinearLayout) view.findViewById(R.id.layout_spot);
        holder.layoutReword = (LinearLayout) view.findViewById(R.id.layout_reword);
        holder.ivCheck = (ImageView) view.findViewById(R.id.iv_check);
        holder.layoutCheck = (LinearLayout) view.findViewById(R.id.layout_check);
        // bindView reads back the holder stored as this tag, so every view passed to bindView must
        // come from this method.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Column layout relied on below: 2 and 4 are dates, 3 is the subject, 5 to 7 are packed
        // sender, to and cc addresses, 8 to 11 are status ints, 12 is the attachment count, 14 is
        // the preview type and 15 is the preview text.
        Account account = Preferences.getCurrentAccount();
        String fromList = cursor.getString(5);
        String toList = cursor.getString(6);
        String ccList = cursor.getString(7);
        Address[] fromAddrs = Address.unpack(fromList);
        Address[] toAddrs = Address.unpack(toList);
        Address[] ccAddrs = Address.unpack(ccList);
        mMessageHelper.toMe(account, fromAddrs);
        mMessageHelper.toMe(account, toAddrs);
        mMessageHelper.toMe(account, ccAddrs);
        CharSequence displayName = mMessageHelper.getDisplayName(account, fromAddrs, toAddrs);
        // When column 2 holds 0, the value in column 4 is used instead, so such a row still gets a
        // relative time span measured from now.
        long dateTime = cursor.getLong(2);
        if (dateTime == 0L) {
            dateTime = cursor.getLong(4);
        }
        CharSequence displayDate = DateUtils.getRelativeTimeSpanString(mContext, dateTime);
        String subject = cursor.getString(3);
        if (TextUtils.isEmpty(subject)) {
            subject = mContext.getString(R.string.general_no_subject);
        }
        // Status columns count as true only when exactly 1, while the attachment column counts as
        // present for any positive value.
        boolean read = (cursor.getInt(8) == 1);
        boolean flagged = (cursor.getInt(9) == 1);
        boolean answered = (cursor.getInt(10) == 1);
        boolean forwarded = (cursor.getInt(11) == 1);
        boolean hasAttachments = (cursor.getInt(12) > 0);
        MessageViewHolder holder = (MessageViewHolder) view.getTag();
        // The position is stored so the check mark lookup below uses this row's cursor position,
        // not that of the row the recycled view last showed.
        holder.position = cursor.getPosition();
        // Each visibility is set in both branches because the view may be recycled from a row in
        // the other state.
        if (read) {
            holder.imgSpot.setVisibility(View.GONE);
            holder.layoutSpot.setVisibility(View.GONE);
        } else {
            holder.imgSpot.setVisibility(View.VISIBLE);
            holder.layoutSpot.setVisibility(View.VISIBLE);
        }
        holder.subject2.setText(subject);
        if (answered) {
            holder.layoutReword.setVisibility(View.VISIBLE);
        } else {
            holder.layoutReword.setVisibility(View.GONE);
        }
        // When StringUtils.empty reports the preview empty, which includes the empty string
        // returned for an unlisted preview type, a placeholder resource is shown instead.
        String preview = getPreview(cursor);
        if (StringUtils.empty(preview)) {
            holder.preview.setText(R.string.mail_content_null);
        } else {
            holder.preview.setText(preview);
        }
        holder.from.setText(displayName);
        holder.date.setText(displayDate);
        if (hasAttachments) {
            holder.layoutAttent.setVisibility(View.VISIBLE);
        } else {
            holder.layoutAttent.setVisibility(View.GONE);
        }
        // A null sender column yields an empty array, which sends the row to the branch that hides
        // the flag layout.
        String[] splitSendMail = fromList == null ? new String[0] : fromList.split(";");

        if (splitSendMail.length > 0 && flagShow) {
            if (mailSuffices != null) {
                holder.flagLayout.setVisibility(View.VISIBLE);
                // Suffixes are checked in order against the lowercased first sender entry. A match
                // clears the image and ends the loop, while each non-match sets a corner drawable
                // chosen by whether the locale is Simplified Chinese. So a row whose sender
                // matches no suffix keeps the corner drawable.
                for (MailSuffix mailSuffix : mailSuffices) {
                    if (splitSendMail[0].toLowerCase().endsWith(mailSuffix.getMailSuffix().toLowerCase())) {
                        if (context.getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                            holder.flagImage.setImageDrawable(null);
                        } else {
                            holder.flagImage.setImageDrawable(null);
                        }
                        break;
                    } else {
                        if (context.getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                            holder.flagImage.setImageResource(R.drawable.corner1);
                        } else {
                            holder.flagImage.setImageResource(R.drawable.corner3);
                        }

                    }
                }
            }
        } else {
            holder.flagLayout.setVisibility(View.GONE);
        }
        // Check marks show only in edit mode, where the selected state of ivCheck mirrors
        // mCheckStatus for this position.
        if (mEditStatus) {
            holder.layoutCheck.setVisibility(View.VISIBLE);
            if (mCheckStatus.get(holder.position)) {
                holder.ivCheck.setSelected(true);
            } else {
                holder.ivCheck.setSelected(false);
            }
        } else {
            holder.layoutCheck.setVisibility(View.GONE);
        }
        //  加载更多
        if (holder.position == getCount() - 1 && mInboxFlag.equals("all")) {
            if (mLoadState.equals(LOAD_MORE_SHOW)) {
                holder.layoutFooter.setVisibility(View.VISIBLE);
                holder.pbRefresh.setVisibility(View.VISIBLE);
                holder.tvLoadingMore.setVisibility(View.VISIBLE);
                holder.tvLoadingFinish.setVisibility(View.GONE);
                holder.tvCannotLoadMore.setVisibility(View.GONE);
            } else if (mLoadState.equals(LOAD_FIINISH_SHOW)) {
                holder.layoutFooter.setVisibility(View.VISIBLE);
                holder.pbRefresh.setVisibility(View.GONE);
                holder.tvLoadingMore.setVisibility(View.GONE);
                holder.tvLoadingFinish.setVisibility(View.VISIBLE);
                holder.tvCannotLoadMore.setVisibility(View.GONE);
            } else if (mLoadState.equals(CANNOT_LOAD)) {
                holder.layoutFooter.setVisibility(View.VISIBLE);
                holder.pbRefresh.setVisibility(View.GONE);
                holder.tvLoadingMore.setVisibility(View.GONE);
                holder.tvLoadingFinish.setVisibility(View.GONE);
                holder.tvCannotLoadMore.setVisibility(View.VISIBLE);
            } else {
                holder.layoutFooter.setVisibility(View.GONE);
            }
        } else {
            holder.layoutFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Notifies with notifyDataSetInvalidated, unlike the other setters, which use
     * notifyDataSetChanged.
     */
    public void setMailSuffix(List<MailSuffix> mailSuffixs) {
        this.mailSuffices = mailSuffixs;
        notifyDataSetInvalidated();
    }

    /**
     * Maps the preview type string in column 14 through DatabasePreviewType. Only TEXT reads
     * column 15, NONE returns a fixed literal, and any unlisted type returns an empty string.
     */
    private String getPreview(Cursor cursor) {
        String previewTypeString = cursor.getString(14);
        DatabasePreviewType previewType = DatabasePreviewType.fromDatabaseValue(previewTypeString);
        String s;
        switch (previewType) {
            case NONE:
                s = "此邮件中没有内容";
                break;
            case ENCRYPTED:
                s = mContext.getString(R.string.preview_encrypted);
                break;
            case TEXT:
                s = cursor.getString(15);
                break;
            default:
                s = "";
                break;
        }
        return s;
    }

    /**
     * Keeps a reference to the caller's array, so marks the caller changes later show on the next
     * rebind.
     */
    public void setCheckStatus(SparseBooleanArray checkStatus) {
        mCheckStatus = checkStatus;
        notifyDataSetChanged();
    }

    public void setEditStatus(boolean editStatus) {
        mEditStatus = editStatus;
        notifyDataSetChanged();
    }

    public void setFlag(String inboxFlag) {
        this.mInboxFlag = inboxFlag;
        notifyDataSetChanged();
    }

    /**
     * Unlike the other setters, this does not notify, so the footer reflects the new state only
     * when the last row is next bound.
     */
    public void setLoadState(String loadState) {
        this.mLoadState = loadState;
    }

    /**
     * Class used to maintain views for each list item and avoid unnecessary calls to findViewById().
     */
    private class MessageViewHolder {
        /**
         * Cursor position of the row currently bound; -1 until the first bind.
         */
        public int position = -1;
        private ImageView flagImage;
        private RelativeLayout flagLayout;
        public TextView from;
        public TextView date;
        public TextView subject2;
        public TextView preview;
        private LinearLayout layoutAttent;
        private ImageView imgSpot;
        private LinearLayout layoutSpot;
        private LinearLayout layoutReword;
        private LinearLayout layoutFooter;
        private LinearLayout layoutCheck;
        private ProgressBar pbRefresh;
        private TextView tvLoadingMore;
        private TextView tvLoadingFinish;
        private TextView tvCannotLoadMore;
        private ImageView ivCheck;
    }

}
