package com.brinotia.scell.model.document.workbook.borders;

import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.services.condformat.AddressedRule;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.Column;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.RowProperties;
import com.brinotia.scomponents.services.model.drawing.Anchor;
import com.brinotia.scomponents.services.model.drawing.DrawingObject;
import com.brinotia.scomponents.services.model.storages.LineStorage;
import com.brinotia.scomponents.services.model.style.DirectStyle;

import java.util.Collection;

import org.jetbrains.annotations.Nullable;

/**
 * Edits a sheet: its cell contents and styles, rows, columns, merged ranges, conditional formats,
 * drawings and links.
 */
public class WorkbookSheetEditor {
    private final Sheet3 sheet;

    public WorkbookSheetEditor(Sheet3 sheet) {
        this.sheet = sheet;
    }

    /** Removes the contents of the cells of the range. */
    public void clearRange(Address range) {
        sheet.clearContents(range);
        sheet.commit();
    }

    /**
     * Whether a cell of the range holds content; the top-left cell counts only when
     * {@code includeTopLeft} (merging keeps the top-left content and loses the others).
     */
    public boolean hasValuesIn(Address range, boolean includeTopLeft) {
        PointAddress topLeft = range.getTopLeft();
        // anyMatch stops at the first cell with content. Entries with a null value do not count,
        // and the top-left cell is found by comparing its address.
        return sheet.getStorages().getCellStorage().streamRange(range)
                .anyMatch(e -> (includeTopLeft || !topLeft.equals(e.getKey())) && e.getValue() != null && e.getValue().hasContent());
    }

    public void unmerge(Address range) {
        sheet.removeMergedRanges(range);
        sheet.commit();
    }

    /**
     * Each getter returns a new editor bound to this sheet, and the editors keep no state of their
     * own. CellEditor and DrawingEditor commit only when asked; the style, row, column,
     * conditional-format and hyperlink editors never commit.
     */
    public CellEditor getCellEditor() {
        return new CellEditor();
    }

    public StyleEditor getStyleEditor() {
        return new StyleEditor();
    }

    public RowEditor getRowEditor() {
        return new RowEditor();
    }

    public ColumnEditor getColumnEditor() {
        return new ColumnEditor();
    }

    public ConditionalFormatEditor getConditionalFormatEditor() {
        return new ConditionalFormatEditor();
    }

    public DrawingEditor getDrawingEditor() {
        return new DrawingEditor();
    }

    public HyperlinkEditor getHyperlinkEditor() {
        return new HyperlinkEditor();
    }

    /** Sets the contents of cells. */
    public class CellEditor {
        /**
         * Sets the content of the cell and registers its formula.
         *
         * @param notify    whether the listeners of the cells hear of the change
         * @param recalculate whether the dependent cells are computed again (the workbook is changed)
         */
        public void setValue(PointAddress point, @Nullable CellContent<?> content, boolean notify, boolean recalculate) {
            // The value is stored before the refresh so that listeners see the new content. The
            // commit comes last, and with both flags false nothing is committed here.
            sheet.setCellValue(point, content);
            if (notify) {
                sheet.refreshCell(point);
            }
            if (recalculate) {
                sheet.commit();
            }
        }
    }

    /** Sets the styles of cells, rows and columns. */
    public class StyleEditor {
        public CellStyles getCellStyles() {
            return new CellStyles();
        }

        public LineStyles getRowStyles() {
            return new LineStyles(sheet.getStorages().getStyles().getRowStyles());
        }

        public LineStyles getColumnStyles() {
            return new LineStyles(sheet.getStorages().getStyles().getColumnStyles());
        }
    }

    public class CellStyles {
        /** Sets the style of the cells of the address; null removes their own style. */
        public void setStyle(Address address, @Nullable DirectStyle style) {
            // Null removes only the cells' own styles; row and column styles are left as they are.
            if (style == null) {
                sheet.getStorages().getStyles().getCellStyles().remove(address);
            } else {
                sheet.getStorages().getStyles().setStyle(address, style);
            }
        }
    }

    /** The styles of the rows or of the columns. */
    public static class LineStyles {
        private final LineStorage<DirectStyle> styles;

        /**
         * Package-private, so only StyleEditor creates these. The class is static because it needs
         * only the storage, not the sheet.
         */
        LineStyles(LineStorage<DirectStyle> styles) {
            this.styles = styles;
        }

        public void setStyle(int index, @Nullable DirectStyle style) {
            styles.setStyle(index, style);
        }

        public void setStyle(int from, int to, @Nullable DirectStyle style) {
            styles.setStyle(from, to, style);
        }
    }

    public class RowEditor {
        public void setRowProperties(int row, RowProperties properties) {
            sheet.getStorages().getRows().set(row, properties);
        }
    }

    public class ColumnEditor {
        public void setColumns(int from, int to, Column column) {
            sheet.getStorages().getColumns().set(from, to, column);
        }
    }

    public class ConditionalFormatEditor {
        /** Adds the rules and evaluates the conditional formats again. */
        public void addAll(Collection<? extends AddressedRule> rules) {
            // All rules are added before a single refresh, so the refresh sees the whole set. An
            // empty collection still refreshes.
            rules.forEach(sheet.getStorages().getConditionalFormatting()::addRule);
            sheet.getConditionalFormats().refresh();
        }
    }

    public class DrawingEditor {
        /**
         * Places the drawing on the sheet; only anchored drawings can be placed.
         *
         * @param commit whether the change is recorded in the workbook
         */
        public void add(DrawingObject drawing, boolean commit) {
            // The check runs before any change, so a rejected drawing leaves the sheet untouched,
            // and it guarantees the cast below holds.
            if (!(drawing instanceof Anchor)) {
                throw new IllegalArgumentException("Only anchored drawings can be placed on a sheet: " + drawing);
            }
            sheet.getDrawings().add((Anchor) drawing);
            if (commit) {
                sheet.commit();
            }
        }
    }

    public class HyperlinkEditor {
        /** Sets the link over the range; null removes the links over it. */
        public void setHyperlink(Address range, @Nullable HyperlinkProvider link) {
            sheet.getHyperlinks().put(range, link);
        }
    }
}
