/*
 * Immutable page range, validated when it is built.
 */
package com.brinotia.scomponents.services.model.printing;

/**
 * Inclusive range of pages to print, numbered from 1.
 */
public final class PrintPageRange {
    private final int startPage;
    private final int endPage;

    public PrintPageRange(int startPage, int endPage) {
        // A single page, with start equal to end, is allowed; a start of 0 or an end before the
        // start throws.
        if (startPage < 1 || endPage < startPage) {
            throw new IllegalArgumentException("Invalid page range " + startPage + "-" + endPage);
        }
        this.startPage = startPage;
        this.endPage = endPage;
    }

    public int getStartPage() {
        return startPage;
    }

    public int getEndPage() {
        return endPage;
    }

    public int getPageCount() {
        // The count is inclusive, so pages 3 to 5 give 3; since start is at least 1, the result
        // cannot overflow.
        return endPage - startPage + 1;
    }

    public boolean contains(int page) {
        return startPage <= page && page <= endPage;
    }
}
