/*
 * Sums the cells of a sum range whose matching cells in a criteria range satisfy a criterion, in
 * the manner of a spreadsheet SUMIF. evaluate reads the criteria range, the criterion and an
 * optional sum range, and resolves both ranges through the EvalContext. For each criteria cell
 * that passes matchesCriterion, it adds the numeric value at the same position in the sum range.
 * matchesCriterion picks operator comparison, wildcard matching or plain equality from the shape
 * of the criterion string. When either range is not a reference, the result is 0.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.statistical;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.ArgumentConstants;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionDefinition;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ConstEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.TableEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ValueExpr;
import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class SumIf extends FunctionDefinition<Object, Object> {

    private static final long serialVersionUID = 1L;

    public SumIf() {
        super(DefaultType.NUMERIC, ArgumentConstants.numbers);
        // Two arguments mean criteria range and criterion; a third names a separate range to sum.
        setMinAndMaxArgumentsCount(2, 3);
    }

    @Override
    public EvalExpr reduce(EvalContext context, Collection<EvalExpr> exprs) {
        // Reduction is routed straight to evaluate, so reducing a SUMIF call always runs the full
        // evaluation below and yields a numeric constant.
        return evaluate(context, exprs);
    }

    @Override
    protected EvalExpr evaluate(EvalContext context, Collection<EvalExpr> exprs) {
        // Rejects fewer than 2 or more than 3 arguments before the iterator is advanced, so the
        // two unconditional next() calls below cannot run past the end.
        validateArgsCount(exprs.size(), 2, 3);
        Iterator<EvalExpr> iterator = exprs.iterator();
        EvalExpr firstExpr = iterator.next();
        EvalExpr secondExpr = iterator.next();

        // With only two arguments the criteria range is also the summed range, e.g. SUMIF(A1:A5,
        // ">3") adds the A cells greater than 3.
        EvalExpr thirdExpr = firstExpr;

        if (iterator.hasNext()) {
            thirdExpr = iterator.next();
        }

        // The criterion is reduced once and compared as the string form of its reduced value.
        String criteria = (String.valueOf(secondExpr.reduce(context)));

        double result = 0;
        // Only reference arguments are evaluated; a literal criteria or sum range makes the call
        // return 0 at the final else.
        if (firstExpr instanceof RefEvalExpr && thirdExpr instanceof RefEvalExpr) {

            ValueExpr firstValue = context.resolveReference(((RefEvalExpr) firstExpr).getReference());
            ValueExpr thirdValue = context.resolveReference(((RefEvalExpr) thirdExpr).getReference());

            List<Double> values = new ArrayList<Double>(Collections.emptyList());

            if (firstValue instanceof TableEvalExpr) {

                TableEvalExpr<?> firstEvalExpr = (TableEvalExpr<?>) firstValue;

                // Walks rows 0 to maxRow()-1; streamRow(i, 0) yields that row's entries keyed by
                // column, and finalI copies the loop index so the lambda can capture it.
                for (int i = 0; i < firstEvalExpr.maxRow(); i++) {
                    int finalI = i;
                    firstEvalExpr.streamRow(i, 0).forEach(tEntry -> {
                        Integer column = tEntry.getKey();
                        ValueExpr value = tEntry.getValue();
                        // The sum cell is fetched from the third range using the entry's column
                        // and the current row index, so the two ranges are read position by
                        // position; the cast requires thirdValue to be a table as well.
                        EvalExpr res = ((TableEvalExpr) thirdValue).get(column, finalI, 0);
                        if (matchesCriterion(String.valueOf(value), criteria)) {
                            // Blank sum cells are skipped before parsing, and text that
                            // Double.parseDouble rejects is dropped by the catch, so neither adds
                            // to the total.
                            if (res.reduce(context).getType() != DefaultType.BLANK) {
                                try {
                                    values.add(Double.parseDouble(res.reduce(context).toString()));
                                } catch (NumberFormatException e) {
                                    // text cells are ignored
                                }
                            }
                        }
                    });
                }
                // Totals the collected matches; with no matches result stays 0.
                for (Double value : values) {
                    result += value;
                }
            } else {
                // The criteria reference resolved to a single value, so it is tested once; when
                // the sum reference is a table, only its first cell is used.
                if (thirdValue instanceof TableEvalExpr) {
                    if (matchesCriterion(String.valueOf(firstExpr.reduce(context)), criteria)) {
                        // A blank first sum cell yields 0 instead of being parsed.
                        if (((TableEvalExpr) thirdValue).getFirst().reduce(context).getType() == DefaultType.BLANK) {
                            return new ConstEvalExpr<>(result, DefaultType.NUMERIC);
                        }
                        result = (Double.parseDouble(String.valueOf(((TableEvalExpr) thirdValue).getFirst().reduce(context))));
                    }
                } else {
                    // Both references are single values: the sum cell's value is the result when
                    // the criterion holds, otherwise 0.
                    if (matchesCriterion(String.valueOf(firstExpr.reduce(context)), criteria)) {
                        result = (Double.parseDouble(String.valueOf(thirdExpr.reduce(context))));
                    }
                }
            }
        } else {
            return new ConstEvalExpr<>(0, DefaultType.NUMERIC);
        }
        return new ConstEvalExpr<>(result, DefaultType.NUMERIC);
    }

    private static boolean matchesCriterion(String value, String criteria) {
        // An operator prefix wins over wildcards, so ">a*" compares against the literal text "a*"
        // rather than a pattern.
        if (criteria.startsWith(">") || criteria.startsWith("<") || criteria.startsWith("=")) {
            return compareWithOperator(value, criteria);
        } else if (criteria.contains("*") || criteria.contains("?")) {
            return matchWithWildcards(value, criteria);
        } else {
            // Plain equality strips a trailing ".0" from both sides so a number rendered as "5.0"
            // equals a criterion of "5"; otherwise the comparison is exact and case-sensitive.
            if (value.endsWith(".0"))
                value = value.substring(0, value.length() - 2);
            if (criteria.endsWith(".0"))
                criteria = criteria.substring(0, criteria.length() - 2);
            return value.equals(criteria);
        }
    }

    private static boolean compareWithOperator(String value, String criteria) {
        String operator = "";
        String criteriaValue = "";

        // Two-character operators are tested first, otherwise ">=10" would be read as ">" with
        // operand "=10"; e.g. "<>7" gives operator "<>" and criteriaValue "7".
        if (criteria.startsWith(">=") || criteria.startsWith("<=") || criteria.startsWith("<>")) {
            operator = criteria.substring(0, 2);
            criteriaValue = criteria.substring(2);
        } else if (criteria.startsWith(">") || criteria.startsWith("<") || criteria.startsWith("=")) {
            operator = criteria.substring(0, 1);
            criteriaValue = criteria.substring(1);
        }

        try {
            // Both sides must parse as numbers for a numeric comparison; if either fails, the
            // catch compares them as strings instead.
            double num1 = Double.parseDouble(value);
            double num2 = Double.parseDouble(criteriaValue);

            switch (operator) {
                case ">":
                    return num1 > num2;
                case "<":
                    return num1 < num2;
                case ">=":
                    return num1 >= num2;
                case "<=":
                    return num1 <= num2;
                case "=":
                    return num1 == num2;
                case "<>":
                    return num1 != num2;
            }
        } catch (NumberFormatException e) {
            // Text comparison uses String.compareTo, which is lexicographic and case-sensitive, so
            // "b" > "a" holds but "B" > "a" does not.
            switch (operator) {
                case ">":
                    return value.compareTo(criteriaValue) > 0;
                case "<":
                    return value.compareTo(criteriaValue) < 0;
                case ">=":
                    return value.compareTo(criteriaValue) >= 0;
                case "<=":
                    return value.compareTo(criteriaValue) <= 0;
                case "=":
                    return value.equals(criteriaValue);
                case "<>":
                    return !value.equals(criteriaValue);
            }
        }

        // Reached only when no case above returned; matchesCriterion calls this only for criteria
        // starting with >, < or =, which always set one of the six operators.
        return false;
    }

    /**
     * The whole value must match, e.g. "a?c*" becomes ^a.c.*$ and matches "abcd" but not "xabc"; *
     * and ? are left out of the escape set so they survive as wildcards, and matching is
     * case-sensitive.
     */
    private static boolean matchWithWildcards(String value, String criteria) {
        // Escape regex special characters, then turn ? and * into wildcards
        String regex = "^" + criteria.replaceAll("([\\\\^$+\\.()\\[\\]{}|])", "\\\\$1")
                .replace("?", ".").replace("*", ".*") + "$";
        return Pattern.matches(regex, value);
    }
}
