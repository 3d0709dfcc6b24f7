package com.brinotia.scomponents.services.model.hyperlink;

import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.HyperlinkType;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.HyperlinkSelectionContext;
import com.brinotia.scomponents.services.model.ReferenceFactory;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * A hyperlink to a place of the workbook: a range of a sheet. The sheet is kept by id, so the link
 * follows the sheet when it is renamed.
 */
public final class InternalHyperlink implements HyperlinkProvider {
    private final ReferenceFactory target;
    @Nullable
    private final String displayText;
    // the place as text when the link was made ("Sheet1!A1")
    private final String address;

    public InternalHyperlink(ReferenceFactory target, @Nullable String displayText) {
        // The text is taken from the reference at creation and not updated when the sheet is
        // renamed.
        this(target, displayText, target.getAddress().toA1String());
    }

    private InternalHyperlink(ReferenceFactory target, @Nullable String displayText, String address) {
        this.target = Objects.requireNonNull(target, "target");
        this.displayText = displayText;
        this.address = address;
    }

    /**
     * Reads a place of the workbook, as "Sheet1!A1", "'My sheet'!B2:C4" or "A1" (on the active sheet).
     *
     * @return the hyperlink, null when the text names no range of an existing sheet
     */
    @Nullable
    public static InternalHyperlink find(HyperlinkSelectionContext context, String id) {
        if (id == null) {
            return null;
        }
        String text = id.trim();
        // A leading "#" is dropped, so "#Sheet1!A1" reads like "Sheet1!A1".
        if (text.startsWith("#")) {
            text = text.substring(1);
        }
        ReferenceFactory reference = ReferenceFactory.parse(text, context);
        // A reference without a sheet id is refused, so every link found points to an existing
        // sheet.
        return reference == null || reference.getSheetId() == null ? null
                : new InternalHyperlink(reference, null, reference.toText(context));
    }

    /**
     * A hyperlink to the address of the sheet named by the tab id, shown as the given text.
     *
     * @return the hyperlink, null when the sheet does not exist or the address is not a range
     */
    @Nullable
    public static InternalHyperlink createInternal(HyperlinkSelectionContext context, String stringId, String tabId,
                                                   String address) {
        if (tabId == null || address == null) {
            return null;
        }
        // The tab id is trimmed before lookup; an unknown sheet gives null, not an exception.
        Integer sheetId = context.findSheetId(tabId.trim()).orElse(null);
        // Dollar signs are removed, so "$A$1" reads as "A1".
        Address range = Address.fromA1String(address.trim().replace("$", ""));
        if (sheetId == null || range == null) {
            return null;
        }
        ReferenceFactory reference = new ReferenceFactory(sheetId, range);
        // The string id becomes the display text, and the address text is taken with the sheet's
        // current name.
        return new InternalHyperlink(reference, stringId, reference.toText(context));
    }

    public ReferenceFactory getTarget() {
        return target;
    }

    public ReferenceFactory getLocation() {
        return target;
    }

    @Override
    public HyperlinkType getType() {
        return HyperlinkType.INTERNAL;
    }

    /**
     * @return the place as it was named when the link was made (the current name: see {@link #getTooltip})
     */
    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getDisplayText() {
        // Without a display text the address as made is shown, not the current sheet name.
        return displayText != null ? displayText : getAddress();
    }

    /**
     * @return the place as "Sheet!A1", with the sheet's current name
     */
    @Override
    public String getTooltip(HyperlinkSelectionContext selection) {
        return target.toText(selection);
    }

    @Override
    public String getLink(@Nullable HyperlinkSelectionContext selection) {
        // Without a selection the sheet's current name cannot be looked up, so the text saved at
        // creation is used.
        return selection != null ? target.toText(selection) : address;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InternalHyperlink)) return false;
        InternalHyperlink that = (InternalHyperlink) o;
        // The saved address text is left out, so links to the same range with the same text are
        // equal after a rename.
        return target.equals(that.target) && Objects.equals(displayText, that.displayText);
    }

    @Override
    public int hashCode() {
        return Objects.hash(target, displayText);
    }

    @Override
    public String toString() {
        return "InternalHyperlink(" + target + ")";
    }
}
