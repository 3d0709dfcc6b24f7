/*
 * Block property handler bound to a CSS shorthand property that the CSS library can split into
 * longhands.
 */
package com.brinotia.scell.service.clipboard.html.reader.css;

import com.helger.css.property.ECSSProperty;

public interface ShorthandPropertyParser extends BlockPropertyHandler {
    ECSSProperty getShorthandProperty();
}
