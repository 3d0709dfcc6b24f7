package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text;

/**
 * Counts characters exactly like Len; no byte handling is added.
 */
public class LenB extends Len {
    // Byte-based functions
    // Implementation same as len/search functions
}
