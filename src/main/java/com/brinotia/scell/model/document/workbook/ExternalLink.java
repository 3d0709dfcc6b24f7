package com.brinotia.scell.model.document.workbook;

/**
 * A book that formulas refer to from outside: its path and the sheets read from its cached values.
 */
public class ExternalLink extends SheetCollection {

    private final String location;

    /**
     * The location is fixed at construction.
     */
    public ExternalLink(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }
}
