package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text;

/**
 * Counts characters exactly like Search; no byte handling is added.
 */
public class SearchB extends Search {
    // Byte-based functions
    // Implementation same as len/search functions
}
