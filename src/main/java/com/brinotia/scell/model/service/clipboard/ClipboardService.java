/*
 * Copies a sheet range to the system clipboard and reads clipboard content back for a paste.
 * writeRange clips whole-row or whole-column selections to the used range, gathers the range's
 * cells, styles, row heights and column widths into a ClipboardContent2, keeps it as lastCopied
 * and pushes the range as tab-separated text and as an HTML page. read pulls the clipboard items
 * and returns lastCopied only while the pulled text still equals the text kept with it; otherwise
 * it uses the HTML table, or else plain text. clear and writeText drop lastCopied, so a later
 * paste cannot return stale cells.
 */
package com.brinotia.scell.model.service.clipboard;

import com.brinotia.scell.fx.impl.clipboard.ChartClipboardItem;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scell.service.clipboard.CellSpan;
import com.brinotia.scell.service.clipboard.ClipboardArea;
import com.brinotia.scell.service.clipboard.html.css.CellHtmlWriter;
import com.brinotia.scell.service.clipboard.html.css.CssStyleWriter;
import com.brinotia.scell.service.clipboard.html.css.TableHtmlWriter;
import com.brinotia.scell.service.clipboard.html.reader.HtmlTableSource;
import com.brinotia.scell.service.clipboard.html.reader.entities.HtmlParser;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardAdapter;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardItem;
import com.brinotia.scomponents.scell.api.fx.clipboard.ISystemClipboardMimeType.Predefined;
import com.brinotia.scomponents.services.format.CellFormatter;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellContent;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.model.style.font.Font;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * The clipboard as the model uses it. Copied ranges go to the system clipboard as tab-separated text
 * and as an HTML table, and are kept here with their cells and styles; a paste of the same text gives
 * the kept content back, other content is pasted from its HTML table or else as text.
 */
public class ClipboardService {

    /** What a copy of a range wrote. */
    public static final class Written {
        /**
         * The clipped area that was copied, which for whole rows or columns can be smaller than
         * the selection.
         */
        private final Address address;
        /**
         * Counts only cells with content; a cell with only a style is put with a null cell and is
         * not counted.
         */
        private final int cellCount;

        public Written(Address address, int cellCount) {
            this.address = address;
            this.cellCount = cellCount;
        }

        public Address getAddress() {
            return address;
        }

        public int getCellCount() {
            return cellCount;
        }
    }

    private final ISystemClipboardAdapter adapter;
    /**
     * Volatile, since it is set by copies and read in read's callback; read copies it to a local
     * once, so the text check and the returned content refer to the same copy.
     */
    private volatile ClipboardContent2 lastCopied;

    public ClipboardService(ISystemClipboardAdapter adapter) {
        this.adapter = adapter;
    }

    public CompletableFuture<Void> clear() {
        // Only forgets the kept copy; the system clipboard keeps what it holds.
        lastCopied = null;
        return CompletableFuture.completedFuture(null);
    }

    public CompletableFuture<Void> writeText(String text) {
        // New text replaces the range's text on the system clipboard, so the kept copy could no
        // longer match it anyway.
        lastCopied = null;
        return adapter.pushText(text);
    }

    public CompletableFuture<String> readText() {
        return adapter.pullText();
    }

    public CompletableFuture<Void> writeHyperlink(String text) {
        return writeText(text);
    }

    /** Copies the cells, styles and sizes of the range; the text goes to the system clipboard. */
    public CompletableFuture<Written> writeRange(Sheet3 sheet, Address address, long timestamp) {
        Address area = clip(sheet, address);
        ClipboardContent2 content = new ClipboardContent2();
        content.setApplication(ClipboardContent2.APPLICATION);
        content.setTimestamp(timestamp);
        content.setSheetId(sheet.getId());
        content.setSourceArea(area);
        // The unclipped selection is kept, so whole rows or columns stay known after clip has
        // shrunk the area.
        if (address.isAll() || address.isRows() || address.isColumns()) {
            content.setCopiedSelection(address);
        }
        Map<PointAddress, DirectStyle> styles = new HashMap<>();
        sheet.getStorages().getStyleStorage().streamRange(area).forEach(e -> styles.put(e.getKey(), e.getValue()));
        // Each cell takes its style out of the map, so afterwards the map holds only styled cells
        // without content, which are added next.
        sheet.getStorages().getCellStorage().streamRange(area).forEach(e -> {
            PointAddress p = e.getKey();
            content.putCell(p.getRowIndex() - area.getTop(), p.getColumnIndex() - area.getLeft(),
                    e.getValue(), styles.remove(p));
        });
        styles.forEach((p, style) -> content.putCell(p.getRowIndex() - area.getTop(),
                p.getColumnIndex() - area.getLeft(), null, style));
        for (int row = area.getTop(); row <= area.getBottom(); row++) {
            // One height per row, keyed by the 0-based offset from the area's top, as
            // applyRowHeights expects.
            content.putRowHeight(row - area.getTop(), sheet.getRowsHeight(row, row + 1));
        }
        for (int column = area.getLeft(); column <= area.getRight(); column++) {
            content.putColumnWidth(column - area.getLeft(), sheet.getColumnsWidth(column, column + 1));
        }
        String text = toText(sheet, area);
        // The text is kept with the content because read recognises the copy by comparing this
        // text with the clipboard's.
        content.setText(text);
        lastCopied = content;
        // lastCopied is already set before the push completes; the returned future gives the area
        // and cell count only after the push.
        return adapter.push(List.of(ChartClipboardItem.item(Predefined.TXT, text),
                        ChartClipboardItem.item(Predefined.HTML, toHtml(sheet, area, address))))
                .thenApply(v -> new Written(area, content.getCellCount()));
    }

    /**
     * What a paste gets: the content copied last if the clipboard still holds its text, else the table of
     * the clipboard's HTML, else its text.
     */
    public CompletableFuture<ClipboardContent2> read() {
        ClipboardContent2 copied = lastCopied;
        return adapter.pull().thenApply(items -> {
            String text = null;
            String html = null;
            for (ISystemClipboardItem item : items) {
                if (item.getType() == Predefined.TXT) {
                    // join waits for each item's content inside the pull callback.
                    text = (String) item.getContent().join();
                } else if (item.getType() == Predefined.HTML) {
                    html = (String) item.getContent().join();
                }
            }
            // For example, copying A1:B1 holding 1 and 2 keeps "1\t2\n"; while the clipboard still
            // holds that text, the kept cells with formulas and styles are pasted instead of the
            // parsed text.
            if (copied != null && text != null && text.equals(copied.getText())) {
                return copied;
            }
            if (html != null) {
                ClipboardContent2 table = new HtmlParser().parse(new HtmlTableSource(), html);
                // An HTML page without a usable table falls through to plain text.
                if (!table.isEmpty()) {
                    return table;
                }
            }
            ClipboardContent2 content = new ClipboardContent2();
            // With no text item the content gets an empty text, so it is both empty and text-only.
            content.setText(text == null ? "" : text);
            return content;
        });
    }

    // whole rows or columns are copied up to the last cell holding content
    private static Address clip(Sheet3 sheet, Address address) {
        if (!(address.isAll() || address.isRows() || address.isColumns())) {
            return address;
        }
        Address used = sheet.getUsedRange();
        // Selecting rows 1 to 100 with used range ending at row 10 gives bottom 10; selecting rows
        // 20 to 30 gives max(20, min(30, 10)) = 20, so the area never ends above its top.
        int bottom = Math.max(address.getTop(), Math.min(address.getBottom(), used.getBottom()));
        int right = Math.max(address.getLeft(), Math.min(address.getRight(), used.getRight()));
        return Address.rectangle(address.getTop(), address.getLeft(), bottom, right);
    }

    private static String toHtml(Sheet3 sheet, Address area, Address selected) {
        Map<Font, String> fonts = new LinkedHashMap<>();
        Map<DirectStyle, String> styles = new LinkedHashMap<>();
        Map<PointAddress, CellSpan> spans = new HashMap<>();
        // Merges are keyed by their top-left cell, where the cell writer places the span.
        sheet.getStorages().getMergedRanges().streamIntersecting(area)
                .forEach(m -> spans.put(m.getTopLeft(), new CellSpan(m.getHeight(), m.getWidth())));
        // The cell writer fills the fonts and styles maps while the table is written, so the CSS
        // must be built after the table.
        CharSequence table = new TableHtmlWriter(new ClipboardArea(area, selected), sheet,
                new CellHtmlWriter(fonts, styles, spans, sheet)).toHtml();
        CharSequence css = new CssStyleWriter(sheet.getStorages().getStyles().getDefaultStyle(), styles, fonts).build();
        return "<html><head>" + css + "</head><body>" + table + "</body></html>";
    }

    private static String toText(Sheet3 sheet, Address area) {
        CellFormatter formatter = FormatDefaults.getFormatter();
        StringBuilder sb = new StringBuilder();
        for (int row = area.getTop(); row <= area.getBottom(); row++) {
            for (int column = area.getLeft(); column <= area.getRight(); column++) {
                // A tab before every column but the first keeps empty cells in place; each row,
                // the last included, ends with a newline, e.g. "a\tb\nc\td\n".
                if (column > area.getLeft()) {
                    sb.append('\t');
                }
                PointAddress point = PointAddress.create(row, column);
                CellContent<?> cell = sheet.getCell(point);
                // Missing, valueless or blank cells add nothing between the tabs.
                if (cell != null && cell.getValue() != null && !cell.isBlank()) {
                    DirectStyle style = sheet.getCellStyle(point);
                    sb.append(style != null
                            ? formatter.apply(style.getFormat(), cell.getValue()).getText()
                            : formatter.getText(cell.getValue()).getText());
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
