/*
 * Makes a link in a text view fire only when the finger lifts within 500 ms of pressing it. A
 * press on a link selects its text and records the time. The release compares against that time,
 * and both events are consumed so the base class never handles them. Touches that miss every link
 * clear the selection and go to LinkMovementMethod. All callers share one lazily created instance.
 */
package com.jallaza.im.ui.chatting.adapter.link;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class MyLinkMovementMethod extends LinkMovementMethod {
    /**
     * Set on each press that lands on a link, and read on the next release; callers of getInstance
     * share one copy.
     */
    private long lastClickTime;
    private static final long CLICK_DELAY = 500;
    private static MyLinkMovementMethod sInstance;
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // These steps map touch coordinates into the layout's space by removing padding and
            // adding the scroll offset, so the right character offset is found.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    long time = System.currentTimeMillis();
                    // For a press at 1000 ms, a release at 1400 gives 400 < 500 and the link
                    // fires; a release at 1600 fires nothing but is still consumed.
                    if (time - lastClickTime < CLICK_DELAY) {
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static MyLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new MyLinkMovementMethod();
        }
        return sInstance;
    }
}
