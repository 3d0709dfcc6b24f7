/*
 * Ties one ExprParser and one ExprPrinter to a fixed Address, so callers can parse, print and
 * validate formulas relative to that range without passing it each time.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.common;

import com.brinotia.scomponents.formulas.parse.ExprErrorVisitor;
import com.brinotia.scomponents.services.formulas.expr.ExprPrinter;
import com.brinotia.scomponents.services.formulas.expr.ExprParser;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.SyntaxErrorExpr;
import com.brinotia.scomponents.services.model.Address;

public class FormulaServiceRangeWrapper implements IRangeFormulaService {
    private final ExprParser     parser;
    private final ExprPrinter    printer;
    private final Address range;

    public FormulaServiceRangeWrapper(
        ExprParser parser,
        ExprPrinter printer,
        Address range
    ) {
        this.parser = parser;
        this.printer = printer;
        this.range = range;
    }

    @Override
    public EvalExpr parse(String expression) {
        return parser.parse(expression, range);
    }

    @Override
    public String print(EvalExpr expression) {
        return printer.print(expression, range);
    }

    /**
     * Returns false when the parse gives a SyntaxErrorExpr, when ExprErrorVisitor finds an error
     * in the tree, or when any exception is thrown while parsing or visiting.
     */
    @Override
    public boolean validate(String expression) {
        try {
            EvalExpr expr = parser.parse(expression, range);
            if (!(expr instanceof SyntaxErrorExpr)) {
                ExprErrorVisitor visitor = new ExprErrorVisitor();
                expr.accept(visitor);
                return !visitor.hasError();
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }
}
