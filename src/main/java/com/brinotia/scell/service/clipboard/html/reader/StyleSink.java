package com.brinotia.scell.service.clipboard.html.reader;

import com.brinotia.scell.service.clipboard.html.reader.css.values.StyleMap;
import com.brinotia.scell.service.clipboard.html.reader.style.StyleBuilder;

/**
 * Receives the styles of an HTML document: CSS properties change the current style, class rules of the
 * document's style sheet are kept by name.
 */
public interface StyleSink {

    /** The style in effect at the current point of the document. */
    StyleBuilder getStyle();

    /**
     * Keeps a class rule of the style sheet, so elements that name the class can find it.
     */
    void putStyle(String className, StyleMap styles);

    /** The properties of a class rule, or null when the document does not define the class. */
    StyleMap findStyle(String className);
}
