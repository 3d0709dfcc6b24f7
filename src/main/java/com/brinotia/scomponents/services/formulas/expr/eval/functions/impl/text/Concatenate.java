package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.text;

/**
 * Function concat & concatenate are absolutely identical.
 */
public class Concatenate extends Concat {
}
