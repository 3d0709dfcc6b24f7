package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text;

/**
 * Counts characters exactly like Mid; no byte handling is added.
 */
public class MidB extends Mid {
    // Byte-based functions
    // Implementation same as left/mid/right functions
}
