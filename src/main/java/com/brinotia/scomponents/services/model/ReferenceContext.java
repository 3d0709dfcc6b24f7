package com.brinotia.scomponents.services.model;

/**
 * What resolving the references read from a file needs: the sheets of the workbook, by name and id.
 */
public interface ReferenceContext extends WorkbookLookup {
}
