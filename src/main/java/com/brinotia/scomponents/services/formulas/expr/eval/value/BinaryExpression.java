/*
 * Evaluates a binary operation such as A1 + C2 on two sub-expressions and spreads it over table
 * values cell by cell. reduce evaluates both sides, works out the result type, converts each side
 * to the operation's argument type, then picks a helper by which sides are tables. Every path
 * except the empty-equals-zero shortcut ends in reduceScalars, which passes errors through, turns
 * division by zero into DIV0, or else wraps operation.eval in a constant. Jackson builds and
 * writes the node through the left, right and operation properties.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.value;

import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ArithmeticOperator;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.BinaryOperation;
import com.brinotia.scomponents.services.formulas.expr.eval.operations.ComparisonOperation;
import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.formulas.expr.EvalContext;
import com.brinotia.scomponents.services.formulas.expr.types.DefaultType;
import com.brinotia.scomponents.services.formulas.expr.types.Type;
import com.brinotia.scomponents.services.model.value.ErrorType;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Класс, содержащий понятие бинарной операции (к примеру A1 + C2)
 */
public class BinaryExpression<I, O> implements EvalExpr {
    protected final EvalExpr left;
    protected final EvalExpr right;
    protected final BinaryOperation<I, O> operation;

    @JsonCreator
    public BinaryExpression(@JsonProperty("left") EvalExpr left,
                            @JsonProperty("right") EvalExpr right,
                            @JsonProperty("operation") BinaryOperation<I, O> operation) {
        this.left = left;
        this.right = right;
        this.operation = operation;
    }

    @Override
    public ValueExpr<?> reduce(EvalContext context) {
        final ValueExpr<?> l = left.reduce(context);
        final ValueExpr<?> r = right.reduce(context);

        // Проверяем наличие колонок или строк в вычисляемом выражении
        Type lType = l instanceof TableEvalExpr? ((TableEvalExpr) l).getFirst().reduce(context).getType(): l.getType();
        // A table side takes its type from its first element alone, so the other cells of a table
        // do not affect the result type.
        Type rType = r instanceof TableEvalExpr? ((TableEvalExpr) r).getFirst().reduce(context).getType(): r.getType();

        // The result type comes from resolveByPriority, which gets the operation's declared result
        // type and both operand types.
        final Type resultType = Type.resolveByPriority(operation.getResultType(), lType, rType);
        // Tables are converted element by element through map, and scalars are converted directly,
        // so later steps see values already in the argument type.
        final ValueExpr lArg = l instanceof TableEvalExpr? ((TableEvalExpr) l).map(o -> ((ValueExpr) o).convert(operation.getArgType())) :
                l.convert(operation.getArgType());
        final ValueExpr rArg = r instanceof TableEvalExpr? ((TableEvalExpr) r).map(o -> ((ValueExpr) o).convert(operation.getArgType())) :
                r.convert(operation.getArgType());

        // An EQUAL whose left side converts to an empty string and whose right side is the number
        // 0 (checked with MathUtils.doubleEquals) gives true at once. For example, an empty A1 in
        // A1 = 0 yields true.
        if (operation == ComparisonOperation.EQUAL && lArg.getValue().toString().isEmpty() && rType == DefaultType.NUMERIC
                && rArg.getValue() instanceof Double && MathUtils.doubleEquals((Double)rArg.getValue(), 0.0)) {
            return new ConstEvalExpr<>(true, resultType);
        }

        else if (lArg instanceof TableEvalExpr && rArg instanceof TableEvalExpr) {
            return reduceVectors((TableEvalExpr)lArg, (TableEvalExpr)rArg, resultType, context);
        } else if (lArg instanceof TableEvalExpr) {
            return reduceVectorScalars((TableEvalExpr) lArg, rArg, resultType);
        } else if (rArg instanceof TableEvalExpr) {
            return reduceScalarVector(lArg, (TableEvalExpr) rArg, resultType);
        } else {
            return reduceScalars(lArg, rArg, resultType);
        }

    }

    /**
     * The loops run to the larger extent of each of row, column and sheet. For example, tables of
     * 2x3 and 3x1 give 3 rows by 3 columns. Each cell pair is reduced and then combined by
     * reduceScalars.
     */
    private ValueExpr<?> reduceVectors(TableEvalExpr l, TableEvalExpr r, Type resultType, EvalContext context) {
        int maxRow = Math.max(l.maxRow(), r.maxRow());
        int maxCol = Math.max(l.maxCol(), r.maxCol());
        int maxSheets = Math.max(l.worksheets(), r.worksheets());
        // create mutable list
        TableListEvalExpr result = new TableListEvalExpr();

        for(int row = 0; row < maxRow; row++) {
            for(int col = 0; col < maxCol; col++) {
                for(int sheet = 0; sheet < maxSheets; sheet++) {
                    result.add(col, row, sheet,
                            reduceScalars(l.get(col, row, sheet).reduce(context),
                                          r.get(col, row, sheet).reduce(context),
                                          resultType));
                }
            }
        }

        return result;
    }

    /**
     * The table element stays the left operand, so order-sensitive operations such as subtraction
     * keep their sides.
     */
    private ValueExpr<?> reduceVectorScalars(TableEvalExpr dv, ValueExpr<I> sv, Type resultType) {
        return dv.map(o -> reduceScalars((ValueExpr) o, sv, resultType));
    }

    /**
     * The scalar stays on the left and each table element is the right operand.
     */
    private ValueExpr<?> reduceScalarVector(ValueExpr<I> sv, TableEvalExpr dv, Type resultType) {
        return dv.map(o -> reduceScalars(sv, (ValueExpr) o, resultType));
    }

    /**
     * An error on the left is returned before one on the right, so with two errors the left one
     * wins.
     */
    private ValueExpr<?> reduceScalars(ValueExpr<?> lArg, ValueExpr<?> rArg, Type resultType) {
        if (lArg.getType().equals(DefaultType.ERROR))
            return lArg;
        if (rArg.getType().equals(DefaultType.ERROR))
            return rArg;
        //catch div by zero expr
        if(operation.equals(ArithmeticOperator.DIVISION) && ((Double) rArg.getValue()).doubleValue() == 0.0) {
            // Dividing by exactly 0.0 returns a DIV0 error value and does not call eval.
            return new ErrorExpr(ErrorType.DIV0);
        } else {
            // Both values are fetched as the operation's argument type before eval. The result is
            // tagged with the resolved type, not the type eval returns.
            return new ConstEvalExpr<>(operation.eval(lArg.getValue(operation.getArgType()), rArg.getValue(operation.getArgType())), resultType);
        }
    }

    @Override
    public <R> R accept(ExprVisitor<R> visitor) {
        // Dispatches to the visitor's binary handler.
        return visitor.visitBinary(this);
    }

    @JsonProperty("left")
    public EvalExpr getLeft() {
        return left;
    }

    @JsonProperty("right")
    public EvalExpr getRight() {
        return right;
    }

    @JsonProperty("operation")
    public BinaryOperation<I, O> getOperation() {
        return operation;
    }

    @Override
    public String toString() {
        // Renders as "left sign right" with single spaces and no parentheses, so nesting is shown
        // only by each child's own toString.
        return left.toString() +
                " " +
                operation.getSign() +
                " " +
                right.toString();
    }
}
