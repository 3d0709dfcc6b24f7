/*
 * Property parser that applies one CSS value string to a style sink.
 */
package com.brinotia.scell.service.clipboard.html.reader.css;

import com.brinotia.scell.service.clipboard.html.reader.StyleSink;

public interface ExpressionPropertyParser extends PropertyParser {
    void applyValue(StyleSink target, String value);
}
