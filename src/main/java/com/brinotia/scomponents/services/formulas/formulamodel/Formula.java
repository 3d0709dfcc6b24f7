/*
 * Describes a formula: its evaluated expression, auto-update and error flags, and a settable array
 * area, with with-methods that return a Formula carrying a changed expression, content or flag.
 */
package com.brinotia.scomponents.services.formulas.formulamodel;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.model.SerializableObject;

public interface Formula extends SerializableObject {
    Formula withExpr(EvalExpr expr);

    Formula withContent(String content);

    Formula withAutoUpdatable(boolean isAutoUpdatable);

    EvalExpr getExpr();

    boolean isAutoUpdatable();

    boolean containsErrors();

    String getArrayArea();

    void setArrayArea(String arrayArea);
}
