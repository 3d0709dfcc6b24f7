/*
 * Stateless escaper shared through a single instance. It escapes both quote characters, so one
 * escaped string fits element text and either quote style of attribute value.
 */
package com.brinotia.scell.service.clipboard.html.css;

/**
 * Escapes text for HTML element content and double- or single-quoted attribute values.
 */
public final class HtmlEscaper {
    private static final HtmlEscaper INSTANCE = new HtmlEscaper();

    private HtmlEscaper() {
    }

    public static HtmlEscaper getInstance() {
        return INSTANCE;
    }

    public CharSequence escape(CharSequence text) {
        // Null input gives an empty string rather than failing.
        if (text == null) {
            return "";
        }
        // The extra 16 characters leave room for a few entities before the builder has to grow.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        // Returns a new builder on each call. For example, a<b & "c" becomes a&lt;b &amp;
        // &quot;c&quot;.
        return sb;
    }
}
