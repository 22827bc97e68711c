/*
 * Shows a message's addresses as tokens, with duplicates turned off in each constructor.
 * addRecipients passes each Recipient to the token base class, which calls getViewForObject to
 * build that token's view. The type and bold fields are read only while a token view is built, so
 * setType and setBold must be called before addRecipients to affect those tokens.
 */
package com.briroza.platform.mail.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briroza.platform.mail.R;
import com.briroza.platform.mail.bean.Recipient;
import com.fsck.k9.mail.Address;
import com.tokenautocomplete.TokenCompleteTextView;

/**
 * Read-only row of address tokens in the mail detail header. The type (0 sender, 1 recipients,
 * 2 copies) sets the token colour; bold tokens are used for the sender.
 */
public class RecipientContentView extends TokenCompleteTextView<Recipient> {
    /**
     * Colour resource ids, resolved through getResources().getColor each time a token view is
     * built.
     */
    private static final int[] TYPE_COLORS = {
            R.color.mail2_sender_token, R.color.mail2_recipient_token, R.color.mail2_cc_token};

    /**
     * The default of 1 picks the recipient colour when setType is never called.
     */
    private int type = 1;
    private boolean bold;

    public RecipientContentView(Context context) {
        super(context);
        allowDuplicates(false);
    }

    public RecipientContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        allowDuplicates(false);
    }

    public RecipientContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        allowDuplicates(false);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void addRecipients(Recipient... recipients) {
        for (Recipient recipient : recipients) {
            addObject(recipient);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getViewForObject(Recipient recipient) {
        TextView view = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.recipient_content_view_item, null, false);
        String name = recipient.displayName;
        // A null or empty display name falls back to the mail address.
        view.setText(TextUtils.isEmpty(name) ? recipient.getMailAddress() : name);
        // Any type outside 0 to 2, for example -1 or 3, falls back to index 1, so the array lookup
        // cannot go out of range.
        view.setTextColor(getResources().getColor(TYPE_COLORS[type < 0 || type >= TYPE_COLORS.length ? 1 : type]));
        view.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return view;
    }

    @Override
    protected Recipient defaultObject(String completionText) {
        // Empty typed text gives null, so no token is made. Any other text is wrapped in an
        // Address exactly as typed.
        return TextUtils.isEmpty(completionText) ? null : new Recipient(new Address(completionText));
    }
}
