/*
 * Editable token field for picking mail recipients. Typed text is debounced and then either turned
 * into a token when it passes an address check or used to filter the suggestion adapter. setInfos
 * must be called with an Activity to install the adapter and the text watcher; until then no
 * suggestions appear and tapping a chip shows nothing. Chips show the recipient's display name or
 * employee name, tapping one offers to remove it, and defaultObject only accepts text that parses
 * as a strict internet address. The keyboard is requested on every touch and on focus gain, and
 * hidden when the removal dialog opens.
 */
package com.jallaza.email.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaza.email.R;
import com.jallaza.email.constant.util.MailUtil;
import com.jallaza.email.data.bean.Recipient;
import com.jallaza.email.data.vo.EmailAddressVO;
import com.jallaza.email.view.adapter.RecipientAdapter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.briroza.platform.framework.utils.DialogUtils;
import com.briroza.platform.framework.utils.XLog;
import com.briroza.platform.framework.view.dialog.ConfirmDialog;
import com.tokenautocomplete.TokenCompleteTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class RecipientSelectView extends TokenCompleteTextView<Recipient> {
    private static final String TAG = "RecipientSelectView";
    private static final String ARG_QUERY = "query";
    private static final int MSGCODE = 0x12121212;
    private boolean attachedToWindow = true;
    private Activity activity;
    private RecipientAdapter mAdapter;
    /**
     * Context from construction, used for chip labels and the dialog message.
     */
    private Context context;

    public RecipientSelectView(Context context) {
        super(context);
        initView(context);
    }

    public RecipientSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecipientSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        allowDuplicates(false);
        performBestGuess(true);
        setThreshold(1);
        setTextIsSelectable(true);
        setLongClickable(true);
    }


    /**
     * Installs the suggestion adapter and subscribes to text changes. Each call creates a new
     * adapter and a further subscription.
     */
    public void setInfos(Activity activity) {
        this.activity = activity;

        mAdapter = new RecipientAdapter(activity);
        setAdapter(mAdapter);

        // Waits until typing pauses for 500 ms, then on the main thread strips commas and trims,
        // so ' ali, ' becomes 'ali'. If MailUtil.checkMail accepts the result it is tokenized at
        // once; otherwise non-empty text filters the adapter.
        RxTextView
                .textChanges(this)
                .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .observeOn (AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    String queryStr = charSequence.toString().replace(",", "").trim();
                    if (MailUtil.checkMail(queryStr)) {
                        performCompletion();
                    } else {
                        if (mAdapter != null && !TextUtils.isEmpty(queryStr)) {
                            mAdapter.getFilter().filter(queryStr);
                        }
                    }
                });
    }

    @Override
    protected View getViewForObject(Recipient recipient) {
        View view = inflateLayout();
        view.setTag(new RecipientTokenViewHolder(view));
        bindObjectView(recipient, view);
        return view;
    }

    @SuppressLint("InflateParams")
    private View inflateLayout() {
        int layoutRes;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        layoutRes = R.layout.recipient_select_view_item;
        return inflater.inflate(layoutRes, null, false);
    }

    private void bindObjectView(Recipient recipient, View view) {
        RecipientTokenViewHolder holder = (RecipientTokenViewHolder) view.getTag();
        // The label comes from Recipient.getDisplayNameOrEmpCname with this view's context.
        holder.vName.setText(recipient.getDisplayNameOrEmpCname(context));
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getActionMasked();
        Editable text = getText();
        // Asks for the soft keyboard on every touch event, before the chip hit test.
        displayKeyboard();
        if (text != null && action == MotionEvent.ACTION_UP) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            if (offset != -1) {
                // A finger-up on a chip opens the removal dialog and consumes the event.
                RecipientTokenSpan[] spans =
                        text.getSpans(offset, offset, RecipientTokenSpan.class);
                if (spans.length > 0) {
                    Recipient recipient = spans[0].getToken();
                    showDialog(recipient);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected Recipient defaultObject(String completionText) {
        InternetAddress address = null;
        try {
            address = new InternetAddress(completionText, true);
        } catch (AddressException e) {
            XLog.e(TAG, e);
        }
        if (address == null) {
            return null;
        } else {
            String email = address.getAddress();
            EmailAddressVO emailAddressVO = new EmailAddressVO(email, email);
            return new Recipient(emailAddressVO);
        }
    }

    public boolean isEmpty() {
        return getObjects().isEmpty();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int direction,
            Rect previouslyFocusedRect) {
        // Always passes true to the superclass whatever hasFocus is. The keyboard is shown only on
        // a real focus gain.
        super.onFocusChanged(true, direction, previouslyFocusedRect);
        if (hasFocus) {
            displayKeyboard();
        }
    }

    private void displayKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // SHOW_IMPLICIT asks for the keyboard without forcing it. A missing input manager skips
        // the request.
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void performCompletion() {
        // Replaces the superclass completion. It tokenizes the current completion text only when
        // defaultObject parses it, so invalid text stays as typed, and nothing is taken from the
        // adapter's list here.
        Recipient recipient = defaultObject(currentCompletionText());
        if (recipient != null) {
            replaceText(convertSelectionToString(recipient));
        }
    }

    @Override
    public void performCollapse(boolean hasFocus) {
        // Ignores hasFocus and always passes true to the superclass.
        super.performCollapse(true);
    }

    @Override
    protected void performFiltering(@NonNull CharSequence text, int start, int end,
            int keyCode) {
        String filterText = text.subSequence(start, end).toString();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_QUERY, filterText);
    }

    @Override
    protected TokenCompleteTextView<Recipient>.TokenImageSpan buildSpanForObject(Recipient obj) {
        if (obj == null) {
            return null;
        }
        final View tokenView = getViewForObject(obj);
        return new RecipientTokenSpan(tokenView, obj, (int) maxTextWidth());
    }


    /**
     * Adds each recipient in argument order through addObject. Duplicates are subject to
     * allowDuplicates(false) set at construction.
     */
    public void addRecipients(Recipient... recipients) {
        for (Recipient r : recipients) {
            addObject(r);
        }
    }

    /**
     * Finds a chip's view by scanning all recipient spans and comparing tokens by reference, so an
     * equal but distinct Recipient instance is not found.
     */
    private View getTokenViewForRecipient(Recipient recipient) {
        Editable text = getText();
        if (text == null) {
            return null;
        }

        int end = text.length();
        RecipientTokenSpan[] recipientSpan = text.getSpans(0, end, RecipientTokenSpan.class);

        for (RecipientTokenSpan span : recipientSpan) {
            if (span.getToken() == recipient) {
                return span.view;
            }
        }

        return null;
    }

    @Override
    public void setTokenListener(TokenListener<Recipient> l) {
        super.setTokenListener(l);
    }


    private static class RecipientTokenViewHolder {

        private final TextView vName;
        LinearLayout llParent;

        RecipientTokenViewHolder(View view) {
            vName = view.findViewById(R.id.name);
            llParent = view.findViewById(R.id.ll_parent);
        }
    }

    private class RecipientTokenSpan extends TokenCompleteTextView<Recipient>.TokenImageSpan {

        private final View view;

        public RecipientTokenSpan(View view, Recipient token, int maxWidth) {
            super(view, token, maxWidth);
            this.view = view;
        }
    }

    /**
     * Hides the keyboard, then, if an Activity is set, asks to confirm removing the chip. The
     * message appends the chip's label to the prompt text when the label is non-empty.
     */
    private void showDialog(final Recipient recipient) {
        if (!attachedToWindow) {
            return;
        }

        InputMethodManager imm =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }

        if (activity != null) {
            String displayNameOrEmpCname = recipient.getDisplayNameOrEmpCname(context);
            String msg = !TextUtils.isEmpty(displayNameOrEmpCname) ? activity.getResources().getString(R.string.dialog_delete_recipient) + displayNameOrEmpCname : activity.getResources()
                    .getString(R.string.dialog_delete_recipient);
            DialogUtils.getInstants()
                    .showConfirmDialog(activity, activity.getResources().getString(R.string.dialog_delete_recipient_title), msg,
                            new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public void onSure() {
                                    // The token is removed only on confirmation; cancel leaves it.
                                    removeObject(recipient);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
        }
    }


    /**
     * True when typed text is left over that has not become a token, except text that is '+'
     * followed only by digits. For example, 'ann' counts and '+3' does not, while '+' and '+3a'
     * both count because the digit pattern needs at least one digit and nothing else.
     */
    public boolean hasUncompletedText() {
        String text = currentCompletionText();
        return !TextUtils.isEmpty(text) && !isPlaceholderText(text);
    }

    private static boolean isPlaceholderText(String text) {
        return text.startsWith("+") && text.substring(1).matches("[0-9]+");
    }
}
