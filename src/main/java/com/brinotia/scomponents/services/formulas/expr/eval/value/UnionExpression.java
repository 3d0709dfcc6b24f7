/*
 * Evaluates each member expression in order and gathers every resulting value into one flat list.
 * A table result contributes all its cells, and any other result contributes itself. The list is
 * returned as a one-worksheet, one-row table.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.value;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.formulas.expr.ExprVisitor;
import com.brinotia.scomponents.services.formulas.expr.EvalContext;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class UnionExpression implements EvalExpr {

    private final List<EvalExpr> expressions;

    @JsonCreator
    public UnionExpression(@JsonProperty("expressions") List<EvalExpr> expressions) {
        this.expressions = expressions;
    }

    @Override
    public <R> R accept(ExprVisitor<R> visitor) {
        return visitor.visitUnion(this);
    }

    @Override
    public ValueExpr reduce(EvalContext evalContext) {
        List<ValueExpr> result = new ArrayList<>();
        for(EvalExpr expr : expressions) {
            ValueExpr v = expr.reduce(evalContext);
            if(v instanceof TableEvalExpr) {
                // Tables are flattened through their stream, so their cells appear in the order
                // that stream yields them.
                result.addAll((List) ((TableEvalExpr) v).stream().collect(Collectors.toList()));
            } else {
                result.add(v);
            }
        }

        // The result always has a single worksheet with a single row. For example, a 2x2 table
        // followed by one scalar gives a row of 5 cells.
        return new TableListEvalExpr(Collections.singletonList(Collections.singletonList(result)));
    }

    @JsonProperty("expressions")
    public List<EvalExpr> getExpressions() {
        return expressions;
    }

    @Override
    public String toString() {
        // Renders the members in braces, separated by commas, as in "{a, b}".
        return "{" + expressions.stream().map(Object::toString).collect(Collectors.joining(", ")) + "}";
    }
}
