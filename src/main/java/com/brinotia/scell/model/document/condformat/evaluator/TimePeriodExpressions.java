/*
 * Builds one fixed spreadsheet-formula expression tree for each time-period condition, written
 * against a relative reference to the cell being evaluated, so one shared tree can be evaluated at
 * any cell. The public constants combine parts from three private holders: Constants for numeric
 * literals and the cell reference, SimpleFunctions for single function calls, and
 * BinaryExpressions for arithmetic differences and comparisons. All trees are created once, when
 * the enums are first loaded, and their subtrees are shared between constants. from maps a rule's
 * period to its tree, and the tree is then evaluated as a boolean.
 */
package com.brinotia.scell.model.document.condformat.evaluator;

import com.brinotia.scomponents.services.condformat.TimePeriodRule;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.FunctionEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Edate;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Month;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Today;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Weekday;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.date.Year;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.logical.And;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.Floor;
import com.brinotia.scomponents.services.formulas.expr.eval.functions.impl.math.RoundDown;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ArithmeticOperator;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ComparisonOperation;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellAddress;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellRefEvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.CellReference;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.RelRefCoord;
import com.brinotia.scomponents.services.formulas.expr.eval.ref.WorksheetRange;
import com.brinotia.scomponents.services.formulas.expr.eval.value.BinaryExpression;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ConstEvalExpr;

import java.util.Arrays;
import java.util.Collections;

/**
 * Each constant holds a boolean formula, built from the private parts further down this file, that
 * is true when the current cell's date falls in that period.
 */
public enum TimePeriodExpressions {
    /**
     * Holds when FLOOR(cell, 1) = TODAY(), so the cell's date, rounded down to significance 1,
     * must equal today's date.
     */
    TODAY(new BinaryExpression<>(
            SimpleFunctions.FLOOR.getEvalExpr(),
            SimpleFunctions.TODAY.getEvalExpr(),
            ComparisonOperation.EQUAL
    )),
    /**
     * Same as TODAY, but the date must equal TODAY() - 1; TOMORROW below uses TODAY() + 1.
     */
    YESTERDAY(new BinaryExpression<>(
            SimpleFunctions.FLOOR.getEvalExpr(),
            BinaryExpressions.YESTERDAY.getEvalExpr(),
            ComparisonOperation.EQUAL
    )),
    TOMORROW(new BinaryExpression<>(
            SimpleFunctions.FLOOR.getEvalExpr(),
            BinaryExpressions.TOMORROW.getEvalExpr(),
            ComparisonOperation.EQUAL
    )),
    /**
     * AND of TODAY() - FLOOR(cell, 1) <= 6 and FLOOR(cell, 1) <= TODAY(), so the difference d =
     * today minus the cell's date must lie from 0 to 6, seven days that include today.
     */
    LAST_7_DAYS(new FunctionEvalExpr<>(
            new And(),
            Arrays.asList(
                    BinaryExpressions.LEFT_7_DAYS.getEvalExpr(),
                    BinaryExpressions.RIGHT_7_DAYS.getEvalExpr()
            )
    )),
    /**
     * The month and the year must both equal today's; comparing months alone would also match the
     * same month in any other year.
     */
    THIS_MONTH(new FunctionEvalExpr<>(
            new And(),
            Arrays.asList(
                    BinaryExpressions.THIS_MONTH_LEFT.getEvalExpr(),
                    BinaryExpressions.THIS_MONTH_RIGHT.getEvalExpr()
            )
    )),
    /**
     * Month and year are both taken from EDATE(TODAY(), -1), so the year moves with the month; for
     * example, a date in January matches December of the previous year.
     */
    LAST_MONTH(new FunctionEvalExpr<>(
            new And(),
            Arrays.asList(
                    BinaryExpressions.LAST_MONTH_LEFT.getEvalExpr(),
                    BinaryExpressions.LAST_MONTH_RIGHT.getEvalExpr()
            )
    )),
    NEXT_MONTH(new FunctionEvalExpr<>(
            new And(),
            Arrays.asList(
                    BinaryExpressions.NEXT_MONTH_LEFT.getEvalExpr(),
                    BinaryExpressions.NEXT_MONTH_RIGHT.getEvalExpr()
            )
    )),
    /**
     * With w = WEEKDAY(TODAY()) and d = TODAY() - ROUNDDOWN(cell, 0), both d <= w - 1 and -d <= 7
     * - w must hold; for w = 3 the cell may lie from 2 days before today to 4 days after, seven
     * days in all.
     */
    THIS_WEEK(new FunctionEvalExpr<>(
            new And(),
            Arrays.asList(
                    BinaryExpressions.THIS_WEEK_LEFT.getEvalExpr(),
                    BinaryExpressions.THIS_WEEK_RIGHT.getEvalExpr()
            )
    )),
    /**
     * Holds when d >= w and d < w + 7; for w = 3 that means 3 to 9 days before today, which starts
     * right where THIS_WEEK ends.
     */
    LAST_WEEK(new FunctionEvalExpr<>(
            new And(),
            Arrays.asList(
                    BinaryExpressions.LAST_WEEK_LEFT.getEvalExpr(),
                    BinaryExpressions.LAST_WEEK_RIGHT.getEvalExpr()
            )
    )),
    /**
     * Holds when -d > 7 - w and -d < 15 - w; for w = 3 that means 5 to 11 days after today, which
     * starts right after THIS_WEEK's last day, 4 days ahead.
     */
    NEXT_WEEK(new FunctionEvalExpr<>(
            new And(),
            Arrays.asList(
                    BinaryExpressions.NEXT_WEEK_LEFT.getEvalExpr(),
                    BinaryExpressions.NEXT_WEEK_RIGHT.getEvalExpr()
            )
    ));

    private final EvalExpr evalExpr;

    TimePeriodExpressions(EvalExpr evalExpr) {
        this.evalExpr = evalExpr;
    }

    public EvalExpr getEvalExpr() {
        return evalExpr;
    }

    /**
     * Each period maps to the constant of the same name. A period with no case throws
     * IllegalArgumentException, and a null period throws NullPointerException at the switch.
     */
    public static TimePeriodExpressions from(TimePeriodRule.TimePeriod period) {
        switch (period) {
            case TODAY:
                return TODAY;
            case YESTERDAY:
                return YESTERDAY;
            case TOMORROW:
                return TOMORROW;
            case LAST_7_DAYS:
                return LAST_7_DAYS;
            case THIS_WEEK:
                return THIS_WEEK;
            case NEXT_WEEK:
                return NEXT_WEEK;
            case LAST_WEEK:
                return LAST_WEEK;
            case THIS_MONTH:
                return THIS_MONTH;
            case NEXT_MONTH:
                return NEXT_MONTH;
            case LAST_MONTH:
                return LAST_MONTH;
            default:
                throw new IllegalArgumentException("Unknown TimePeriod: " + period);
        }
    }

    /**
     * Literals shared by the formulas: ONE is the FLOOR significance, the EDATE step and the
     * one-day offset; MINUS_ONE steps EDATE back one month; ZERO is the ROUNDDOWN digit count; SIX
     * and FIFTEEN are the bounds for the last seven days and next week.
     */
    private static final class Constants {
        // Relative reference (0, 0) to the cell being evaluated
        public static final CellRefEvalExpr CELL_VALUE = new CellRefEvalExpr(
                new CellReference(
                        WorksheetRange.EMPTY,
                        new CellAddress(new RelRefCoord(0), new RelRefCoord(0))
                )
        );

        public static final EvalExpr MINUS_ONE = ConstEvalExpr.num(-1);
        public static final EvalExpr ZERO = ConstEvalExpr.num(0);
        public static final EvalExpr ONE = ConstEvalExpr.num(1);
        public static final EvalExpr SIX = ConstEvalExpr.num(6);
        public static final EvalExpr SEVEN = ConstEvalExpr.num(7);
        public static final EvalExpr FIFTEEN = ConstEvalExpr.num(15);
    }

    /**
     * Single function calls. A constant's arguments may use constants declared above it, such as
     * TODAY, so the declaration order must stay as it is; an illegal forward reference does not
     * compile.
     */
    private enum SimpleFunctions {
        /**
         * TODAY() takes no arguments; the current date is read again each time the tree is
         * evaluated.
         */
        TODAY(new FunctionEvalExpr<>(
                new Today(),
                Collections.emptyList()
        )),

        MONTH_FROM_CELL_VALUE(new FunctionEvalExpr<>(
                new Month(),
                Collections.singletonList(Constants.CELL_VALUE)
        )),

        /**
         * CURRENT_MONTH and CURRENT_YEAR apply MONTH and YEAR to today, while the two constants
         * before them apply MONTH and YEAR to the cell itself.
         */
        CURRENT_MONTH(new FunctionEvalExpr<>(
                new Month(),
                Collections.singletonList(TODAY.getEvalExpr())
        )),

        YEAR_FROM_CELL_VALUE(new FunctionEvalExpr<>(
                new Year(),
                Collections.singletonList(Constants.CELL_VALUE)
        )),

        CURRENT_YEAR(new FunctionEvalExpr<>(
                new Year(),
                Collections.singletonList(TODAY.getEvalExpr())
        )),

        /**
         * FLOOR(cell, 1) is used by the day-based periods; the week periods use ROUND_DOWN
         * instead.
         */
        FLOOR(new FunctionEvalExpr<>(
                new Floor(),
                Arrays.asList(
                        Constants.CELL_VALUE,
                        Constants.ONE
                )
        )),

        /**
         * ROUNDDOWN(cell, 0) is the cell value with zero decimal places; every week comparison
         * works on its difference from TODAY().
         */
        ROUND_DOWN(new FunctionEvalExpr<>(
                new RoundDown(),
                Arrays.asList(
                        Constants.CELL_VALUE,
                        Constants.ZERO
                )
        )),

        /**
         * WEEKDAY gets only today's date, with no numbering-type argument, so the week bounds rest
         * on that function's default day numbering.
         */
        WEEKDAY(new FunctionEvalExpr<>(
                new Weekday(),
                Collections.singletonList(TODAY.getEvalExpr())
        )),

        /**
         * EDATE(TODAY(), -1) and EDATE(TODAY(), 1) give dates one month before and after today;
         * the month and year of those dates feed LAST_MONTH and NEXT_MONTH.
         */
        DATE_IN_LAST_MONTH(new FunctionEvalExpr<>(
                new Edate(),
                Arrays.asList(
                        TODAY.getEvalExpr(),
                        Constants.MINUS_ONE
                )
        )),

        DATE_IN_NEXT_MONTH(new FunctionEvalExpr<>(
                new Edate(),
                Arrays.asList(
                        TODAY.getEvalExpr(),
                        Constants.ONE
                )
        )),

        LAST_MONTH(new FunctionEvalExpr<>(
                new Month(),
                Collections.singletonList(DATE_IN_LAST_MONTH.getEvalExpr())
        )),

        NEXT_MONTH(new FunctionEvalExpr<>(
                new Month(),
                Collections.singletonList(DATE_IN_NEXT_MONTH.getEvalExpr())
        )),

        LAST_MONTH_YEAR(new FunctionEvalExpr<>(
                new Year(),
                Collections.singletonList(DATE_IN_LAST_MONTH.getEvalExpr())
        )),

        NEXT_MONTH_YEAR(new FunctionEvalExpr<>(
                new Year(),
                Collections.singletonList(DATE_IN_NEXT_MONTH.getEvalExpr())
        ));

        private final EvalExpr evalExpr;

        SimpleFunctions(EvalExpr evalExpr) {
            this.evalExpr = evalExpr;
        }

        public EvalExpr getEvalExpr() {
            return evalExpr;
        }
    }

    /**
     * Differences and comparisons. The constructor takes left operand, right operand, then
     * operator, so YESTERDAY is TODAY() - 1. Constants used by later ones must stay declared above
     * them.
     */
    private enum BinaryExpressions {
        YESTERDAY(new BinaryExpression<>(
                SimpleFunctions.TODAY.getEvalExpr(),
                Constants.ONE,
                ArithmeticOperator.SUBTRACTION
        )),

        TOMORROW(new BinaryExpression<>(
                SimpleFunctions.TODAY.getEvalExpr(),
                Constants.ONE,
                ArithmeticOperator.ADDITION
        )),

        /**
         * TODAY_SUB_ROUND_DOWN is how many days the cell lies before today; ROUND_DOWN_SUB_TODAY
         * below is the same gap, counted forward from today.
         */
        TODAY_SUB_ROUND_DOWN(new BinaryExpression<>(
                SimpleFunctions.TODAY.getEvalExpr(),
                SimpleFunctions.ROUND_DOWN.getEvalExpr(),
                ArithmeticOperator.SUBTRACTION
        )),

        ROUND_DOWN_SUB_TODAY(new BinaryExpression<>(
                SimpleFunctions.ROUND_DOWN.getEvalExpr(),
                SimpleFunctions.TODAY.getEvalExpr(),
                ArithmeticOperator.SUBTRACTION
        )),

        /**
         * The four weekday terms are the bounds of the week windows: w - 1 and 7 - w limit this
         * week, w + 7 limits last week, and 15 - w limits next week.
         */
        WEEKDAY_SUB_ONE(new BinaryExpression<>(
                SimpleFunctions.WEEKDAY.getEvalExpr(),
                Constants.ONE,
                ArithmeticOperator.SUBTRACTION
        )),

        WEEKDAY_ADD_SEVEN(new BinaryExpression<>(
                SimpleFunctions.WEEKDAY.getEvalExpr(),
                Constants.SEVEN,
                ArithmeticOperator.ADDITION
        )),

        FIFTEEN_SUB_WEEKDAY(new BinaryExpression<>(
                Constants.FIFTEEN,
                SimpleFunctions.WEEKDAY.getEvalExpr(),
                ArithmeticOperator.SUBTRACTION
        )),

        SEVEN_SUB_WEEKDAY(new BinaryExpression<>(
                Constants.SEVEN,
                SimpleFunctions.WEEKDAY.getEvalExpr(),
                ArithmeticOperator.SUBTRACTION
        )),

        /**
         * The left side is itself a nested subtraction, TODAY() - FLOOR(cell, 1), compared with
         * SIX; it is not one of the named constants.
         */
        LEFT_7_DAYS(new BinaryExpression<>(
                new BinaryExpression<>(
                        SimpleFunctions.TODAY.getEvalExpr(),
                        SimpleFunctions.FLOOR.getEvalExpr(),
                        ArithmeticOperator.SUBTRACTION
                ),
                Constants.SIX,
                ComparisonOperation.LESS_EQUAL
        )),

        RIGHT_7_DAYS(new BinaryExpression<>(
                SimpleFunctions.FLOOR.getEvalExpr(),
                SimpleFunctions.TODAY.getEvalExpr(),
                ComparisonOperation.LESS_EQUAL
        )),

        THIS_MONTH_LEFT(new BinaryExpression<>(
                SimpleFunctions.MONTH_FROM_CELL_VALUE.getEvalExpr(),
                SimpleFunctions.CURRENT_MONTH.getEvalExpr(),
                ComparisonOperation.EQUAL
        )),

        THIS_MONTH_RIGHT(new BinaryExpression<>(
                SimpleFunctions.YEAR_FROM_CELL_VALUE.getEvalExpr(),
                SimpleFunctions.CURRENT_YEAR.getEvalExpr(),
                ComparisonOperation.EQUAL
        )),

        LAST_MONTH_LEFT(new BinaryExpression<>(
                SimpleFunctions.MONTH_FROM_CELL_VALUE.getEvalExpr(),
                SimpleFunctions.LAST_MONTH.getEvalExpr(),
                ComparisonOperation.EQUAL
        )),

        LAST_MONTH_RIGHT(new BinaryExpression<>(
                SimpleFunctions.YEAR_FROM_CELL_VALUE.getEvalExpr(),
                SimpleFunctions.LAST_MONTH_YEAR.getEvalExpr(),
                ComparisonOperation.EQUAL
        )),

        NEXT_MONTH_LEFT(new BinaryExpression<>(
                SimpleFunctions.MONTH_FROM_CELL_VALUE.getEvalExpr(),
                SimpleFunctions.NEXT_MONTH.getEvalExpr(),
                ComparisonOperation.EQUAL
        )),

        NEXT_MONTH_RIGHT(new BinaryExpression<>(
                SimpleFunctions.YEAR_FROM_CELL_VALUE.getEvalExpr(),
                SimpleFunctions.NEXT_MONTH_YEAR.getEvalExpr(),
                ComparisonOperation.EQUAL
        )),

        /**
         * THIS_WEEK_LEFT and THIS_WEEK_RIGHT limit how far back and how far forward the cell may
         * lie from today within the current week.
         */
        THIS_WEEK_LEFT(new BinaryExpression<>(
                TODAY_SUB_ROUND_DOWN.getEvalExpr(),
                WEEKDAY_SUB_ONE.getEvalExpr(),
                ComparisonOperation.LESS_EQUAL
        )),

        THIS_WEEK_RIGHT(new BinaryExpression<>(
                ROUND_DOWN_SUB_TODAY.getEvalExpr(),
                SEVEN_SUB_WEEKDAY.getEvalExpr(),
                ComparisonOperation.LESS_EQUAL
        )),

        /**
         * LAST_WEEK uses a bound that includes its start (GREATER_EQUAL) and one that excludes its
         * end (LESS), so the range is exactly seven whole days.
         */
        LAST_WEEK_LEFT(new BinaryExpression<>(
                TODAY_SUB_ROUND_DOWN.getEvalExpr(),
                SimpleFunctions.WEEKDAY.getEvalExpr(),
                ComparisonOperation.GREATER_EQUAL
        )),

        LAST_WEEK_RIGHT(new BinaryExpression<>(
                TODAY_SUB_ROUND_DOWN.getEvalExpr(),
                WEEKDAY_ADD_SEVEN.getEvalExpr(),
                ComparisonOperation.LESS
        )),

        /**
         * NEXT_WEEK excludes both of its ends, GREATER than 7 - w and LESS than 15 - w, which for
         * whole days gives seven days.
         */
        NEXT_WEEK_LEFT(new BinaryExpression<>(
                ROUND_DOWN_SUB_TODAY.getEvalExpr(),
                SEVEN_SUB_WEEKDAY.getEvalExpr(),
                ComparisonOperation.GREATER
        )),

        NEXT_WEEK_RIGHT(new BinaryExpression<>(
                ROUND_DOWN_SUB_TODAY.getEvalExpr(),
                FIFTEEN_SUB_WEEKDAY.getEvalExpr(),
                ComparisonOperation.LESS
        ));

        private final EvalExpr evalExpr;

        BinaryExpressions(EvalExpr evalExpr) {
            this.evalExpr = evalExpr;
        }

        public EvalExpr getEvalExpr() {
            return evalExpr;
        }
    }
}
