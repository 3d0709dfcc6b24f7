/*
 * Turns a parsed formula expression tree back into formula text by walking it as a visitor. Each
 * visit method appends to one shared StringBuilder and returns that same builder, recursing into
 * child expressions through accept so the text grows left to right. Function, error and logical
 * names go through a locale name translator, and separators come from a locale separator set.
 * Cell, range, variable and external references print themselves using the context, absolute flag,
 * mode and row held here. Because the builder is reused, call reset or clear before printing
 * another formula, or the new text is appended to the old.
 */
package com.brinotia.scomponents.formulas.parse;

import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.formulas.expr.NameTranslator;
import com.brinotia.scomponents.services.formulas.expr.util.NumericComparator;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.RangeOperator;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.UnaryOperation;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.ExternalRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.ExternalReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RangeRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.Reference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.VarRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ArrayExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.BinaryExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.BracketsExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ErrorFunctionEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.IntersectBinaryExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.InvalidArgumentsErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.NarrowEvalExprResults;
import com.brinotia.scomponents.services.formulas.expr.eval.value.SyntaxErrorExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.TableEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.UnaryExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.UnionExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.model.ModelContext;

import java.util.List;
import java.util.Locale;

public class FormulaPrinter implements ExprVisitor<StringBuilder> {
    /**
     * Shared across all visits; every visit method returns this same instance, so the finished
     * text is whatever the top-level accept call returns.
     */
    private final StringBuilder output = new StringBuilder();
    private final boolean absolute;
    private final ModelContext context;
    private final NameTranslator functionNames;
    private final LocaleSeparators separators;
    /**
     * Row and mode are mutable so one printer can be reused through reset; both, with absolute,
     * are passed unchanged to every reference's print.
     */
    private int row;
    private int mode;

    /**
     * Convenience form that uses English names and separators and non-absolute references.
     */
    public FormulaPrinter(ModelContext context, int mode, int row) {
        this(context, Locale.ENGLISH, false, mode, row);
    }

    public FormulaPrinter(ModelContext context, Locale locale, boolean absolute, int mode, int row) {
        this.context = context;
        this.functionNames = NameTranslators.forLocale(locale);
        // Any language tag containing the substring "ru" selects the Russian separator set; every
        // other locale gets the default set.
        this.separators = locale.toLanguageTag().contains("ru") ? LocaleSeparators.RUSSIAN : LocaleSeparators.DEFAULT;
        this.absolute = absolute;
        this.row = row;
        this.mode = mode;
    }

    @Override
    public StringBuilder visitIntersect(IntersectBinaryExpression expression) {
        expression.getLeft().accept(this);
        // Operands are joined by the intersection operator with no padding, whereas binary
        // operations below get a space on each side.
        output.append(RangeOperator.INTERSECTION);
        expression.getRight().accept(this);

        return output;
    }

    @Override
    public StringBuilder visitBinary(BinaryExpression<?, ?> expression) {
        expression.getLeft().accept(this);
        // The operation's string form is padded with one space on each side, e.g. A1 + 2.
        output.append(" ").append(expression.getOperation()).append(" ");
        expression.getRight().accept(this);

        return output;
    }

    @Override
    public StringBuilder visitErrorFunction(ErrorFunctionEvalExpr expr) {
        // The raw name is printed as stored, without the name translator that visitFunction
        // applies.
        output.append(expr.getRawFunctionName()).append('(');
        appendList(expr.getExpressions(), separators.argumentSeparator() + " ");
        output.append(')');

        return output;
    }

    @Override
    public StringBuilder visitFunction(FunctionEvalExpr<?, ?> expr) {
        // The function name goes through the locale translator, and arguments are joined by the
        // locale's argument separator plus a space.
        output.append(functionNames.translate(expr.getFunction().getName())).append('(');
        appendList(expr.getExpressions(), separators.argumentSeparator() + " ");
        output.append(')');

        return output;
    }

    /**
     * The separator goes only between items, never before the first or after the last; an empty
     * iterable appends nothing, so a call with no arguments prints as NAME().
     */
    private void appendList(Iterable<EvalExpr> iterable, String separator) {
        boolean first = true;
        for (EvalExpr expr : iterable  ) {
            if(first)
                first = false;
            else
                output.append(separator);

            expr.accept(this);
        }
    }

    @Override
    public StringBuilder visitVarRef(VarRefEvalExpr expr) {
        Reference reference = expr.getReference();
        // References render themselves; this printer only forwards its context, absolute flag,
        // mode and row.
        output.append(reference.print(context, absolute, mode, row));

        return output;
    }

    @Override
    public StringBuilder visitCellRef(CellRefEvalExpr expr) {
        Reference reference = expr.getReference();
        output.append(reference.print(context, absolute, mode, row));

        return output;
    }

    @Override
    public StringBuilder visitRangeRef(RangeRefEvalExpr expr) {
        Reference reference = expr.getReference();
        output.append(reference.print(context, absolute, mode, row));
        return output;
    }

    @Override
    public StringBuilder visitExternalRef(ExternalRefEvalExpr expr) {
        ExternalReference reference = expr.getReference();
        output.append(reference.print(context, absolute, mode, row));
        return output;
    }

    @Override
    public StringBuilder visitError(ErrorExpr expr) {
        // Error values are printed through the translator using their toString text.
        output.append(functionNames.translate(expr.getValue().toString()));
        return output;
    }

    @Override
    public StringBuilder visitSyntaxError(SyntaxErrorExpr expr) {
        // Echoes the original input text unchanged, so a formula that failed to parse prints back
        // as typed.
        output.append(expr.getSourceInput());
        return output;
    }

    @Override
    public StringBuilder visitInvalidArguments(InvalidArgumentsErrorExpr<?, ?> expr) {
        output.append(functionNames.translate(expr.getFunction().getName())).append('(');
        appendList(expr.getArguments(), separators.argumentSeparator() + " ");
        output.append(')');
        return output;
    }

    @Override
    public StringBuilder visitUnary(UnaryExpression expr) {
        UnaryOperation operation = expr.getOperation();

        // Sign operators are prefixes and percent is a suffix, e.g. -A1 and A1%; any other unary
        // operation prints only its operand.
        if(operation == UnaryOperation.MINUS || operation == UnaryOperation.PLUS) {
            output.append(operation);
        }

        expr.getExpr().accept(this);

        if(operation == UnaryOperation.PERCENT) {
            output.append(operation);
        }

        return output;
    }

    @Override
    public StringBuilder visitBrackets(BracketsExpression expr) {
        output.append("(");
        expr.getExpr().accept(this);
        return output.append(")");
    }

    @Override
    public StringBuilder visitValue(ValueExpr<?> expr) {
        // For a table value only the first element is printed, and the rest are not visited.
        if (expr instanceof TableEvalExpr) {
            TableEvalExpr table = (TableEvalExpr) expr;
            table.getFirst().accept(this);
            return output;
        }
        // Text is wrapped in double quotes, and the content itself is appended as is.
        if(DefaultType.TEXT.equals(expr.getType())) {
            output.append("\"");
        }

        if(DefaultType.LOGICAL.equals(expr.getType())) {
            // Logical values are uppercased before translation, and the untranslated uppercase
            // form is used when the translator returns null.
            String v = expr.getValue().toString().toUpperCase();
            String loc = functionNames.translate(v);

            if(loc == null) {
                loc = v;
            }
            output.append(loc);
        } else if(DefaultType.NUMERIC.equals(expr.getType())) {
            // Numeric values are expected to be held as Double; any other class fails this cast.
            Double d = (Double) expr.getValue();
            // whole numbers are printed without a fractional part
            String s = NumericComparator.compare(0d, d % 1d).intValue() == 0 ? String.valueOf(d.longValue()) : separators.formatNumber(d);
            output.append(s);
        } else {
            // Any other type, including text, prints through the value's string form.
            output.append(expr.getValue());
        }

        if(DefaultType.TEXT.equals(expr.getType())) {
            output.append("\"");
        }
        return  output;
    }

    @Override
    public StringBuilder visitNarrowResults(NarrowEvalExprResults expr) {
        // Narrowing wrappers leave no mark in the text; only the wrapped expression is printed.
        expr.getExpr().accept(this);
        return output;
    }

    @Override
    public StringBuilder visitUnion(UnionExpression expression) {
        // A union prints as a parenthesised list that uses the argument separator plus a space.
        output.append('(');
        appendList(expression.getExpressions(), separators.argumentSeparator() + " ");
        output.append(')');
        return output;
    }

    @Override
    public StringBuilder visitArray(ArrayExpression expr) {
        output.append('{');
        boolean first = true;
        // Each inner list is one row: rows are joined by the row separator and items within a row
        // by the column separator, each followed by a space, so a 2x2 array prints as {a, col-sep,
        // b, row-sep, c, col-sep, d}.
        for (List<EvalExpr> list : expr.getExpressions()) {
            if (first) {
                first = false;
            } else {
                output.append(separators.rowSeparator()).append(" ");
            }

            appendList(list,  separators.columnSeparator() + " ");
        }
        output.append('}');

        return output;
    }

    /**
     * Prepares for the next formula by setting the row and mode used for reference printing and
     * emptying the builder; clear empties the builder but keeps both values.
     */
    public void reset(int row, int mode) {
        this.mode = mode;
        this.row = row;
        output.setLength(0);
    }

    public void clear() {
        output.setLength(0);
    }
}
