package com.brinotia.scell.service.clipboard.html.css;

/**
 * Writes a fragment of the clipboard's HTML. An implementation overrides one of the two methods; each
 * gives the other's result.
 */
public interface HtmlWriter {

    default CharSequence toHtml() {
        // Overriding neither method makes the two defaults call each other without end.
        return build();
    }

    default CharSequence build() {
        return toHtml();
    }
}
