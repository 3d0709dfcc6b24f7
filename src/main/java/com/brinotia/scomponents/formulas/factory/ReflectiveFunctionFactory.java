/*
 * Builds function definitions by reflection, calling the no-argument constructor of the requested
 * class. It turns reflective access or instantiation failures into FunctionInstantiateException.
 */
package com.brinotia.scomponents.formulas.factory;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;

public class ReflectiveFunctionFactory extends AbstractFunctionFactory {
    @Override
    protected <TResult extends FunctionDefinition> TResult instantiate(Class<? extends FunctionDefinition> functionClass) throws FunctionInstantiateException {
        try {
            // asSubclass throws ClassCastException if the class is not a FunctionDefinition.
            Class<? extends FunctionDefinition> result = functionClass.asSubclass(FunctionDefinition.class);
            // Class.newInstance requires an accessible no-argument constructor, and any exception
            // thrown by that constructor passes through uncaught here. The cast to TResult is
            // unchecked, so a mismatch surfaces only at the caller's use site.
            return (TResult) result.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            // The original reflective exception is not attached as the cause.
            throw new FunctionInstantiateException();
        }
    }
}
