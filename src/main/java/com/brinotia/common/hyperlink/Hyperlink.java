package com.brinotia.common.hyperlink;

import com.brinotia.scomponents.scell.api.spreadsheet.model.data.HyperlinkType;
import com.brinotia.scomponents.services.model.HyperlinkSelectionContext;

import java.util.Objects;

/**
 * A hyperlink read from a workbook file: the link it resolves to, with the display text and tooltip the file
 * gives it (each of them, when absent, is the link's own).
 */
public final class Hyperlink implements HyperlinkProvider {
    private final HyperlinkProvider target;
    private final String displayText;
    private final String tooltip;

    public Hyperlink(HyperlinkProvider target, String displayText, String tooltip) {
        // Required because type, address and link always come from the target.
        this.target = Objects.requireNonNull(target, "target");
        this.displayText = displayText;
        this.tooltip = tooltip;
    }

    public HyperlinkProvider getTarget() {
        return target;
    }

    @Override
    public HyperlinkType getType() {
        return target.getType();
    }

    @Override
    public String getAddress() {
        return target.getAddress();
    }

    @Override
    public String getDisplayText() {
        // Only null falls back to the target; an empty display text is kept as given.
        return displayText != null ? displayText : target.getDisplayText();
    }

    @Override
    public String getTooltip(HyperlinkSelectionContext selection) {
        return tooltip != null ? tooltip : target.getTooltip(selection);
    }

    @Override
    public String getLink(HyperlinkSelectionContext selection) {
        return target.getLink(selection);
    }
}
