/*
 * Gathers the error and external-reference nodes found while an expression tree is visited, so a
 * caller can check afterwards whether a parsed formula is usable. Each overridden visit method
 * records its node in one of four lists and then hands the node back to the adapter's own
 * handling. Results are read through the getters or summarised by hasErrors once the visit is
 * done, and the lists keep growing if the same collector visits more trees.
 */
package com.brinotia.scomponents.formulas.parse;

import com.brinotia.scomponents.services.formulas.expr.eval.ref.ExternalRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ErrorFunctionEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.InvalidArgumentsErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.SyntaxErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.references.ExprVisitorAdapter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * collect any errors
 */
public class ErrorCollector extends ExprVisitorAdapter<Void> {

    private final Collection<ErrorFunctionEvalExpr> functionErrors;

    private final Collection<SyntaxErrorExpr> syntaxErrors;

    private final Collection<InvalidArgumentsErrorExpr<?, ?>> argumentErrors;

    private final Collection<ExternalRefEvalExpr> externalRefs = new ArrayList<>();

    public ErrorCollector() {
        this.functionErrors = new ArrayList<>();
        this.syntaxErrors = new ArrayList<>();
        this.argumentErrors = new ArrayList<>();
    }

    /**
     * External references count as errors here, so a formula whose only problem is pointing at
     * another workbook still reports true.
     */
    public boolean hasErrors () {
        return !functionErrors.isEmpty() || !syntaxErrors.isEmpty() || !externalRefs.isEmpty() || !argumentErrors.isEmpty();
    }

    /**
     * The getters return the live lists, so changes a caller makes show up in later hasErrors
     * calls.
     */
    public Collection<ErrorFunctionEvalExpr> getFunctionErrors() {
        return functionErrors;
    }

    public Collection<SyntaxErrorExpr> getSyntaxErrors() {
        return syntaxErrors;
    }

    public Collection<InvalidArgumentsErrorExpr<?, ?>> getArgumentErrors() {
        return argumentErrors;
    }

    public Collection<ExternalRefEvalExpr> getExternalRefs() {
        return externalRefs;
    }

    @Override
    public Void visitErrorFunction(ErrorFunctionEvalExpr expr) {
        // Record the node first, then defer to the adapter so its default handling of this node
        // still runs.
        this.functionErrors.add(expr);
        return super.visitErrorFunction(expr);
    }

    @Override
    public Void visitSyntaxError(SyntaxErrorExpr expr) {
        this.syntaxErrors.add(expr);
        return super.visitSyntaxError(expr);
    }

    @Override
    public Void visitInvalidArguments(InvalidArgumentsErrorExpr<?, ?> expr) {
        this.argumentErrors.add(expr);
        return super.visitInvalidArguments(expr);
    }

    @Override
    public Void visitExternalRef(ExternalRefEvalExpr expr) {
        this.externalRefs.add(expr);
        return super.visitExternalRef(expr);
    }
}
