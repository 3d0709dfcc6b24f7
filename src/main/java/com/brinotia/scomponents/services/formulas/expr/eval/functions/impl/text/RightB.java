package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text;

/**
 * Counts characters exactly like Right; no byte handling is added.
 */
public class RightB extends Right {
    // Byte-based functions
    // Implementation same as left/mid/right functions
}
