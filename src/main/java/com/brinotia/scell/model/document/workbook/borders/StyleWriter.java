package com.brinotia.scell.model.document.workbook.borders;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.storages.StyleStorage;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.Font;

import java.util.function.UnaryOperator;

/**
 * Writes the styles of ranges of a sheet.
 */
public class StyleWriter {
    protected final Sheet3 sheet;

    public StyleWriter(Sheet3 sheet) {
        this.sheet = sheet;
    }

    protected StyleStorage styles() {
        return sheet.getStorages().getStyles();
    }

    /** Applies the update to the style of every cell of the range, empty cells included. */
    public void updateStyles(Address range, UnaryOperator<DirectStyle> update) {
        // The whole range is updated in the storage first, then committed once.
        styles().updateStyles(range, update);
        sheet.commit();
    }

    /** Sets each cell of the range, one by one, to the update of its current style. */
    public void setStyles(Address range, UnaryOperator<DirectStyle> update) {
        StyleStorage styles = styles();
        // This visits every cell of the range, so its cost grows with the number of cells. Each
        // cell's style is read just before it is written, and there is one commit after the loop,
        // not one per cell.
        for (PointAddress point : range) {
            DirectStyle current = styles.getStyle(point);
            DirectStyle updated = update.apply(current);
            // The stored style is ignored here and the style computed above is written.
            styles.updateStyles(point, style -> updated);
        }
        sheet.commit();
    }

    /** Applies the update to the font of every cell of the range. */
    public void updateFont(Address range, UnaryOperator<Font> update) {
        // Only the font goes through the update; the rest of each style is kept through withFont.
        updateStyles(range, style -> style.withFont(update.apply(style.getFont())));
    }

    /**
     * Same as updateFont.
     */
    public void updateFonts(Address range, UnaryOperator<Font> update) {
        updateFont(range, update);
    }
}
