/*
 * Holds the problems of one cell formula for display. initRegion passes an ErrorCollector to the
 * expression, then turns each collected external reference, unknown function, syntax error and bad
 * argument count into an entry with a severity and a message. External references become warnings,
 * and the other three kinds become errors. Views read the entries through getErrorNodes, so the
 * list stays empty until initRegion has run.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.formulaerror;

import com.brinotia.scell.integration.spreadsheet.grid.layers.HoverableAreaViewModel;
import com.brinotia.scell.model.service.Object.ModelObject;
import com.brinotia.scomponents.formulas.parse.ErrorCollector;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.ExternalRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ErrorFunctionEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.InvalidArgumentsErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.SyntaxErrorExpr;
import com.brinotia.scomponents.services.model.Address;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/** Formula error area model.  */
public class FormulaErrorViewModel extends HoverableAreaViewModel {

    /**
     * Starts empty and is filled only by initRegion. The getter returns this same list, not a
     * copy.
     */
    private final Collection<FormulaErrorNodeViewModel> errorNodes;

    private final EvalExpr expr;

    public FormulaErrorViewModel(int sheetId, Address address, ModelObject modelObject, EvalExpr expr) {
        super(sheetId, address, modelObject);
        this.expr = expr;
        this.errorNodes = new ArrayList<>();
    }

    @Override
    protected void initRegion() {
        super.initRegion();
        ErrorCollector errorCollector = new ErrorCollector();
        // The expression accepts the collector, and then the collector's four getters are read in
        // turn. Entries therefore appear as references, then unknown functions, then syntax
        // errors, then argument errors.
        expr.accept(errorCollector);
        //TODO: localization
        for (ExternalRefEvalExpr refEvalExpr : errorCollector.getExternalRefs()) {
            String message = "Referenced to another book:\n" + refEvalExpr.getReference().getBookName();
            errorNodes.add(new FormulaErrorNodeViewModel(FormulaErrorNodeViewModel.Severity.WARRING, message));
        }
        for (ErrorFunctionEvalExpr errorFunctionExpr: errorCollector.getFunctionErrors()) {
            String message = "Unknown function:\n" + errorFunctionExpr.getRawFunctionName();
            errorNodes.add(new FormulaErrorNodeViewModel(FormulaErrorNodeViewModel.Severity.ERROR, message));
        }
        // Each syntax error adds an entry with the same fixed text, so two syntax errors give two
        // identical entries.
        for (SyntaxErrorExpr syntaxErrorExpr: errorCollector.getSyntaxErrors()) {
            String message = "Formula contains syntax error";
            errorNodes.add(new FormulaErrorNodeViewModel(FormulaErrorNodeViewModel.Severity.ERROR, message));
        }
        for (InvalidArgumentsErrorExpr<?, ?> invalidArgExpr: errorCollector.getArgumentErrors()) {
            String message = produceInvalidArgumentsMessage(invalidArgExpr);
            errorNodes.add(new FormulaErrorNodeViewModel(FormulaErrorNodeViewModel.Severity.ERROR, message));
        }
    }

    /**
     * Builds a three-line message from the function's argument limits. For example, a function
     * with minimum 1 and maximum 3 called with 5 arguments gives the line naming the function,
     * then "Expected between 1 and 3,", then "but got 5 arguments.".
     */
    @NotNull
    private String produceInvalidArgumentsMessage(InvalidArgumentsErrorExpr<?, ?> invalidArgExpr) {
        FunctionDefinition functionDefinition = invalidArgExpr.getFunction();
        String message = "Formula contains wrong amount of arguments to " + functionDefinition.getName() + ".";
        String expected;
        // An unlimited count has only a lower bound to report. Otherwise, an equal minimum and
        // maximum give one exact number, and different ones give a range.
        if (functionDefinition.isUnlimitedArgumentsCount()) {
            expected = "Expected at least " + functionDefinition.getMinArgumentsCount();
        } else {
            if (functionDefinition.getMinArgumentsCount() == functionDefinition.getMaxArgumentsCount()) {
                expected = "Expected " + functionDefinition.getMaxArgumentsCount();
            } else {
                expected = "Expected between " + functionDefinition.getMinArgumentsCount() + " and " + functionDefinition.getMaxArgumentsCount();
            }
        }
        message += "\n" + expected + ",\n" +
                "but got " + invalidArgExpr.getArguments().size() + " arguments.";
        return message;
    }

    public Collection<FormulaErrorNodeViewModel> getErrorNodes() {
        return errorNodes;
    }
}
