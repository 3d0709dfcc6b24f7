/*
 * Four flags fixed in the constructor. TilePainter draws grid lines only when gridLinesVisible is
 * set and printPreview is not, and it paints cell text only when contentVisible is set.
 */
package com.brinotia.scell.prerender.data.model;

/**
 * What the grid renderer draws besides the cells themselves.
 */
public final class RenderOptions {
    private final boolean gridLinesVisible;
    private final boolean headersVisible;
    private final boolean contentVisible;
    private final boolean printPreview;

    /**
     * All four arguments have the same type, so the order grid lines, headers, content, print
     * preview must be kept by every caller.
     */
    public RenderOptions(boolean gridLinesVisible, boolean headersVisible, boolean contentVisible, boolean printPreview) {
        this.gridLinesVisible = gridLinesVisible;
        this.headersVisible = headersVisible;
        this.contentVisible = contentVisible;
        this.printPreview = printPreview;
    }

    public boolean isGridLinesVisible() {
        return gridLinesVisible;
    }

    public boolean isHeadersVisible() {
        return headersVisible;
    }

    public boolean isContentVisible() {
        return contentVisible;
    }

    public boolean isPrintPreview() {
        return printPreview;
    }
}
