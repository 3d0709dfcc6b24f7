package com.brinotia.common.api.utils.web;

import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * How web, e-mail and file hyperlink addresses are recognised and completed.
 */
public class HyperlinkOptions {
    public static final String MAIL_PREFIX = "mailto:";
    public static final String FILE_PREFIX = "file:";

    private static final Pattern EMAIL = Pattern.compile("[^@\\s:/]+@[^@\\s/]+\\.[^@\\s/]+");
    private static final List<String> WEB_SCHEMES = List.of("http://", "https://", "ftp://");

    private final String defaultWebScheme;

    public HyperlinkOptions() {
        this("http://");
    }

    public HyperlinkOptions(String defaultWebScheme) {
        this.defaultWebScheme = defaultWebScheme;
    }

    public String getDefaultWebScheme() {
        return defaultWebScheme;
    }

    public List<String> getWebSchemes() {
        return WEB_SCHEMES;
    }

    /** A web address: starts with a web scheme or with "www.". */
    public boolean isWebAddress(String address) {
        if (address == null) {
            return false;
        }
        String lower = address.trim().toLowerCase(Locale.ROOT);
        return lower.startsWith("www.") || WEB_SCHEMES.stream().anyMatch(lower::startsWith);
    }

    /** An e-mail address, with or without the "mailto:" prefix. */
    public boolean isEmailAddress(String address) {
        if (address == null) {
            return false;
        }
        String text = address.trim();
        if (text.toLowerCase(Locale.ROOT).startsWith(MAIL_PREFIX)) {
            text = text.substring(MAIL_PREFIX.length());
        }
        return EMAIL.matcher(text).matches();
    }

    /** The web address with the default scheme put in front when it has none. */
    public String completeWebAddress(String address) {
        String text = address.trim();
        String lower = text.toLowerCase(Locale.ROOT);
        return WEB_SCHEMES.stream().anyMatch(lower::startsWith) ? text : defaultWebScheme + text;
    }

    /** The e-mail address with the "mailto:" prefix. */
    public String completeEmailAddress(String address) {
        String text = address.trim();
        return text.toLowerCase(Locale.ROOT).startsWith(MAIL_PREFIX) ? text : MAIL_PREFIX + text;
    }
}
