/*
 * Evaluates a brace-delimited array literal into a table value. It reduces every element
 * expression in order, row by row, and hands the resulting rows to TableListEvalExpr. Reduction is
 * eager: every element is evaluated before the table is built.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.value;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.formulas.expr.EvalContext;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Класс, описывающий формулы в фигурных скобках
 * Содержит список выражений. Которые могут быть явными выражениями, или массивами формул, разделенных запятой.
 * Вычисляется в отдельную таблицу построчными проходом
 * expressions = [any, ...]
 */
public class ArrayExpression implements EvalExpr {
    /**
     * Outer list holds the rows and each inner list holds that row's element expressions, in
     * source order.
     */
    private final List<List<EvalExpr>> expressions;

    @JsonCreator
    public ArrayExpression(@JsonProperty("expressions") List<List<EvalExpr>> expressions) {
        this.expressions = expressions;
    }

    /**
     * The reduced rows become the only element of a single-element outer list. For example, [[a,
     * b], [c]] is passed on as one entry holding [[va, vb], [vc]].
     */
    @Override
    public ValueExpr reduce(EvalContext context) {
        //list is immutable
        return new TableListEvalExpr(Collections.singletonList(expressions.stream().
                                                                map(list -> reduceRow(context, list))
                                                                .collect(Collectors.toList()))
                                                                );
    }

    /**
     * Builds a fresh mutable LinkedList per row. The original expressions are never modified, and
     * an exception from any element aborts the whole reduction.
     */
    private static List<ValueExpr> reduceRow(EvalContext context, List<EvalExpr> list) {
        List<ValueExpr> newList = new LinkedList<>();
        for(EvalExpr ee: list) {
            newList.add(ee.reduce(context));
        }

        return newList;
    }


    @Override
    public Object accept(ExprVisitor visitor) {
        return visitor.visitArray(this);
    }

    @JsonProperty("expressions")
    public List<List<EvalExpr>> getExpressions() {
        return expressions;
    }

    @Override
    public String toString() {
        // Rows are printed with List.toString, so [[x, y], [z]] renders as {[x, y], [z]} using
        // each element's toString.
        return "{"+
                expressions.stream().map(List::toString).collect(Collectors.joining(", ")) +
                '}';
    }
}
