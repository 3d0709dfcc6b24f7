/*
 * Copies every field of a CellBorders and lets the caller overwrite height, auto size, fixed and
 * minimum height through chained setters that return this same builder. build then creates a new
 * CellBorders from the current fields. The top and bottom border flags are final and always come
 * from the source.
 */
package com.brinotia.scomponents.services.model;

/**
 * Builds a changed copy of a row's {@link CellBorders}.
 */
public final class CellBuilder {
    private double height;
    private boolean autoSize;
    private boolean fixed;
    private double minHeight;
    private final boolean top;
    private final boolean bottom;

    private CellBuilder(CellBorders source) {
        this.height = source.getHeight();
        this.autoSize = source.isAutoSize();
        this.fixed = source.isFixed();
        this.minHeight = source.getMinHeight();
        this.top = source.hasTop();
        this.bottom = source.hasBottom();
    }

    public static CellBuilder from(CellBorders source) {
        return new CellBuilder(source);
    }

    public CellBuilder withHeight(double height) {
        this.height = height;
        return this;
    }

    public CellBuilder withAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
        return this;
    }

    public CellBuilder withFixed(boolean fixed) {
        this.fixed = fixed;
        return this;
    }

    public CellBuilder withMinHeight(double minHeight) {
        this.minHeight = minHeight;
        return this;
    }

    /**
     * Each call makes a new object from the fields as they are now, so the builder can be reused;
     * later setter calls change only later builds.
     */
    public CellBorders build() {
        return new CellBorders(height, autoSize, fixed, minHeight, top, bottom);
    }
}
