package com.jallaza.email.util;

import java.util.Locale;

/**
 * Builds the body of a reply or forward: the user's new text followed by the original message in
 * a quote block.
 */
public class QuotedMessageHelper {
    private static final String QUOTE_START =
            "<blockquote class=\"mail_quote\" style=\"margin: 0 0 1ex 0.8ex; border-left: 1px solid #CCCCCC; padding-left: 1ex;\">";
    private static final String QUOTE_END = "</blockquote>";

    /**
     * Wraps the original HTML in a quote block inside its body (or around it when it has no body
     * element) and marks where new text may go.
     */
    public static InsertableHtmlContent quoteOriginalHtml(String originalHtml) {
        String html = originalHtml == null ? "" : originalHtml;
        String lower = html.toLowerCase(Locale.US);
        int bodyStart = lower.indexOf("<body");
        int bodyOpenEnd = bodyStart < 0 ? -1 : lower.indexOf('>', bodyStart);
        int bodyEnd = lower.lastIndexOf("</body>");
        StringBuilder quoted = new StringBuilder();
        int header;
        if (bodyOpenEnd >= 0 && bodyEnd > bodyOpenEnd) {
            quoted.append(html, 0, bodyOpenEnd + 1);
            header = quoted.length();
            quoted.append(QUOTE_START).append(html, bodyOpenEnd + 1, bodyEnd).append(QUOTE_END);
            int footer = quoted.length();
            quoted.append(html.substring(bodyEnd));
            InsertableHtmlContent content = new InsertableHtmlContent();
            content.setQuotedContent(quoted);
            content.setHeaderInsertionPoint(header);
            content.setFooterInsertionPoint(footer);
            return content;
        }
        quoted.append(QUOTE_START).append(html).append(QUOTE_END);
        InsertableHtmlContent content = new InsertableHtmlContent();
        content.setQuotedContent(quoted);
        content.setHeaderInsertionPoint(0);
        return content;
    }

    /**
     * The user's HTML followed by two line breaks and the quoted original; the result's quoted
     * content is the whole new body.
     */
    public static InsertableHtmlContent splicingHtmlMessage(String userHtml, String originalHtml) {
        InsertableHtmlContent quote = quoteOriginalHtml(originalHtml);
        quote.setInsertionLocation(InsertableHtmlContent.InsertionLocation.BEFORE_QUOTE);
        quote.setUserContent((userHtml == null ? "" : userHtml) + "<br><br>");
        InsertableHtmlContent spliced = new InsertableHtmlContent();
        spliced.setQuotedContent(new StringBuilder(quote.toString()));
        return spliced;
    }
}
