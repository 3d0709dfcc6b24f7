/*
 * Holds a function expression with two lists of reference items and an enabled flag. All four are
 * set once in the constructor and read back through getters.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.ref;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionEvalExpr;

import java.util.List;

public class FunctionReference implements FunctionRef {
  private final FunctionEvalExpr function;
  private final List<ReferenceItem> paramNames;
  private final List<ReferenceItem> extraNames;
  private final boolean enabled;

  /**
   * Both lists are stored exactly as passed, not copied. Later changes the caller makes to them
   * show through getParamNames and getExtraNames.
   */
  public FunctionReference(FunctionEvalExpr function, List<ReferenceItem> paramNames, List<ReferenceItem> extraNames, boolean enabled) {
    this.function = function;
    this.paramNames = paramNames;
    this.extraNames = extraNames;
    this.enabled = enabled;
  }

  public FunctionEvalExpr getFunction() {
    return function;
  }

  public List<ReferenceItem> getParamNames() {
    return paramNames;
  }

  public List<ReferenceItem> getExtraNames() {
    return extraNames;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
