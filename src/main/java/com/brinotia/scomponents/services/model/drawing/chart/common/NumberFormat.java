package com.brinotia.scomponents.services.model.drawing.chart.common;

/**
 * Number format of chart values or axis labels; linked to the source cells unless sourceLinked is false.
 */
public final class NumberFormat {
    private final String formatCode;
    private final Boolean sourceLinked;

    public NumberFormat(String formatCode, Boolean sourceLinked) {
        // Both are stored as given; a null sourceLinked is not false, so it still counts as
        // linked.
        this.formatCode = formatCode;
        this.sourceLinked = sourceLinked;
    }

    public String getFormatCode() {
        return formatCode;
    }

    public Boolean getSourceLinked() {
        return sourceLinked;
    }
}
