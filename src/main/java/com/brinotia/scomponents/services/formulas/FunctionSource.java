/*
 * Lists the function definition classes the engine knows and returns the definition for a class,
 * or null when it has none.
 */
package com.brinotia.scomponents.services.formulas;

import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * The spreadsheet functions known to the formula engine.
 */
public interface FunctionSource {

    Set<Class<? extends FunctionDefinition>> getFunctionClasses();

    @Nullable
    FunctionDefinition getFunction(Class<? extends FunctionDefinition> functionClass);
}
