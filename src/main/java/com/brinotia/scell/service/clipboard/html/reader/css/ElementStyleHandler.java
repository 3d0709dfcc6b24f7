/*
 * Handles a CSS element-name rule by bracketing its declarations with start and end calls on the
 * target.
 */
package com.brinotia.scell.service.clipboard.html.reader.css;

public interface ElementStyleHandler {

    String getTagName();

    void applyStart(StyleTarget target);

    void applyEnd(StyleTarget target);
}
