package com.jallaza.email.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The compose screen's text field: shows lines with "\n" and hands the text out with the
 * "\r\n" line ends mail uses.
 */
public class EolConvertingEditText extends AppCompatEditText {

    public EolConvertingEditText(Context context) {
        super(context);
    }

    public EolConvertingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EolConvertingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The text with every line break as "\r\n". */
    public String getCharacters() {
        return getText().toString().replace("\r\n", "\n").replace("\n", "\r\n");
    }

    /** Sets the text, showing "\r\n" line breaks as "\n". */
    public void setCharacters(CharSequence text) {
        setText(text.toString().replace("\r\n", "\n"));
    }
}
