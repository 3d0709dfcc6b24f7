package com.brinotia.scomponents.services.model;

/**
 * Index conversion over the rows of a sheet.
 */
public interface RowIndexMap extends IndexConverter {
}
