/*
 * Adds start and end hooks on a style target to a property parser.
 */
package com.brinotia.scell.service.clipboard.html.reader.css;

public interface BlockPropertyHandler extends PropertyParser {
    void applyStart(StyleTarget target);
    void applyEnd(StyleTarget target);
}
