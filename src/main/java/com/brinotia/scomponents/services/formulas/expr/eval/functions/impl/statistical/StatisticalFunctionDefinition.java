/*
 * Common base for the numeric statistical functions. It passes the result type and argument
 * definitions up to the function base and makes both acceptance tests require numeric values,
 * using the strict test for direct references. Subclasses such as Count and the MinA/MaxA base
 * override these tests.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.Argument;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ValuePredicates;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.Type;

public abstract class StatisticalFunctionDefinition<ArgumentsType, ResultType> extends FunctionDefinition<ArgumentsType, ResultType> {

    protected StatisticalFunctionDefinition(Type resultType, Argument... definitions) {
        super(resultType, definitions);
    }

    @Override
    protected boolean allowArgument(ValueExpr val) { // формула/ячейка
        return ValuePredicates.requireNumeric.test(val);
    }

    @Override
    protected boolean allowReference(ValueExpr val) { // прямое обращение к ячейке
        return ValuePredicates.requireNumericStrict.test(val);
    }


}
