/*
 * Holds the encoding tokens a data URL can name; BASE64 is the only one.
 */
package com.brinotia.scell.service.clipboard.html.reader.parser.image;

/**
 * Encodings of data URLs.
 */
public enum HtmlEncodingType {
    BASE64("base64");

    private final String encoding;

    HtmlEncodingType(String encoding) {
        this.encoding = encoding;
    }

    public String getEncoding() {
        return encoding;
    }
}
