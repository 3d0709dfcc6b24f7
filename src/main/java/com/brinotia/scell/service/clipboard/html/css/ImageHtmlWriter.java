/*
 * Writes a single img element whose source is a data URI holding the image bytes in Base64, with
 * an optional inline style.
 */
package com.brinotia.scell.service.clipboard.html.css;

import com.brinotia.scell.service.clipboard.html.reader.parser.image.HtmlEncodingType;
import com.brinotia.scell.service.clipboard.html.reader.parser.image.HtmlImageMimeType;
import com.brinotia.scell.service.clipboard.html.reader.parser.image.HtmlUrlSchemeType;
import com.brinotia.scomponents.services.model.drawing.ImageData;

import java.util.Base64;

public class ImageHtmlWriter implements HtmlWriter {
    public static final char TAG_OPEN = '<';
    public static final char TAG_CLOSE = '>';

    private final ImageData image;
    private final CharSequence style;

    public ImageHtmlWriter(ImageData image, CharSequence style) {
        this.image = image;
        this.style = style;
    }

    @Override
    public CharSequence toHtml() {
        StringBuilder buff = new StringBuilder();
        buff.append(TAG_OPEN).append("img");

        // The style attribute is left out when the style is null or empty, and its text is written
        // without escaping.
        if (style != null && style.length() > 0) {
            buff.append(' ').append("style").append('=').append('"').append(style).append('"');
        }

        buff.append(' ').append("src").append('=').append('"');
        buff.append(toDataUri(image));
        buff.append('"');

        buff.append(TAG_CLOSE);
        return buff;
    }

    /**
     * Joins the scheme prefix, a colon, the MIME type for the image format, a semicolon, the
     * encoding name, a comma and the Base64 text of the image bytes.
     */
    public static CharSequence toDataUri(ImageData image) {
        return HtmlUrlSchemeType.DATA.getPrefix() + ':'
                + HtmlImageMimeType.fromFormat(image.getFormat()).getMimeType() + ';'
                + HtmlEncodingType.BASE64.getEncoding() + ','
                + Base64.getEncoder().encodeToString(image.getData());
    }
}
