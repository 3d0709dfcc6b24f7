package com.brinotia.scell.model.document.workbook.builder;

import org.jetbrains.annotations.Nullable;

/**
 * The default sizes of the rows and columns of a sheet as a file gives them.
 */
public class SheetFormatProperties {
    /**
     * The two default sizes are null when the file leaves them out; the rest always has a value.
     */
    private final long baseColWidth;
    @Nullable
    private final Double defaultColWidth;
    @Nullable
    private final Double defaultRowHeight;
    /**
     * Whether the default row height was set explicitly rather than taken from the default font.
     */
    private final boolean customHeight;
    /**
     * Whether rows have a thick bottom (and, below, a thick top) border by default.
     */
    private final boolean thickBottom;
    private final boolean thickTop;
    private final boolean zeroHeight;

    public SheetFormatProperties(long baseColWidth, @Nullable Double defaultColWidth, @Nullable Double defaultRowHeight,
                                 boolean customHeight, boolean thickBottom, boolean thickTop, boolean zeroHeight) {
        this.baseColWidth = baseColWidth;
        this.defaultColWidth = defaultColWidth;
        this.defaultRowHeight = defaultRowHeight;
        this.customHeight = customHeight;
        this.thickBottom = thickBottom;
        this.thickTop = thickTop;
        this.zeroHeight = zeroHeight;
    }

    /** Characters of the widest digit in a default column, without padding. */
    public long getBaseColWidth() {
        return baseColWidth;
    }

    @Nullable
    public Double getDefaultColWidth() {
        return defaultColWidth;
    }

    @Nullable
    public Double getDefaultRowHeight() {
        return defaultRowHeight;
    }

    public boolean isCustomHeight() {
        return customHeight;
    }

    public boolean isThickBottom() {
        return thickBottom;
    }

    public boolean isThickTop() {
        return thickTop;
    }

    /** Rows are hidden unless they say otherwise. */
    public boolean isZeroHeight() {
        return zeroHeight;
    }
}
