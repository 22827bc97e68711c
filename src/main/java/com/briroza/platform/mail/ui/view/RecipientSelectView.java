package com.briroza.platform.mail.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briroza.platform.mail.R;
import com.briroza.platform.mail.adapter.RecipientAdapter;
import com.briroza.platform.mail.bean.Recipient;
import com.fsck.k9.mail.Address;
import com.tokenautocomplete.TokenCompleteTextView;

/**
 * Address field of the older mail module: typed text is looked up among the colleagues of the
 * local user store, and each chosen colleague, or typed address, becomes a token.
 */
public class RecipientSelectView extends TokenCompleteTextView<Recipient> {

    public RecipientSelectView(Context context) {
        super(context);
        initView();
    }

    public RecipientSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecipientSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        allowDuplicates(false);
        performBestGuess(true);
        setThreshold(1);
    }

    /** Starts the suggestions from the user store of this screen. */
    public void setInfos(Activity activity) {
        setAdapter(new RecipientAdapter(activity));
    }

    public void addRecipients(Recipient... recipients) {
        for (Recipient recipient : recipients) {
            addObject(recipient);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getViewForObject(Recipient recipient) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.recipient_select_view_item, null, false);
        ((TextView) view.findViewById(R.id.name)).setText(recipient.getDisplayNameOrempCname(getContext()));
        return view;
    }

    /** Typed text becomes a token only when it is a mail address. */
    @Override
    protected Recipient defaultObject(String completionText) {
        Address[] addresses = Address.parse(completionText);
        if (addresses.length == 0 || TextUtils.isEmpty(addresses[0].getHostname())) {
            return null;
        }
        return new Recipient(addresses[0]);
    }
}
