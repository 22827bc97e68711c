package com.jallaza.im.common.utils.render;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Renders the rich text that service and subscription messages carry (simple HTML: bold, links,
 * line breaks, entities) into spans; plain text comes back unchanged.
 */
public class TextRenderer {

    private static final Pattern MARKUP = Pattern.compile("<[a-zA-Z/][^>]*>|&[a-zA-Z#0-9]+;");

    public static TextRenderer create() {
        return new TextRenderer();
    }

    public CharSequence render(String text) {
        if (TextUtils.isEmpty(text) || !MARKUP.matcher(text).find()) {
            return text == null ? "" : text;
        }
        SpannableStringBuilder rendered = new SpannableStringBuilder(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        // fromHtml ends block elements with line breaks the message never had
        while (rendered.length() > 0 && rendered.charAt(rendered.length() - 1) == '\n') {
            rendered.delete(rendered.length() - 1, rendered.length());
        }
        return rendered;
    }
}
