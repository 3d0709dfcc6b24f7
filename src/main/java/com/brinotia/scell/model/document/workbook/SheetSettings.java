package com.brinotia.scell.model.document.workbook;

/**
 * Settings the sheets of a workbook share: whether the sheet tabs are shown, and how column widths
 * given in characters (as files and limits give them) map to points.
 */
public class SheetSettings {

    private final ColumnWidths columnWidths;
    private boolean enabled = true;

    public SheetSettings(WorkbookUnits units) {
        this.columnWidths = new ColumnWidths(units);
    }

    /** Whether the sheet tabs are shown. */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ColumnWidths getColumnWidths() {
        return columnWidths;
    }

    /** Converts the width limits (0 to 255 characters) to points. */
    public ColumnWidths getColumnWidthLimits() {
        return columnWidths;
    }

    /** Converts the widths of the columns read from a file to points. */
    public ColumnWidths getWidthConverter() {
        return columnWidths;
    }

    /**
     * Column widths in characters of the widest digit of the default font, as spreadsheet files store
     * them, and in points.
     */
    public static class ColumnWidths {
        /** Width in pixels of the widest digit of the default font (Calibri 11). */
        public static final int MAX_DIGIT_WIDTH = 7;
        /** Margin padding and gridline of a column, in pixels. */
        public static final int PADDING = 5;

        private final WorkbookUnits units;

        ColumnWidths(WorkbookUnits units) {
            this.units = units;
        }

        /** The width in points of a column of the given stored width in characters. */
        public double convert(double characters) {
            // Zero or negative widths give 0 points.
            if (characters <= 0) {
                return 0.0;
            }
            // The stored width is rounded down to whole pixels. For 8.43 characters: (2158.08 +
            // 18) / 256 * 7 = 59.50, which gives 59 pixels.
            double pixels = Math.floor((256 * characters + Math.floor(128.0 / MAX_DIGIT_WIDTH)) / 256 * MAX_DIGIT_WIDTH);
            return units.pixelsToPoints(pixels);
        }

        /** The width in characters, as stored in files, of a column the given points wide. */
        public double toStoredWidth(double points) {
            // The points are rounded to whole pixels first, and the result is rounded to 1/256 of
            // a character. For 64 pixels: 64 / 7 * 256 = 2340.57, rounded to 2341, which gives
            // 9.14453.
            double pixels = Math.round(units.pointsToPixels(points));
            return Math.round(pixels / MAX_DIGIT_WIDTH * 256) / 256.0;
        }

        /** The width in points of the default column for the base width in characters (padded, to 8 pixels). */
        public double defaultWidth(long baseColWidth) {
            long pixels = baseColWidth * MAX_DIGIT_WIDTH + PADDING;
            // Rounds up to a multiple of 8 pixels. A base of 8 gives 8 * 7 + 5 = 61, which becomes
            // 64 pixels.
            pixels = (pixels + 7) / 8 * 8;
            return units.pixelsToPoints(pixels);
        }
    }
}
