package com.brinotia.scomponents.services.formulas.expr.eval.ref;

/**
 * Something a formula refers to: a reference, or a function whose result is a reference.
 */
public interface ReferenceItem {
}
