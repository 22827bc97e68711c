/*
 * Token field that shows mail recipients as chips. Each Recipient becomes a span built from an
 * inflated item layout, labelled with its name or, if that is empty, its address. Tapping a chip
 * hides the keyboard and then does one of two things. A known user, found by lowercased address in
 * the local user database, gets the user detail screen; anyone else gets an offer to copy the
 * address to the clipboard. bind must supply the hosting Activity before chips are tapped, because
 * both actions use it.
 */
package com.jallaza.email.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jallaza.email.R;
import com.jallaza.email.data.bean.Recipient;
import com.jallaza.email.data.vo.EmailAddressVO;
import com.jallaza.email.util.ClipboardManager;
import com.briroza.platform.common.module.user.activity.UserDetailActivity;
import com.briroza.platform.common.module.user.db.UserDao;
import com.briroza.platform.framework.utils.DialogUtils;
import com.briroza.platform.framework.view.dialog.ConfirmDialog;
import com.tokenautocomplete.TokenCompleteTextView;

public class RecipientContentView extends TokenCompleteTextView<Recipient> {
    private static final String ARG_QUERY = "query";

    /**
     * Tracks window attachment so showDialog does nothing once the view is detached.
     */
    private boolean attachedToWindow = true;
    private Activity mActivity;
    @ColorInt
    private int textColor;


    public RecipientContentView(Context context) {
        super(context);
        initView();
    }

    public RecipientContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecipientContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Rejects duplicate recipients and starts completion after one typed character.
        allowDuplicates(false);
        performBestGuess(true);
        setThreshold(1);
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        // Only records the colour, which bindObjectView reads later. Chips bound before this call
        // keep the earlier value, and the field's own text colour is not changed.
        textColor = color;
    }

    public void bind(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    protected View getViewForObject(Recipient recipient) {
        // Each token gets a fresh view whose holder is stored in its tag, so bindObjectView can
        // find the name TextView.
        View view = inflateLayout();
        view.setTag(new RecipientTokenViewHolder(view));

        bindObjectView(recipient, view);

        return view;
    }

    @SuppressLint("InflateParams")
    private View inflateLayout() {
        int layoutRes;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        layoutRes = R.layout.recipient_content_view_item;
        // Inflated without a parent because the view is handed to a span rather than to a
        // ViewGroup.
        return inflater.inflate(layoutRes, null, false);
    }

    private void bindObjectView(Recipient recipient, View view) {
        RecipientTokenViewHolder holder = (RecipientTokenViewHolder) view.getTag();
        String displayName = recipient.getAddress().getName();
        // Falls back to the bare address when the name is empty. The label is fixed at 12 sp in
        // the stored colour.
        if (TextUtils.isEmpty(displayName)) {
            displayName = recipient.getAddress().getAddress();
        }
        holder.vName.setText(displayName);
        holder.vName.setTextSize(12.f);
        holder.vName.setTextColor(textColor);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getActionMasked();
        Editable text = getText();

        // On finger up, maps the touch point to a text offset and looks for a recipient span
        // there. A hit opens the dialog and consumes the event instead of passing it to the
        // superclass.
        if (text != null && action == MotionEvent.ACTION_UP) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            if (offset != -1) {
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
        // Typed text becomes a recipient whose name and address are both the raw text, with no
        // format check. Empty text yields no token.
        if (TextUtils.isEmpty(completionText)) {
            return null;
        }
        EmailAddressVO address = new EmailAddressVO(completionText, completionText);
        return new Recipient(address);
    }

    /**
     * True when no recipient tokens exist, regardless of any typed text not yet turned into a
     * token.
     */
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
    public void clear() {
        // Clearing is posted to the UI queue, so the text is still present until the posted task
        // runs.
        post(new Runnable() {
            @Override
            public void run() {
                getText().clear();
            }
        });
    }

    @Override
    public void setTokenListener(TokenListener<Recipient> l) {
        super.setTokenListener(l);
    }


    private static class RecipientTokenViewHolder {

        private TextView vName;

        RecipientTokenViewHolder(View view) {
            vName = view.findViewById(R.id.tv_name);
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
     * Known users, meaning a non-empty ID for the lowercased address, open the detail screen.
     * Others get a confirm dialog whose OK copies the address. This needs a non-null email and the
     * Activity from bind.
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

        String mail = recipient.getEmail();
        String userIdByMail = UserDao.getInstance(getContext()).getUserIdByMail(mail.toLowerCase());
        // 已知用户，跳转到用户详情
        if (!TextUtils.isEmpty(userIdByMail)) {
            UserDetailActivity.start(mActivity, userIdByMail);
        } else {
            //否则提示 复制邮箱地址
            String content = getContext().getResources().getString(R.string.copy_tip, mail);
            DialogUtils.getInstants()
                    .showConfirmDialog(mActivity, content, new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onSure() {
                            ClipboardManager.getInstance(getContext())
                                    .setText("邮箱地址", mail);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

        }

    }
}
