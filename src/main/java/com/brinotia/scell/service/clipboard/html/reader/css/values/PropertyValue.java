package com.brinotia.scell.service.clipboard.html.reader.css.values;

import com.brinotia.scell.service.clipboard.html.reader.css.StyleTarget;

/**
 * A parsed CSS declaration that can be applied to the style being read.
 */
public interface PropertyValue {
    /**
     * Changes the target's current style by this declaration.
     */
    void applyTo(StyleTarget target);
}
