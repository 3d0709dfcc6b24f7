/*
 * Splits the printed area of a sheet into numbered pages, using the sheet's page settings, paper
 * size, margins and scale. The laid-out pages are cached in a map. Setters for paper size,
 * orientation, page order and print area clear that cache, so the next getPages call lays the
 * pages out again. The centering setters leave the cache alone, because centering does not change
 * where the area is split. Changes made directly on the PageSettings (scale mode, fit counts,
 * margins) only reach the pages when applyLayout is called explicitly. applyLayout goes through
 * paperSize, then scaleFactor, then split for columns and rows, then numbers every pairing of a
 * row block and a column block.
 */
package com.brinotia.scell.model.document.printing;

import com.brinotia.scell.model.document.print.PageSettings;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.printing.PageOrder;
import com.brinotia.scomponents.services.model.printing.PageOrientation;
import com.brinotia.scomponents.services.model.printing.PageSize;
import com.brinotia.scomponents.services.model.printing.PrintPageRange;
import com.brinotia.scomponents.services.model.printing.ScaleMode;
import com.brinotia.scomponents.services.render.DimensionConverter;
import com.brinotia.scomponents.services.render.LengthConverter;
import com.brinotia.scomponents.services.render.ScreenDimension;
import com.brinotia.scomponents.services.render.UnitConverter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.jetbrains.annotations.Nullable;

/**
 * Printing a sheet: its page setup, the area printed, and the pages that area is split into (numbered
 * from 1, each the range of cells it shows). Lengths are in points.
 */
public class PrintSettings {
    /**
     * Page sizes are divided by this to get inches, then multiplied by points per inch. A side of
     * 210 becomes 210 / 25.4 ≈ 8.27 inches, about 595 points at 72 per inch.
     */
    private static final double MM_PER_INCH = 25.4;

    /**
     * Source of the used range, column widths and row heights that the layout measures.
     */
    private final Sheet3 sheet;
    private final PageSettings page;
    private final DimensionConverter unitConverter = new ScreenDimension(UnitConverter.POINTS_PER_INCH);
    private final LengthConverter lengthConverter = new LengthConverter();
    /**
     * Null means no area was set, and getPrintArea falls back to the sheet's used range, read
     * again at each layout.
     */
    @Nullable
    private Address printArea;
    /**
     * Page number (from 1, in page order) to the cells on that page. Null until laid out or after
     * a setter changes the split; getPages rebuilds it on demand.
     */
    private NavigableMap<Integer, Address> pages;

    public PrintSettings(Sheet3 sheet, PageSettings page) {
        this.sheet = sheet;
        this.page = page;
    }

    /**
     * Copies the sheet and the chosen print area but not the laid-out pages. The copy starts with
     * no pages and lays out its own against the given page settings.
     */
    protected PrintSettings(PrintSettings other, PageSettings page) {
        this(other.sheet, page);
        this.printArea = other.printArea;
    }

    public Sheet3 getSheet() {
        return sheet;
    }

    public PageSettings getPageSettings() {
        return page;
    }

    /** Points to pixels at 72 dpi (one pixel a point), millimetres and inches. */
    public DimensionConverter getUnitConverter() {
        return unitConverter;
    }

    /** Points of the margins to the inches files store. */
    public LengthConverter getLengthConverter() {
        return lengthConverter;
    }

    /**
     * Returns the same layout object as getPageLayout.
     */
    public PageSettings.Layout getGeometry() {
        return page.getPrintLayout();
    }

    public PageSettings.Layout getPageLayout() {
        return page.getPrintLayout();
    }

    public PageSize getPageSize() {
        return page.getPageSize();
    }

    /**
     * Paper size changes the printable extent, so the cached pages are dropped.
     */
    public void setPageSize(PageSize size) {
        page.setPageSize(size);
        pages = null;
    }

    public PageOrientation getPageOrientation() {
        return page.getOrientation();
    }

    public PageOrientation getOrientation() {
        return page.getOrientation();
    }

    /**
     * Landscape swaps width and height in paperSize, which changes where the area is split.
     */
    public void setPageOrientation(PageOrientation orientation) {
        page.setOrientation(orientation);
        pages = null;
    }

    public PageOrder getPageOrder() {
        return page.getPageOrder();
    }

    /**
     * Page order changes only the numbering of the same blocks, but the map is rebuilt all the
     * same.
     */
    public void setPageOrder(PageOrder order) {
        page.setPageOrder(order);
        pages = null;
    }

    public boolean isCenterHorizontally() {
        return page.isHorizontalCentered();
    }

    /**
     * Does not clear the pages: centering moves a page's content on the paper, not which cells it
     * holds.
     */
    public void setCenterHorizontally(boolean center) {
        page.setHorizontalCentered(center);
    }

    public boolean isCenterVertically() {
        return page.isVerticalCentered();
    }

    public void setCenterVertically(boolean center) {
        page.setVerticalCentered(center);
    }

    public ScaleMode getScaleMode() {
        return page.getScaleMode();
    }

    /**
     * May be null. scaleFactor treats a null or non-positive scale as 100%.
     */
    public BigDecimal getScale() {
        return page.getScale();
    }

    public BigDecimal getFitToWidth() {
        return page.getFitToWidth();
    }

    public BigDecimal getFitToHeight() {
        return page.getFitToHeight();
    }

    public boolean isPrintGridLines() {
        return page.isPrintGridLines();
    }

    /** The area printed: the one set, else the cells of the sheet that hold content. */
    public Address getPrintArea() {
        // The used range is read on each call, so content added after the settings were made is
        // included.
        return printArea != null ? printArea : sheet.getUsedRange();
    }

    public void setPrintArea(@Nullable Address printArea) {
        // Passing null goes back to printing the used range.
        this.printArea = printArea;
        pages = null;
    }

    /** Width and height of the paper in points, turned for landscape. */
    private double[] paperSize() {
        PageSize size = page.getPageSize();
        // The size is treated as millimetres and converted to points, as traced at MM_PER_INCH.
        double width = size.getWidth() / MM_PER_INCH * UnitConverter.POINTS_PER_INCH;
        double height = size.getHeight() / MM_PER_INCH * UnitConverter.POINTS_PER_INCH;
        // Landscape returns {height, width}. A portrait 595 × 842 sheet becomes 842 points wide
        // and 595 high.
        return page.getOrientation() == PageOrientation.LANDSCAPE ? new double[]{height, width} : new double[]{width, height};
    }

    /**
     * Returns the factor that sheet points are multiplied by on paper. In FIT_TO mode it is the
     * smallest of 1 and each requested page count times the printable extent over the area's
     * extent. A count of zero or less leaves that axis unconstrained, and the result never exceeds
     * 1. For example, with 1000 points of columns, 500 printable and a fit width of 1, the factor
     * is 0.5. In ADJUST_TO mode a scale of 75 gives 0.75. Any other case gives 1.
     */
    private double scaleFactor(Address area, double printableWidth, double printableHeight) {
        if (page.getScaleMode() == ScaleMode.FIT_TO) {
            // Both extents are passed an end one past the last index, as split does for a single
            // column or row (i, i + 1).
            double width = sheet.getColumnsWidth(area.getLeft(), area.getRight() + 1);
            double height = sheet.getRowsHeight(area.getTop(), area.getBottom() + 1);
            double scale = 1.0;
            if (page.getFitToWidth().signum() > 0) {
                scale = Math.min(scale, page.getFitToWidth().doubleValue() * printableWidth / width);
            }
            if (page.getFitToHeight().signum() > 0) {
                scale = Math.min(scale, page.getFitToHeight().doubleValue() * printableHeight / height);
            }
            // a whole percent, as a page setup's scale
            return Math.floor(scale * 100) / 100;
        }
        // Checks for null before calling signum, since the page setup may carry no scale.
        if (page.getScaleMode() == ScaleMode.ADJUST_TO && page.getScale() != null && page.getScale().signum() > 0) {
            return page.getScale().doubleValue() / 100.0;
        }
        return 1.0;
    }

    /** Splits the print area into pages that fit the paper within the margins. */
    public void applyLayout() {
        PageSettings.Layout layout = page.getPrintLayout();
        double[] paper = paperSize();
        Address area = getPrintArea();
        // Clamped to at least one point, so margins wider than the paper still leave split a
        // positive limit.
        double printableWidth = Math.max(1.0, paper[0] - layout.getLeftMargin() - layout.getRightMargin());
        double printableHeight = Math.max(1.0, paper[1] - layout.getTopMargin() - layout.getBottomMargin());
        double scale = scaleFactor(area, printableWidth, printableHeight);
        // Turns the printable extent into unscaled sheet points. At a factor of 0.5, 500 printable
        // points hold 1000 points of columns.
        printableWidth /= scale;
        printableHeight /= scale;

        List<int[]> columnBlocks = split(area.getLeft(), area.getRight(), printableWidth, true);
        List<int[]> rowBlocks = split(area.getTop(), area.getBottom(), printableHeight, false);

        NavigableMap<Integer, Address> result = new TreeMap<>();
        int number = 1;
        // OVER_THEN_DOWN walks column blocks inside each row block. With 2 column blocks and 3 row
        // blocks there are 6 pages. Page 2 is then row block 1 with column block 2. In the other
        // order, page 2 is row block 2 with column block 1.
        if (page.getPageOrder() == PageOrder.OVER_THEN_DOWN) {
            for (int[] rows : rowBlocks) {
                for (int[] columns : columnBlocks) {
                    // Address.address takes top, left, bottom, right, so a row block supplies the
                    // first and third arguments.
                    result.put(number++, Address.address(rows[0], columns[0], rows[1], columns[1]));
                }
            }
        } else {
            for (int[] columns : columnBlocks) {
                for (int[] rows : rowBlocks) {
                    result.put(number++, Address.address(rows[0], columns[0], rows[1], columns[1]));
                }
            }
        }
        // The cache is replaced only once the whole map is built.
        pages = result;
    }

    /**
     * Greedy split of indices from to to (inclusive) into runs whose summed size stays within
     * limit. A run is closed before the index that would overflow it. The used > 0 test keeps a
     * single item larger than the limit on a page of its own instead of producing an empty run.
     * For example, widths 300, 300, 300 with a limit of 700 give [from, from+1] and [from+2, to].
     * The final run is always added, so the list always holds at least one block.
     */
    private List<int[]> split(int from, int to, double limit, boolean columns) {
        List<int[]> blocks = new ArrayList<>();
        int start = from;
        double used = 0;
        for (int i = from; i <= to; i++) {
            double size = columns ? sheet.getColumnsWidth(i, i + 1) : sheet.getRowsHeight(i, i + 1);
            if (used > 0 && used + size > limit) {
                blocks.add(new int[]{start, i - 1});
                start = i;
                used = 0;
            }
            used += size;
        }
        blocks.add(new int[]{start, to});
        return blocks;
    }

    /** The pages by number, laid out on first use. */
    public NavigableMap<Integer, Address> getPages() {
        if (pages == null) {
            applyLayout();
        }
        return pages;
    }

    /** All the pages. */
    public PrintPageRange getPageRange() {
        // The range runs from page 1 to the number of pages, with a lower bound of 1.
        return new PrintPageRange(1, Math.max(1, getPages().size()));
    }
}
