/*
 * Marker interface for references to functions; it adds nothing to ReferenceItem.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.ref;

public interface FunctionRef extends ReferenceItem {
}
