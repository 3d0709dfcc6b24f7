/*
 * Kinds of difference a comparison reports: value, formula or calculated result.
 */
package com.brinotia.scomponents.api.model.comparator;

public enum DifferenceType {
    VALUE,
    FORMULA,
    CALCULATION_RESULT
}
