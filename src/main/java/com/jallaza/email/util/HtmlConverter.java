package com.jallaza.email.util;

/**
 * Turns the plain text typed in the compose screen into an HTML fragment for the mail body.
 */
public class HtmlConverter {

    /**
     * Escapes the HTML special characters and keeps the line breaks as &lt;br /&gt;; a null
     * text gives an empty fragment.
     */
    public static String textToHtmlFragment(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder html = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    html.append("&amp;");
                    break;
                case '<':
                    html.append("&lt;");
                    break;
                case '>':
                    html.append("&gt;");
                    break;
                case '"':
                    html.append("&quot;");
                    break;
                case '\r':
                    break;
                case '\n':
                    html.append("<br />");
                    break;
                default:
                    html.append(c);
            }
        }
        return html.toString();
    }
}
