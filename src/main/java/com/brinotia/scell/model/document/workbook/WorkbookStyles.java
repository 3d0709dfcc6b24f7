package com.brinotia.scell.model.document.workbook;

import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.RangeIndexEntry;
import com.brinotia.scomponents.services.model.storages.StyleStorage;
import com.brinotia.scomponents.services.model.style.DirectStyle;

import java.util.Map;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * The cell styles of a workbook: its default style, and the styles of the cells of its active sheet.
 */
public class WorkbookStyles {
    /** Ranges of up to this many cells are read cell by cell. */
    private static final long CELL_BY_CELL_LIMIT = 65536;

    private final Workbook2 workbook;

    public WorkbookStyles(Workbook2 workbook) {
        this.workbook = workbook;
    }

    public DirectStyle getDefaultStyle() {
        return workbook.getDefaults();
    }

    /**
     * Every method but getDefaultStyle needs an active sheet and throws IllegalStateException when
     * there is none.
     */
    private Sheet3 sheet() {
        Sheet3 sheet = workbook.getActiveSheet();
        if (sheet == null) {
            throw new IllegalStateException("The workbook has no sheet");
        }
        return sheet;
    }

    /** Sets the style of the cells of the range of the active sheet. */
    public void setStyle(Address range, DirectStyle style) {
        Sheet3 sheet = sheet();
        sheet.getStorages().getStyles().setStyle(range, style);
        sheet.commit();
    }

    public WorkbookStyles getCellStyles() {
        return this;
    }

    /**
     * The styles the cells of the range of the active sheet show. Large ranges give the styles stored
     * in them (cells, rows, columns) and the default style.
     */
    public Stream<DirectStyle> streamStyles(Address range) {
        StyleStorage styles = sheet().getStorages().getStyles();
        // The cast comes before the multiplication so the product is computed in long; 100,000
        // rows by 100,000 columns gives 10,000,000,000 cells, which would overflow an int.
        long cells = (long) (range.getBottom() - range.getTop() + 1) * (range.getRight() - range.getLeft() + 1);
        // Up to 65,536 cells (for example 256 by 256) each cell gives the style it shows. Above
        // that, each stored entry gives its style once, however many cells it covers, and the
        // default style is always added even when every cell has its own.
        if (cells <= CELL_BY_CELL_LIMIT) {
            return StreamSupport.stream(range.spliterator(), false).map(styles::getStyle);
        }
        return Stream.of(
                styles.getCellStyles().entriesIn(range).map(Map.Entry::getValue),
                styles.getRowStyles().entriesIn(range.getTop(), range.getBottom()).map(RangeIndexEntry::getValue),
                styles.getColumnStyles().entriesIn(range.getLeft(), range.getRight()).map(RangeIndexEntry::getValue),
                Stream.of(styles.getDefaultStyle()))
                .flatMap(s -> s);
    }
}
