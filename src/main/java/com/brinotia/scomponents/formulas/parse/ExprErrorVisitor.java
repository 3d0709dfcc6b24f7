package com.brinotia.scomponents.formulas.parse;

/**
 * Finds the errors of a parsed formula: unknown functions, syntax errors, wrong arguments, external references.
 */
public class ExprErrorVisitor extends ErrorCollector {

    public boolean hasError() {
        // Same result as the inherited hasErrors.
        return hasErrors();
    }
}
