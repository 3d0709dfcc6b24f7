/*
 * Holds the page setup of a sheet: paper size, orientation, page order, scaling and fit values,
 * grid line and centering flags, and a Layout with the margins and the header and footer texts.
 * The fields are plain state behind getters and setters, and PrintSettings reads them to compute
 * pages. The copy constructor builds its own Layout, so changing the copy's margins or texts
 * leaves the source untouched.
 */
package com.brinotia.scell.model.document.print;

import com.brinotia.scomponents.services.model.printing.PageOrder;
import com.brinotia.scomponents.services.model.printing.PageOrientation;
import com.brinotia.scomponents.services.model.printing.PageSize;
import com.brinotia.scomponents.services.model.printing.ScaleMode;
import com.brinotia.scomponents.services.render.UnitConverter;

import java.math.BigDecimal;

/**
 * The page setup of a sheet as files store it: paper, orientation, order, scaling, centering, grid lines,
 * and the margins and header/footer texts. Lengths are in points.
 */
public class PageSettings {

    /** Margins (points) and the texts of the header and footer. */
    public static class Layout {
        /**
         * Defaults are given in inches times points per inch; at 72 points per inch the left
         * margin is 0.7 * 72 = 50.4 points.
         */
        private double leftMargin = 0.7 * UnitConverter.POINTS_PER_INCH;
        private double rightMargin = 0.7 * UnitConverter.POINTS_PER_INCH;
        /**
         * Top and bottom default to 0.75 inch, which is 54 points at 72 per inch.
         */
        private double topMargin = 0.75 * UnitConverter.POINTS_PER_INCH;
        private double bottomMargin = 0.75 * UnitConverter.POINTS_PER_INCH;
        /**
         * Header and footer margins default to 0.3 inch, which is 21.6 points at 72 per inch.
         */
        private double headerMargin = 0.3 * UnitConverter.POINTS_PER_INCH;
        private double footerMargin = 0.3 * UnitConverter.POINTS_PER_INCH;
        /**
         * Texts start empty and every text setter turns null into empty, so the text getters never
         * return null.
         */
        private String headerLeft = "";
        private String headerCenter = "";
        private String headerRight = "";
        private String footerLeft = "";
        private String footerCenter = "";
        private String footerRight = "";

        public Layout() {
        }

        /**
         * Copies each of the twelve fields; the values are doubles and immutable Strings, so the
         * copy shares nothing that can change.
         */
        public Layout(Layout other) {
            leftMargin = other.leftMargin;
            rightMargin = other.rightMargin;
            topMargin = other.topMargin;
            bottomMargin = other.bottomMargin;
            headerMargin = other.headerMargin;
            footerMargin = other.footerMargin;
            headerLeft = other.headerLeft;
            headerCenter = other.headerCenter;
            headerRight = other.headerRight;
            footerLeft = other.footerLeft;
            footerCenter = other.footerCenter;
            footerRight = other.footerRight;
        }

        private static String text(String value) {
            // Null maps to the empty string so that readers of the texts need no null check.
            return value == null ? "" : value;
        }

        public double getLeftMargin() {
            return leftMargin;
        }

        /**
         * No range check: a negative margin, or one wider than the paper, is stored as given;
         * PrintSettings.applyLayout keeps the printable size at least 1 point.
         */
        public void setLeftMargin(double leftMargin) {
            this.leftMargin = leftMargin;
        }

        public double getRightMargin() {
            return rightMargin;
        }

        public void setRightMargin(double rightMargin) {
            this.rightMargin = rightMargin;
        }

        public double getTopMargin() {
            return topMargin;
        }

        public void setTopMargin(double topMargin) {
            this.topMargin = topMargin;
        }

        public double getBottomMargin() {
            return bottomMargin;
        }

        public void setBottomMargin(double bottomMargin) {
            this.bottomMargin = bottomMargin;
        }

        public double getHeaderMargin() {
            return headerMargin;
        }

        public void setHeaderMargin(double headerMargin) {
            this.headerMargin = headerMargin;
        }

        public double getFooterMargin() {
            return footerMargin;
        }

        public void setFooterMargin(double footerMargin) {
            this.footerMargin = footerMargin;
        }

        public String getHeaderLeft() {
            return headerLeft;
        }

        public void setHeaderLeft(String headerLeft) {
            this.headerLeft = text(headerLeft);
        }

        public String getHeaderCenter() {
            return headerCenter;
        }

        public void setHeaderCenter(String headerCenter) {
            this.headerCenter = text(headerCenter);
        }

        public String getHeaderRight() {
            return headerRight;
        }

        public void setHeaderRight(String headerRight) {
            this.headerRight = text(headerRight);
        }

        public String getFooterLeft() {
            return footerLeft;
        }

        public void setFooterLeft(String footerLeft) {
            this.footerLeft = text(footerLeft);
        }

        public String getFooterCenter() {
            return footerCenter;
        }

        public void setFooterCenter(String footerCenter) {
            this.footerCenter = text(footerCenter);
        }

        public String getFooterRight() {
            return footerRight;
        }

        public void setFooterRight(String footerRight) {
            this.footerRight = text(footerRight);
        }
    }

    /**
     * Each settings object gets its own converter from this initializer; the copy constructor does
     * not share the source's.
     */
    private final UnitConverter unitConverter = new UnitConverter();
    private final Layout printLayout;
    /**
     * Defaults: scale 100 in ADJUST_TO mode, which PrintSettings reads as a factor of 1, and a fit
     * of one page wide by one page tall.
     */
    private ScaleMode scaleMode = ScaleMode.ADJUST_TO;
    private BigDecimal scale = BigDecimal.valueOf(100);
    private BigDecimal fitToWidth = BigDecimal.ONE;
    private BigDecimal fitToHeight = BigDecimal.ONE;
    private PageOrientation orientation = PageOrientation.DEFAULT;
    /**
     * A4 paper and down-then-over numbering by default; grid lines and centering start off, as
     * booleans default to false.
     */
    private PageSize pageSize = PageSize.A4;
    private PageOrder pageOrder = PageOrder.DOWN_THEN_OVER;
    private boolean printGridLines;
    private boolean horizontalCentered;
    private boolean verticalCentered;

    public PageSettings() {
        this.printLayout = new Layout();
    }

    /**
     * BigDecimal and enum values are immutable, so sharing them is enough; only the Layout is
     * copied deeply.
     */
    public PageSettings(PageSettings other) {
        this.printLayout = new Layout(other.printLayout);
        this.scaleMode = other.scaleMode;
        this.scale = other.scale;
        this.fitToWidth = other.fitToWidth;
        this.fitToHeight = other.fitToHeight;
        this.orientation = other.orientation;
        this.pageSize = other.pageSize;
        this.pageOrder = other.pageOrder;
        this.printGridLines = other.printGridLines;
        this.horizontalCentered = other.horizontalCentered;
        this.verticalCentered = other.verticalCentered;
    }

    /** Converts the inches of files to the points of the margins. */
    public UnitConverter getUnitConverter() {
        return unitConverter;
    }

    public Layout getPrintLayout() {
        return printLayout;
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public BigDecimal getScale() {
        return scale;
    }

    public void setScale(BigDecimal scale) {
        // Stored unchecked; PrintSettings falls back to a factor of 1 when the scale is null, zero
        // or negative.
        this.scale = scale;
    }

    public BigDecimal getFitToWidth() {
        return fitToWidth;
    }

    public void setFitToWidth(BigDecimal fitToWidth) {
        this.fitToWidth = fitToWidth;
    }

    public BigDecimal getFitToHeight() {
        return fitToHeight;
    }

    public void setFitToHeight(BigDecimal fitToHeight) {
        this.fitToHeight = fitToHeight;
    }

    public PageOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(PageOrientation orientation) {
        // Null turns into PageOrientation.DEFAULT, so getOrientation never returns null; the other
        // setters here store null as given.
        this.orientation = orientation == null ? PageOrientation.DEFAULT : orientation;
    }

    public PageSize getPageSize() {
        return pageSize;
    }

    public void setPageSize(PageSize pageSize) {
        // PrintSettings derives the paper size in points from this value, so changing it changes
        // how pages are split.
        this.pageSize = pageSize;
    }

    public PageOrder getPageOrder() {
        return pageOrder;
    }

    public void setPageOrder(PageOrder pageOrder) {
        // Read by PrintSettings.applyLayout to decide whether page numbers run across the column
        // blocks first or down the row blocks first.
        this.pageOrder = pageOrder;
    }

    public boolean isPrintGridLines() {
        return printGridLines;
    }

    public void setPrintGridLines(boolean printGridLines) {
        this.printGridLines = printGridLines;
    }

    public boolean isHorizontalCentered() {
        return horizontalCentered;
    }

    public void setHorizontalCentered(boolean horizontalCentered) {
        // Centering moves the printed block on the paper but takes no part in splitting it into
        // pages.
        this.horizontalCentered = horizontalCentered;
    }

    public boolean isVerticalCentered() {
        return verticalCentered;
    }

    public void setVerticalCentered(boolean verticalCentered) {
        this.verticalCentered = verticalCentered;
    }
}
