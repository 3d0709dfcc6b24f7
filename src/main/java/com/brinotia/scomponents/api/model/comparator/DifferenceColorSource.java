/*
 * Looks up the colour to use for a given kind of difference.
 */
package com.brinotia.scomponents.api.model.comparator;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;

public interface DifferenceColorSource {
    IColor getColor(DifferenceType type);
}
