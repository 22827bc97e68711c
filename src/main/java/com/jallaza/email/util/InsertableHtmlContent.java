package com.jallaza.email.util;

/**
 * The HTML of a quoted message with a place where the user's own text goes: right after the
 * opening of the body (before the quote) or right before its end (after the quote).
 */
public class InsertableHtmlContent {

    public enum InsertionLocation {
        BEFORE_QUOTE,
        AFTER_QUOTE
    }

    private int headerInsertionPoint = 0;
    private int footerInsertionPoint = 0;
    private StringBuilder quotedContent = new StringBuilder();
    private String userContent = "";
    private InsertionLocation insertionLocation = InsertionLocation.BEFORE_QUOTE;

    public void setHeaderInsertionPoint(int headerInsertionPoint) {
        this.headerInsertionPoint = headerInsertionPoint;
    }

    public void setFooterInsertionPoint(int footerInsertionPoint) {
        this.footerInsertionPoint = footerInsertionPoint;
    }

    public String getQuotedContent() {
        return quotedContent.toString();
    }

    /** Sets the quoted HTML; the footer point moves to its end. */
    public void setQuotedContent(StringBuilder content) {
        quotedContent = content;
        footerInsertionPoint = content.length();
    }

    public void setUserContent(String content) {
        userContent = content == null ? "" : content;
    }

    public void setInsertionLocation(InsertionLocation location) {
        insertionLocation = location;
    }

    /** The whole message: the quoted HTML with the user's content at the chosen place. */
    @Override
    public String toString() {
        int point = insertionLocation == InsertionLocation.BEFORE_QUOTE ? headerInsertionPoint : footerInsertionPoint;
        return new StringBuilder(quotedContent).insert(point, userContent).toString();
    }
}
