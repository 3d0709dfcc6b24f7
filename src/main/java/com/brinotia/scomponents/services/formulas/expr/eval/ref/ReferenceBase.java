package com.brinotia.scomponents.services.formulas.expr.eval.ref;

/**
 * Common supertype of {@link Reference}.
 */
public interface ReferenceBase extends ReferenceItem {

}
