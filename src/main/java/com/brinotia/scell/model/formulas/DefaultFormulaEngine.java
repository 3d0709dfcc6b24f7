/*
 * Parses formula text into Formula or EvalExpr objects, evaluates them into formatted cell values,
 * and prints expressions back to text. Each parse call builds a fresh FormulaParser whose boolean
 * selects R1C1 over A1 notation. Evaluation reduces the expression against an EvalContextImpl
 * built from the sheet, current cell, style lookup and dependency tracker. It then maps the
 * result's Type to a Value and picks a display format. Two pieces of state are shared: cachedNames
 * is filled on the first functionNames call and reused after, and r1c1Mode set through setR1C1Mode
 * is read only by exprToText.
 */
package com.brinotia.scell.model.formulas;

import com.brinotia.scell.model.document.StyleLookup;
import com.brinotia.scell.model.document.storages.dependency.DependencyTracker;
import com.brinotia.scomponents.formulas.factory.BuiltinFunctions;
import com.brinotia.scomponents.formulas.parse.ExprParser;
import com.brinotia.scomponents.formulas.parse.FormulaParser;
import com.brinotia.scomponents.formulas.parse.FormulaPrinter;
import com.brinotia.scomponents.formulas.parse.FunctionCatalog;
import com.brinotia.scomponents.formulas.parse.FunctionCatalogs;
import com.brinotia.scomponents.services.format.ActiveFormat;
import com.brinotia.scomponents.services.format.CellFormatter;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.EvalException;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.Reference;
import com.brinotia.scomponents.services.formulas.expr.eval.value.BinaryExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ConstEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.LazyTableEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.formulas.expr.types.Type;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.formulas.formulamodel.ParseSyntaxException;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.FormulaOutput;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.SheetContext;
import com.brinotia.scomponents.services.model.value.ErrorType;
import com.brinotia.scomponents.services.model.value.ErrorValue;
import com.brinotia.scomponents.services.model.value.FormattedValue;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.Value;
import com.brinotia.scomponents.services.model.value.factory.GlobalValueFactory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultFormulaEngine implements FormulaEngine {
    private static final Logger LOG = LoggerFactory.getLogger(DefaultFormulaEngine.class);
    /**
     * Sorted function names, filled lazily by functionNames and returned as this same list
     * instance rather than a copy.
     */
    private final List<String> cachedNames = new ArrayList<>();
    private final CellFormatter formatter;
    private final Locale locale;
    private final ExprParser parser;
    private final FunctionCatalog functionCatalog;
    /**
     * Affects only how exprToText prints references; parsing notation is chosen by calling parseA1
     * or parseR1C1, not by this flag.
     */
    private boolean r1c1Mode;

    /**
     * The catalog is fixed from the locale here and supplies the localized names that
     * functionNames lists.
     */
    public DefaultFormulaEngine(CellFormatter formatter, Locale locale) {
        this.formatter = formatter;
        this.functionCatalog = FunctionCatalogs.forLocale(locale);
        this.locale = locale;
        this.parser = new ExprParser();
    }

    @Override
    public Formula parseA1(SheetContext context, String source, PointAddress pt) {
        return this.parser.parseFormula(
                new FormulaParser(this.locale, false, context),
                source,
                pt);
    }

    @Override
    public EvalExpr parseExpr(SheetContext context, String source, PointAddress pt) {
        return this.parser.parseExpression(
                new FormulaParser(this.locale, false, context),
                source,
                pt);
    }

    @Override
    public Formula parseR1C1(SheetContext context, String source, PointAddress pt) {
        return this.parser.parseFormula(
                new FormulaParser(this.locale, true, context),
                source,
                pt);
    }

    @Override
    public FormattedValue evaluateFormula(Formula formula, int sheetId, PointAddress currentCell, StyleLookup terminator, DependencyTracker tracker) {
        EvalExpr evalExpr = formula.getExpr();

        if (evalExpr == null) {
            return new FormattedValue(ErrorValue.getInstance(ErrorType.NAME), this.formatter.generalFormat());
        }

        ActiveFormat defaultFormat = this.formatter.generalFormat();

        EvalContextImpl context = new EvalContextImpl(
                sheetId,
                currentCell,
                terminator,
                terminator.lookupDefault(),
                tracker,
                tracker.context());

        Object value;
        Type type;

        try {
            ValueExpr<?> result = evalExpr.reduce(context);
            // Runs only after reduce succeeds, so a failed evaluation keeps the general format.
            // Because reduceExpr catches all its own exceptions, a later #NA from toResult, such
            // as a non-numeric DATE value, keeps the inherited format.
            defaultFormat = reduceExpr(evalExpr, sheetId, currentCell, terminator);
            value = result.getValue();
            type = result.getType();
            return toResult(value, type, defaultFormat);
        } catch (EvalException e) {
            return new FormattedValue(ErrorValue.getInstance(e.getError()), this.formatter.generalFormat());
        } catch (IllegalArgumentException e) {
            LOG.error(e.getMessage(), e);
            return new FormattedValue(ErrorValue.getInstance(ErrorType.NA), defaultFormat);
        } catch (ParseSyntaxException e) {
            if (e.getCause() instanceof ParseSyntaxException.InvalidArgumentList) {
                return new FormattedValue(ErrorValue.getInstance(ErrorType.NA), defaultFormat);
            }

            throw e;
        }
    }

    /**
     * Lets a result inherit the number format of the cell it reads. For example, =A1 or =A1+1
     * takes A1's format, while =1+A1 gets general. The format also falls back to general when the
     * expression has no reference, the referenced cell resolves to null, or any lookup throws.
     */
    private ActiveFormat reduceExpr(EvalExpr expr, int sheetId, PointAddress currentCell, StyleLookup terminator) {
        Reference ref = referenceOf(expr);

        if (ref == null) {
            return this.formatter.generalFormat();
        }

        try {
            // The reference's start may be relative, so it is resolved against the current cell
            // before becoming a row and column point.
            CellAddress cAddr = AddressUtils.resolveCellAddress(currentCell, ref.getFrom());
            // A null cell here means there is nothing to inherit, so its style is never consulted.
            if (terminator.lookupDefault().resolveCell(AddressUtils.referenceToRange(ref, sheetId), sheetId,
                    Address.point(cAddr.getRow().getValue(), cAddr.getColumn().getValue())) == null) {
                return this.formatter.generalFormat();
            }
            return terminator.lookupDefault()
                    .resolveStyle(null, sheetId, Address.point(cAddr.getRow().getValue(), cAddr.getColumn().getValue()))
                    .getFormat();
        } catch (Exception e) {
            return this.formatter.generalFormat();
        }
    }

    /**
     * Only a direct cell reference or the left operand of a binary expression counts; ranges,
     * right operands and nested expressions yield null.
     */
    private Reference referenceOf(EvalExpr expr) {
        if (expr instanceof BinaryExpression) {
            EvalExpr left = ((BinaryExpression) expr).getLeft();
            if (!(left instanceof CellRefEvalExpr)) {
                return null;
            }
            return ((CellRefEvalExpr) left).getReference();
        }

        if (expr instanceof CellRefEvalExpr) {
            return ((CellRefEvalExpr) expr).getReference();
        }

        return null;
    }

    @Override
    public Formula resolveFormula(Formula f, PointAddress ctx) {
        ExprVisitor v = new ExprVisitor(ctx);
        EvalExpr e = f.getExpr();
        Formula updated;

        if (e != null) {
            updated = f.withExpr(e.accept(v));
        } else {
            updated = f.withExpr(ConstEvalExpr.BLANK);
        }

        return updated;
    }

    @Override
    public ValueExpr<?> evaluateExpr(EvalExpr expr, int sheetId, PointAddress pt, StyleLookup terminator, DependencyTracker tracker) {
        EvalContextImpl ctx = new EvalContextImpl(
                sheetId,
                pt,
                terminator,
                terminator.lookupDefault(),
                tracker,
                tracker.context());

        try {
            return expr.reduce(ctx);
        } catch (EvalException e) {
            return ConstEvalExpr.error(e.getError());
        }
    }

    /**
     * The null check comes before the type dispatch, so a null result of any type, BLANK included,
     * becomes numeric 0 in the inherited format. The BLANK branch therefore applies only to a
     * non-null value.
     */
    private FormattedValue toResult(Object res, Type type, ActiveFormat defaultFormat) {
        if (type.equals(DefaultType.LIST_SOMETHING)) {
            throw new EvalException(ErrorType.VALUE);
        }
        if (type.equals(DefaultType.MAP)) {
            throw new EvalException(ErrorType.VALUE);
        }

        GlobalValueFactory factory = GlobalValueFactory.getInstance();

        if (res == null) {
            NumericValue blankAsNumber = factory.numericValue(0.0);
            return new FormattedValue(blankAsNumber, defaultFormat);
        }

        Value valueResult;

        if (type.equals(DefaultType.NUMERIC)) {
            valueResult = factory.numericValue((Double) res);
        } else if (type == DefaultType.INT_NUMERIC) {
            valueResult = factory.numericValue(((Integer) res).intValue());
        } else if (type.equals(DefaultType.LOGICAL)) {
            valueResult = factory.booleanValue((Boolean) res);
        } else if (type.equals(DefaultType.DATE)) {
            // Going through toString accepts a Double, an Integer or a numeric string. Text such
            // as "abc" throws NumberFormatException, an IllegalArgumentException, so
            // evaluateFormula returns #NA.
            valueResult = factory.numericValue(Double.parseDouble(res.toString()));
            // The date and time branches replace any inherited cell format with a fixed format id
            // from the formatter.
            defaultFormat = this.formatter.parse(14);
        } else if (type.equals(DefaultType.DATE_AND_TIME)) {
            valueResult = factory.numericValue((Double) res);
            defaultFormat = this.formatter.parse(22);
        } else if (type.equals(DefaultType.TIME)) {
            valueResult = factory.numericValue((Double) res);
            defaultFormat = this.formatter.parse(19);
        } else if (type.equals(DefaultType.ERROR)) {
            valueResult = factory.errorValue((ErrorType) res);
        } else if (type.equals(DefaultType.SOMETHING)) {
            // The value's kind is not known from its type, so the formatter decides it by
            // recognizing the text form.
            valueResult = this.formatter.recognizeValue(res.toString()).getValue();
        } else if (type.equals(DefaultType.BLANK)) {
            valueResult = factory.blankValue();
        } else {
            // Any type not matched above, text included, is stored as a string of res.toString().
            valueResult = factory.stringValue(res.toString());
        }

        return new FormattedValue(valueResult, defaultFormat);
    }

    @Override
    public boolean isR1C1Mode() {
        return this.r1c1Mode;
    }

    @Override
    public void setR1C1Mode(boolean r1c1Mode) {
        this.r1c1Mode = r1c1Mode;
    }

    @Override
    public String rowPrefix() {
        // Prefixes are fixed whatever the locale or r1c1Mode.
        return "R";
    }

    @Override
    public String columnPrefix() {
        return "C";
    }

    @Override
    public List<String> suggestFunctions(String functionHint) {
        // The hint is upper-cased with the JVM default locale and trimmed, and a blank hint
        // returns an empty list. For example, " su" becomes "SU" and matches cached names that
        // start with SU, in their sorted order.
        final String hint = functionHint.toUpperCase(Locale.getDefault()).trim();

        if (hint.isEmpty()) {
            return new ArrayList<>();
        }

        List<String> allFunctions = functionNames();

        return allFunctions.stream().filter(name -> name.startsWith(hint)).collect(Collectors.toList());
    }

    @Override
    public boolean isFunctionName(String functionName) {
        // An exact, case-sensitive match, so "sum" is not found when the cached name is "SUM".
        return functionNames().contains(functionName);
    }

    @Nullable
    @Override
    public Reference functionReference(FunctionEvalExpr f, int sheetId, PointAddress pt, StyleLookup terminator, DependencyTracker tracker) {
        // The function is reduced without evaluating a value, and the reference is kept only if
        // the result is a cell reference, a range reference or a lazy table; anything else gives
        // null.
        EvalExpr r = f.reduceFunction(new EvalContextImpl(
                sheetId,
                pt,
                terminator,
                terminator.lookupDefault(),
                tracker,
                tracker.context()));

        if (r instanceof CellRefEvalExpr || r instanceof RangeRefEvalExpr) {
            return ((RefEvalExpr) r).getReference();
        }

        if (r instanceof LazyTableEvalExpr) {
            return ((LazyTableEvalExpr) r).getReference();
        }

        return null;
    }

    /**
     * Names come from the built-in function class simple names, upper-cased with the default
     * locale, then swapped for the catalog's localized name when one exists. For example, a class
     * named Sum becomes "SUM" unless the catalog maps it to another name. Emptiness marks the
     * cache as unfilled, so an empty result is rebuilt on each call.
     */
    public List<String> functionNames() {
        if (this.cachedNames.isEmpty()) {
            BuiltinFunctions.functionClasses.stream()
                    .map(Class::getSimpleName)
                    .map(String::toUpperCase)
                    .map(name -> {
                        String localName = this.functionCatalog.localName(name);
                        if (localName == null) {
                            return name;
                        }
                        return localName;
                    })
                    .sorted(Comparator.naturalOrder()).forEach(this.cachedNames::add);
        }
        return this.cachedNames;
    }

    @Override
    public String formulaToText(FormulaOutput out, Formula formula, Address addr) {
        // Delegates to exprToText with the formula's expression.
        return exprToText(out, formula.getExpr(), addr);
    }

    @Override
    public String exprToText(FormulaOutput out, EvalExpr expr, Address addr) {
        // The printer gets the current r1c1Mode and the address's left and top.
        return expr.accept(new FormulaPrinter(out, this.locale, this.r1c1Mode, addr.getLeft(), addr.getTop())).toString();
    }

    @Override
    public String numberToText(double n) {
        // Uses Java's double formatting, so 1 prints as "1.0" and 1e10 as "1.0E10".
        return String.valueOf(n);
    }

    @Override
    public String errorToText(ErrorType error) {
        // Each listed error maps to its own toString, and any other constant yields an empty
        // string.
        switch (error) {
            case DIV0:
                return ErrorType.DIV0.toString();
            case VALUE:
                return ErrorType.VALUE.toString();
            case NA:
                return ErrorType.NA.toString();
            case NUM:
                return ErrorType.NUM.toString();
            case REF:
                return ErrorType.REF.toString();
            case NAME:
                return ErrorType.NAME.toString();
            case NULL:
                return ErrorType.NULL.toString();
            default:
                return "";
        }
    }

    @Override
    public String booleanToText(boolean b) {
        // Prints lowercase "true" or "false".
        return String.valueOf(b);
    }
}
