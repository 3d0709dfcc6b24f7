/*
 * Declares the contract for a formula engine. A source is parsed against a sheet context and the
 * point it sits at. It is evaluated for a sheet id and cell, with a style lookup that supplies the
 * cells read and a dependency tracker that is handed what is read. It is printed back relative to
 * an address. An R1C1 flag decides how the default parse reads sources, and the other defaults
 * forward to the abstract methods or return the engine itself.
 */
package com.brinotia.scell.model.formulas;

import com.brinotia.scell.model.document.StyleLookup;
import com.brinotia.scell.model.document.storages.dependency.DependencyTracker;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.Reference;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.FormulaOutput;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.SheetContext;
import com.brinotia.scomponents.services.model.value.ErrorType;
import com.brinotia.scomponents.services.model.value.FormattedValue;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Parses, evaluates and prints formulas in one locale, in A1 or R1C1 notation.
 */
public interface FormulaEngine {

    Formula parseA1(SheetContext context, String source, PointAddress pt);

    EvalExpr parseExpr(SheetContext context, String source, PointAddress pt);

    Formula parseR1C1(SheetContext context, String source, PointAddress pt);

    /**
     * The recalculator passes a lookup here that evaluates any formula cell read before returning
     * it, so this call can recurse into other cells.
     */
    FormattedValue evaluateFormula(Formula formula, int sheetId, PointAddress currentCell, StyleLookup terminator,
                                   DependencyTracker tracker);

    Formula resolveFormula(Formula formula, PointAddress ctx);

    ValueExpr<?> evaluateExpr(EvalExpr expr, int sheetId, PointAddress pt, StyleLookup terminator,
                              DependencyTracker tracker);

    boolean isR1C1Mode();

    void setR1C1Mode(boolean r1c1Mode);

    String rowPrefix();

    String columnPrefix();

    List<String> suggestFunctions(String functionHint);

    boolean isFunctionName(String functionName);

    /**
     * The result may be null, as annotated, so callers must check it.
     */
    @Nullable
    Reference functionReference(FunctionEvalExpr f, int sheetId, PointAddress pt, StyleLookup terminator,
                                DependencyTracker tracker);

    String formulaToText(FormulaOutput out, Formula formula, Address addr);

    String exprToText(FormulaOutput out, EvalExpr expr, Address addr);

    String numberToText(double n);

    String errorToText(ErrorType error);

    String booleanToText(boolean b);

    /** Parses an expression in the notation the engine is set to. */
    default EvalExpr parse(SheetContext context, String source, PointAddress pt) {
        // In R1C1 mode the whole formula is parsed and only its expression is kept; in A1 mode the
        // expression is parsed directly.
        return isR1C1Mode() ? parseR1C1(context, source, pt).getExpr() : parseExpr(context, source, pt);
    }

    default boolean isR1C1() {
        return isR1C1Mode();
    }

    /** The text of a formula as written in a cell at the given point (without the leading '='). */
    default String toFormulaString(FormulaOutput out, Formula formula, PointAddress pt) {
        // The point is passed on as the address that relative references are printed against.
        return formulaToText(out, formula, pt);
    }

    /** The notation settings (R1C1 mode, prefixes, function names) editors follow. */
    default FormulaEngine getSettings() {
        // This returns the engine itself rather than a copy, so a change made through the
        // settings, such as setR1C1Mode, acts on this engine.
        return this;
    }
}
