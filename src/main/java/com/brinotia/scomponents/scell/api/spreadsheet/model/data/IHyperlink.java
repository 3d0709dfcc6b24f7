/*
 * Exposes a hyperlink's target string and its HyperlinkType, where createBuilder returns an
 * IHyperlinkBuilder.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.data;

import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IHyperlinkBuilder;

public interface IHyperlink {
    String getTarget();

    HyperlinkType getType();

    IHyperlinkBuilder createBuilder();
}
