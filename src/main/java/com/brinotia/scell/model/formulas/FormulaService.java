/*
 * Turns cell input text into expressions and expressions back into formula text. Both directions
 * work against the DependencyContext given at construction and the cell's top-left address. Text
 * starting with "=" is parsed as a formula. Other text is also parsed, but kept only when the
 * result is a plain value or an error; otherwise the input is stored as a literal text constant.
 * Printing always puts "=" in front of the printed expression.
 */
package com.brinotia.scell.model.formulas;

import com.brinotia.scell.model.document.storages.dependency.DependencyContext;
import com.brinotia.scomponents.formulas.parse.FormulaPrinter;
import com.brinotia.scomponents.services.formulas.expr.ExprFormatter;
import com.brinotia.scomponents.services.formulas.expr.FormulaParser;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ConstEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.references.ExprVisitorAdapter;
import com.brinotia.scomponents.services.model.Address;

import java.util.Locale;

public class FormulaService implements ExprFormatter, FormulaParser {

    /**
     * Perform parsing formulas
     */
    private final FormulaEngine parser;
    private final DependencyContext dependencies;
    private final Locale locale;

    public FormulaService(FormulaEngine parser, DependencyContext dependencies, Locale locale) {
        this.parser = parser;
        this.dependencies = dependencies;
        this.locale = locale;
    }

    @Override
    public EvalExpr parse(String string, Address address) {
        boolean startsWithFormula = string.startsWith("=");
        String text = startsWithFormula ? string.substring(1) : string;
        EvalExpr expr = parseRaw(text, address);
        if (!startsWithFormula) {
            try {
                expr = expr.accept(new ConstantFilter());
            } catch (NotAConstantException e) {
                expr = ConstEvalExpr.text(text);
            }
        }
        return expr;
    }

    @Override
    public String format(EvalExpr expr, Address address) {
        // The printer builds the formula without the leading "=", so it is inserted at position 0.
        return expr.accept(newVisitor(address)).insert(0, '=').toString();
    }

    private EvalExpr parseRaw(String string, Address address) {
        // Only the top-left of the address is used as the base for relative references.
        return parser.parse(dependencies, string, address.getTopLeft());
    }

    private FormulaPrinter newVisitor(Address basedAt) {
        // The printer is based at the left column and top row of the address given.
        return new FormulaPrinter(dependencies, locale, false, basedAt.getLeft(), basedAt.getTop());
    }

    /**
     * Serves only as a signal from ConstantFilter, caught in parse to switch to literal text.
     */
    private static class NotAConstantException extends RuntimeException {

    }

    /**
     * Returns value and error nodes unchanged and throws NotAConstantException for any node that
     * reaches visitDefault.
     */
    private static class ConstantFilter extends ExprVisitorAdapter<EvalExpr> {
        @Override
        protected EvalExpr visitDefault(EvalExpr expr) {
            throw new NotAConstantException();
        }

        @Override
        public EvalExpr visitValue(ValueExpr<?> value) {
            return value;
        }

        @Override
        public EvalExpr visitError(ErrorExpr error) {
            return error;
        }
    }
}
