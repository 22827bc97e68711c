/*
 * Converts user text to HTML through HtmlConverter and adds or strips the editable "<html
 * contentEditable='plaintext-only'>…</html>" wrapper used for drafts. buildTextHtml puts the
 * user's text ahead of a quoted message.
 */
package com.jallaza.email.util;

public class ContentMessageHelper {
    private static final String HTML_CONTENTEDITABLE = "<html contentEditable='plaintext-only'>";
    private static final String HTML_FOOT = "</html>";

    public static String buildTextHtml(String content, InsertableHtmlContent quotedContent) {
        String fullContent = ContentMessageHelper.textToHtmlFragment(content);

        // The user's fragment goes before the quote, followed by two line breaks to separate it
        // from the quoted part.
        quotedContent.setInsertionLocation(InsertableHtmlContent.InsertionLocation.BEFORE_QUOTE);
        quotedContent.setUserContent(fullContent + "<br><br>");

        return quotedContent.toString();
    }

    public static String textToHtmlFragment(String text) {
        return HtmlConverter.textToHtmlFragment(text);
    }

    public static String buildDraftHtml(String content) {
        return HTML_CONTENTEDITABLE + content + HTML_FOOT;
    }

    public static String subDraftHtml(String content) {
        String start = HTML_CONTENTEDITABLE;
        String end = HTML_FOOT;
        if (!content.contains(start)) {
            return content;
        }
        // The cut starts after the first ">" and ends at the last "</html>", so
        // buildDraftHtml("hi") passed through this method gives back "hi".
        int s = content.indexOf(">");
        int e = content.lastIndexOf(end);
        if (s == -1 || e == -1) {
            return content;
        }
        return content.substring(s + 1, e);
    }
}
