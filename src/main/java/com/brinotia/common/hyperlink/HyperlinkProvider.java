package com.brinotia.common.hyperlink;

import com.brinotia.scomponents.scell.api.spreadsheet.model.data.HyperlinkType;
import com.brinotia.scomponents.services.model.HyperlinkSelectionContext;

public interface HyperlinkProvider {

    HyperlinkType getType();

    String getAddress();

    String getDisplayText();

    String getTooltip(HyperlinkSelectionContext selection);
}
