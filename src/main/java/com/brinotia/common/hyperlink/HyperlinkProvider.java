package com.brinotia.common.hyperlink;

import com.brinotia.scomponents.scell.api.spreadsheet.model.data.HyperlinkType;
import com.brinotia.scomponents.services.model.HyperlinkSelectionContext;

public interface HyperlinkProvider {

    HyperlinkType getType();

    String getAddress();

    String getDisplayText();

    String getTooltip(HyperlinkSelectionContext selection);

    /** The link target as shown and opened; the selection (if any) names the sheets of links into the workbook. */
    default String getLink(HyperlinkSelectionContext selection) {
        return getAddress();
    }

    /** The link as copied to the clipboard: a place of the workbook follows the workbook's location (if known) and '#'. */
    default String toClipboardText(String location) {
        // Only an INTERNAL link with a known location gets the prefix; location "book" and address
        // X give "book#X", and a null location gives X alone.
        return getType() == HyperlinkType.INTERNAL && location != null ? location + "#" + getAddress() : getAddress();
    }
}
