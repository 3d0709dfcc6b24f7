/*
 * Contract for a two-operand formula operator: its sign, its evaluation, and the types of its
 * operands and result.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.operations;

import com.brinotia.scomponents.services.formulas.expr.types.Type;
import com.brinotia.scomponents.services.model.SerializableObject;

public interface BinaryOperation<I, O> extends SerializableObject {
    String getSign();

    O eval(I left, I right);

    Type getResultType();

    Type getArgType();
}
