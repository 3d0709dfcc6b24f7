package com.brinotia.scell.svg.output;

/**
 * How an SVG document is written: decimals kept in numbers and whether elements go on indented lines.
 */
public class SvgWriterSettings {
    private final int maxDecimals;
    private final boolean indent;

    public SvgWriterSettings() {
        // Three decimals, compact output on one line.
        this(3, false);
    }

    public SvgWriterSettings(int maxDecimals, boolean indent) {
        this.maxDecimals = maxDecimals;
        this.indent = indent;
    }

    public int getMaxDecimals() {
        return maxDecimals;
    }

    public boolean isIndent() {
        return indent;
    }
}
