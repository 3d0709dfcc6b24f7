/*
 * Counts the entries of a referenced range whose text form matches a criterion. An optional third
 * argument names a range used to screen out blank entries. The criterion is reduced once to a
 * string. Each candidate value is then stringified and checked by matchesCriterion, which
 * dispatches to operator comparison, wildcard matching or plain equality, and the count is
 * returned as a numeric constant.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical;

import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ConstEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.TableEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

public class CountIf extends FunctionDefinition<Object, Object> {

    public CountIf() {
        super(DefaultType.NUMERIC, ArgumentConstants.NUMBERS);
        this.setMinAndMaxArgumentsCount(2L, 3L);
    }

    @Override
    public EvalExpr reduce(EvalContext context, Collection<EvalExpr> args) {
        return evaluate(context, args);
    }

    @Override
    protected EvalExpr evaluate(EvalContext context, Collection<EvalExpr> args) {
        validateArgsCount(args.size(), 2L, 3L);

        Iterator<EvalExpr> iterator = args.iterator();
        EvalExpr val = iterator.next();
        EvalExpr crit = iterator.next();
        // Without a third argument the first range stands in for it, so the blank checks below
        // then look at the counted range itself.
        EvalExpr sum = iterator.hasNext() ? iterator.next() : val;

        String criterion = String.valueOf(crit.reduce(context));
        // The count lives in an AtomicReference because the row lambda below can only capture
        // effectively final locals. Starting at 0d makes the result a Double.
        AtomicReference<Double> count = new AtomicReference<>(0d);

        // Only references are resolved. If the first or the third argument is anything else, such
        // as a literal, the result is 0.
        if (val instanceof RefEvalExpr && sum instanceof RefEvalExpr) {
            ValueExpr vVal = context.resolve(((RefEvalExpr) val).getReference());
            ValueExpr vSum = context.resolve(((RefEvalExpr) sum).getReference());

            if (vVal instanceof TableEvalExpr) {
                TableEvalExpr<?> table = (TableEvalExpr<?>) vVal;
                // A table with no entries yields 0 at once.
                if (!table.stream().findFirst().isPresent()) return new ConstEvalExpr<>(0d, DefaultType.NUMERIC);
                // Rows run from 0 up to but not including maxRow(), and each row is streamed as
                // column-to-value entries.
                for (int row = 0; row < table.maxRow(); row++) {
                    final int fRow = row;
                    table.streamRow(row, 0).forEach(e -> {
                        Integer column = e.getKey();
                        ValueExpr eval = e.getValue();
                        // The entry at the same column and row of the third range is fetched for
                        // the blank check. This relies on that range also resolving to a table.
                        EvalExpr evalExpr = ((TableEvalExpr) vSum).get(column, fRow, 0);
                        // A matching value counts when either the third range's first cell or its
                        // matching cell is non-blank. So once that first cell holds a value,
                        // blanks elsewhere in the range no longer stop a match from counting.
                        if (matchesCriterion(String.valueOf(eval), criterion) && (((TableEvalExpr) vSum).getFirst().reduce(context).getType() != DefaultType.BLANK || evalExpr.reduce(context).getType() != DefaultType.BLANK)) {
                            count.getAndSet(count.get() + 1);
                        }
                    });
                }
            } else if (vSum instanceof TableEvalExpr) {
                // Here the counted reference is a single value and the third range is a table, so
                // the value is tested once. A blank first cell in that table returns 0 instead of
                // 1.
                if (matchesCriterion(String.valueOf(val.reduce(context)), criterion)) {
                    if (((TableEvalExpr) vSum).getFirst().reduce(context).getType() == DefaultType.BLANK) {
                        return new ConstEvalExpr<>(count.get(), DefaultType.NUMERIC);
                    }
                    count.getAndSet(count.get() + 1);
                }
            } else {
                // Both references resolve to single values, so the count can only be 0 or 1.
                if (matchesCriterion(String.valueOf(val.reduce(context)), criterion)) {
                    count.getAndSet(count.get() + 1);
                }
            }

            return new ConstEvalExpr<>(count.get(), DefaultType.NUMERIC);
        } else {
            return new ConstEvalExpr<>(0d, DefaultType.NUMERIC);
        }
    }

    /**
     * A criterion starting with >, < or = is treated as a comparison. Otherwise, a * or ? makes it
     * a wildcard pattern, and anything else is an exact text match. Before that match a trailing
     * ".0" is stripped from both sides, so a value rendered as "5.0" matches the criterion "5".
     */
    private static boolean matchesCriterion(String value, String criterion) {
        if (criterion.startsWith(">") || criterion.startsWith("<") || criterion.startsWith("=")) {
            return compareWithOperator(value, criterion);
        } else if (criterion.contains("*") || criterion.contains("?")) {
            return matchWithWildcards(value, criterion);
        } else {
            if (criterion.endsWith(".0")) {
                criterion = criterion.substring(0, criterion.length() - 2);
            }
            if (value.endsWith(".0")) {
                return value.substring(0, value.length() - 2).equals(criterion);
            }
            return value.equals(criterion);
        }
    }

    private static boolean compareWithOperator(String value, String criterion) {
        String operator = "";
        String operand = "";

        // Two-character operators are tested first so that ">=5" splits into ">=" and "5", not ">"
        // and "=5".
        if (criterion.startsWith(">=") || criterion.startsWith("<=") || criterion.startsWith("<>")) {
            operator = criterion.substring(0, 2);
            operand = criterion.substring(2);
        } else if (criterion.startsWith(">") || criterion.startsWith("<") || criterion.startsWith("=")) {
            operator = criterion.substring(0, 1);
            operand = criterion.substring(1);
        }

        // If both sides parse as doubles they are compared numerically, e.g. "12.0" against ">9"
        // gives 12 > 9, true. If either parse fails, the catch falls back to lexicographic String
        // comparison, so "b" satisfies ">a".
        try {
            double valNum = Double.parseDouble(value);
            double crNum = Double.parseDouble(operand);

            switch (operator) {
                case ">":
                    return valNum > crNum;
                case "<":
                    return valNum < crNum;
                case "=":
                    return valNum == crNum;
                case ">=":
                    return valNum >= crNum;
                case "<=":
                    return valNum <= crNum;
                case "<>":
                    return valNum != crNum;
            }
        } catch (NumberFormatException e) {
            switch (operator) {
                case ">":
                    return value.compareTo(operand) > 0;
                case "<":
                    return value.compareTo(operand) < 0;
                case "=":
                    return value.equals(operand);
                case ">=":
                    return value.compareTo(operand) >= 0;
                case "<=":
                    return value.compareTo(operand) <= 0;
                case "<>":
                    return !value.equals(operand);
            }
        }

        return false;
    }

    /**
     * The whole criterion is quoted as a literal. Each ? then closes the quote, inserts any single
     * character and reopens it, and each * inserts any run of characters. The anchors force a full
     * match, so "a*c" matches "abc" and "ac" but not "abcd".
     */
    private static boolean matchWithWildcards(String value, String criterion) {
        String pattern = "^" + Pattern.quote(criterion).replace("?", "\\E.\\Q").replace("*", "\\E.*\\Q") + "$";
        return Pattern.matches(pattern, value);
    }


}
