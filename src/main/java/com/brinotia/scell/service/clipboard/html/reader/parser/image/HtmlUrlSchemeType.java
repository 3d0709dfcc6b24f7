package com.brinotia.scell.service.clipboard.html.reader.parser.image;

import java.util.Locale;

/**
 * URL schemes of image sources in clipboard HTML.
 */
public enum HtmlUrlSchemeType {
    DATA("data"),
    HTTP("http"),
    HTTPS("https"),
    FILE("file");

    private final String prefix;

    HtmlUrlSchemeType(String prefix) {
        this.prefix = prefix;
    }

    /** The scheme name, without the colon. */
    public String getPrefix() {
        return prefix;
    }

    /** The scheme of the URL, or null when it has none of these. */
    public static HtmlUrlSchemeType fromUrl(String url) {
        if (url == null) {
            return null;
        }
        String lower = url.trim().toLowerCase(Locale.ROOT);
        for (HtmlUrlSchemeType type : values()) {
            // The colon is required, so "http" cannot match the start of "https:"; the two differ
            // at the fifth character.
            if (lower.startsWith(type.prefix + ':')) {
                return type;
            }
        }
        return null;
    }
}
