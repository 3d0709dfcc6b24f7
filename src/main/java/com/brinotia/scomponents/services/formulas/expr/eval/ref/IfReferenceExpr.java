/*
 * An immutable-field holder of the references of an IF: the condition expression with its
 * references, and a separate list for each branch. Each of the three parts also has a boolean
 * flag. The lists are stored and returned as given, without copying.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.ref;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;

import java.util.List;

/**
 * References of an IF: those of the condition, and those of each branch, of which only one is used.
 */
public class IfReferenceExpr implements ReferenceItem {
    /**
     * The condition expression is kept next to the branch lists, so a consumer can work out which
     * of the two lists applies.
     */
    private final EvalExpr condition;
    private final List<ReferenceItem> conditionRefs;
    private final List<ReferenceItem> thenRefs;
    private final List<ReferenceItem> elseRefs;
    private final boolean direct;
    private final boolean directThen;
    private final boolean directElse;

    /**
     * The lists are not copied, so changes the caller makes to them later show through the
     * getters.
     */
    public IfReferenceExpr(EvalExpr condition, List<ReferenceItem> conditionRefs, List<ReferenceItem> thenRefs,
                           List<ReferenceItem> elseRefs, boolean direct, boolean directThen, boolean directElse) {
        this.condition = condition;
        this.conditionRefs = conditionRefs;
        this.thenRefs = thenRefs;
        this.elseRefs = elseRefs;
        this.direct = direct;
        this.directThen = directThen;
        this.directElse = directElse;
    }

    public EvalExpr getCondition() {
        return condition;
    }

    public List<ReferenceItem> getConditionRefs() {
        return conditionRefs;
    }

    public List<ReferenceItem> getThenRefs() {
        return thenRefs;
    }

    public List<ReferenceItem> getElseRefs() {
        return elseRefs;
    }

    public boolean isDirect() {
        return direct;
    }

    public boolean isDirectThen() {
        return directThen;
    }

    public boolean isDirectElse() {
        return directElse;
    }
}
