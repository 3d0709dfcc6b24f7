/*
 * Pattern fill: a PatternFill type, a background color, and a separate color for the pattern
 * lines.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IColor;

public interface ISolidFill {

    IColor getBackgroundColor();

    IColor getPatternFillColor();

    PatternFill getPatternFill();

    ISolidFillBuilder createBuilder();
}
