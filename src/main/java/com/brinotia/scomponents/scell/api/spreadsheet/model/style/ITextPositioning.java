/*
 * Text layout settings: rotation, wrap, indent, and horizontal and vertical alignment. The first
 * three are boxed types, and createBuilder returns an ITextPositioningBuilder.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.style;

import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.ITextPositioningBuilder;

@SuppressWarnings("unused")
public interface ITextPositioning {
    Double getRotation();

    Boolean isWrapText();

    Integer getIndent();

    HorizontalAlignment getHorizontalAlignment();

    VerticalAlignment getVerticalAlignment();

    ITextPositioningBuilder createBuilder();
}
