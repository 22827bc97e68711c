/*
 * Stand-in for com.tokenautocomplete.TokenCompleteTextView (splitwise TokenAutoComplete 2.x, not
 * served by Maven Central). A MultiAutoCompleteTextView whose completed entries become token
 * objects, each shown as a view drawn in a span; the objects are kept in step with the spans in
 * the text, and a TokenListener hears of each added or removed token.
 */
package com.tokenautocomplete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class TokenCompleteTextView<T> extends MultiAutoCompleteTextView {

    public interface TokenListener<T> {
        void onTokenAdded(T token);

        void onTokenRemoved(T token);
    }

    private final List<T> objects = new ArrayList<>();
    private TokenListener<T> listener;
    private boolean allowDuplicates = true;
    private boolean performBestGuess = true;
    private T selectedObject;
    private final TokenSpanWatcher spanWatcher = new TokenSpanWatcher();

    public TokenCompleteTextView(Context context) {
        super(context);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setTokenizer(new CommaTokenizer());
        watchText();
    }

    /** The view a token object is drawn with. */
    protected abstract View getViewForObject(T object);

    /** The object for text typed without choosing from the list, or null when it makes none. */
    protected abstract T defaultObject(String completionText);

    public void allowDuplicates(boolean allow) {
        allowDuplicates = allow;
    }

    public void performBestGuess(boolean guess) {
        performBestGuess = guess;
    }

    public void setTokenListener(TokenListener<T> l) {
        listener = l;
    }

    /** The token objects, in the order they stand in the text. */
    public List<T> getObjects() {
        return new ArrayList<>(objects);
    }

    /** The text typed after the last token, trimmed. */
    protected String currentCompletionText() {
        Editable text = getText();
        int end = text.length();
        int start = 0;
        for (TokenImageSpan span : text.getSpans(0, end, TokenImageSpan.class)) {
            start = Math.max(start, text.getSpanEnd(span));
        }
        return TextUtils.substring(text, start, end).replace(",", "").trim();
    }

    protected float maxTextWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    protected TokenImageSpan buildSpanForObject(T obj) {
        if (obj == null) {
            return null;
        }
        return new TokenImageSpan(getViewForObject(obj), obj, (int) maxTextWidth());
    }

    /** Adds a token at the end of the text. */
    public void addObject(T object) {
        if (object == null || (!allowDuplicates && objects.contains(object))) {
            return;
        }
        watchText();
        Editable text = getText();
        int start = text.length() - currentCompletionTextLength();
        text.replace(start, text.length(), tokenText(object));
    }

    /** Removes every token standing for this object. */
    public void removeObject(T object) {
        Editable text = getText();
        for (TokenImageSpan span : text.getSpans(0, text.length(), TokenImageSpan.class)) {
            if (span.getToken().equals(object)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                text.delete(start, Math.min(end + 1, text.length()));
            }
        }
    }

    /** Removes all tokens and text. */
    public void clear() {
        Editable text = getText();
        for (TokenImageSpan span : text.getSpans(0, text.length(), TokenImageSpan.class)) {
            text.removeSpan(span);
        }
        text.clear();
        watchText();
    }

    @Override
    public void performCompletion() {
        T object = null;
        // With no row selected in the list (-1), this stub skips the adapter and goes straight to
        // defaultObject, whereas the library then takes the adapter's first item as its best
        // guess; here an adapter item is used only for a selected row, and only while
        // performBestGuess is on.
        if (getListSelection() != ListView_INVALID && getAdapter() != null && getAdapter().getCount() > 0 && performBestGuess) {
            object = (T) getAdapter().getItem(Math.max(getListSelection(), 0));
        }
        if (object == null) {
            object = defaultObject(currentCompletionText());
        }
        if (object != null) {
            replaceText(convertSelectionToString(object));
        }
    }

    @Override
    protected CharSequence convertSelectionToString(Object object) {
        selectedObject = (T) object;
        return object == null ? "" : object.toString();
    }

    /** Puts the token of the object last converted in place of the typed text. */
    @Override
    protected void replaceText(CharSequence ignored) {
        clearComposingText();
        if (selectedObject == null || (!allowDuplicates && objects.contains(selectedObject))) {
            return;
        }
        watchText();
        Editable text = getText();
        int start = text.length() - currentCompletionTextLength();
        text.replace(start, text.length(), tokenText(selectedObject));
        selectedObject = null;
    }

    /**
     * The library, when collapsing is allowed, shrinks the tokens to a "+N" count once the view
     * loses focus; this stub ignores hasFocus and never collapses.
     */
    public void performCollapse(boolean hasFocus) {
        // tokens are always shown in full
    }

    @Override
    protected void performFiltering(CharSequence text, int start, int end, int keyCode) {
        super.performFiltering(text, start, end, keyCode);
    }

    private int currentCompletionTextLength() {
        Editable text = getText();
        int start = 0;
        for (TokenImageSpan span : text.getSpans(0, text.length(), TokenImageSpan.class)) {
            start = Math.max(start, text.getSpanEnd(span));
        }
        return text.length() - start;
    }

    private CharSequence tokenText(T object) {
        String label = object.toString().replace(",", " ");
        if (label.isEmpty()) {
            label = " ";
        }
        SpannableStringBuilder token = new SpannableStringBuilder(label + ", ");
        token.setSpan(buildSpanForObject(object), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return token;
    }

    private void watchText() {
        Editable text = getText();
        if (text.getSpans(0, text.length(), TokenSpanWatcher.class).length == 0) {
            text.setSpan(spanWatcher, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    private static final int ListView_INVALID = -1;

    /** Keeps the object list in step with the token spans. */
    private class TokenSpanWatcher implements SpanWatcher {
        @Override
        public void onSpanAdded(Spannable text, Object what, int start, int end) {
            if (what instanceof TokenCompleteTextView<?>.TokenImageSpan) {
                T token = ((TokenImageSpan) what).getToken();
                objects.add(token);
                if (listener != null) {
                    listener.onTokenAdded(token);
                }
            }
        }

        @Override
        public void onSpanRemoved(Spannable text, Object what, int start, int end) {
            if (what instanceof TokenCompleteTextView<?>.TokenImageSpan) {
                T token = ((TokenImageSpan) what).getToken();
                if (objects.remove(token) && listener != null) {
                    listener.onTokenRemoved(token);
                }
            }
        }

        @Override
        public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
        }
    }

    /** A token: its object drawn by its view in place of the token's text. */
    public class TokenImageSpan extends ReplacementSpan {
        protected final View view;
        private final T token;
        private final int maxWidth;

        public TokenImageSpan(View view, T token, int maxWidth) {
            this.view = view;
            this.token = token;
            this.maxWidth = maxWidth;
        }

        public T getToken() {
            return token;
        }

        private void prepView() {
            int width = maxWidth > 0 ? maxWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
            int widthSpec = maxWidth > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            prepView();
            if (fm != null) {
                int height = view.getMeasuredHeight();
                int need = height - (fm.descent - fm.ascent);
                if (need > 0) {
                    fm.ascent -= need / 2;
                    fm.descent += need - need / 2;
                    fm.top = fm.ascent;
                    fm.bottom = fm.descent;
                }
            }
            return view.getRight();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            prepView();
            canvas.save();
            canvas.translate(x, bottom - view.getBottom());
            view.draw(canvas);
            canvas.restore();
        }
    }
}
