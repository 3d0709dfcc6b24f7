package com.brinotia.scomponents.services.formulas.expr.eval.ref;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionEvalExpr;

import java.util.List;

public class FunctionReference implements FunctionRef {
  private final FunctionEvalExpr function;
  private final List<RefItem> paramNames;
  private final List<RefItem> extraNames;
  private final boolean enabled;

  public FunctionReference(FunctionEvalExpr function, List<RefItem> paramNames, List<RefItem> extraNames, boolean enabled) {
    this.function = function;
    this.paramNames = paramNames;
    this.extraNames = extraNames;
    this.enabled = enabled;
  }

  public FunctionEvalExpr getFunction() {
    return function;
  }

  public List<RefItem> getParamNames() {
    return paramNames;
  }

  public List<RefItem> getExtraNames() {
    return extraNames;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
