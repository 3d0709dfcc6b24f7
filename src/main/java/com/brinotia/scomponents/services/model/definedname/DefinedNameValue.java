/*
 * Immutable, serializable value of a defined name: a required parsed expression plus an optional
 * comment. getExpression, getFormula and getContent are three names for the same stored
 * expression.
 */
package com.brinotia.scomponents.services.model.definedname;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;
import com.brinotia.scomponents.services.model.SerializableObject;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * What a defined name refers to: a parsed expression, with an optional comment.
 */
public final class DefinedNameValue implements SerializableObject {
    private static final long serialVersionUID = 7359785404373405327L;

    private final EvalExpr expression;
    @Nullable
    private final String comment;

    public DefinedNameValue(EvalExpr expression, @Nullable String comment) {
        // A null expression fails here with NullPointerException; a null comment is allowed.
        this.expression = Objects.requireNonNull(expression, "The expression argument can not be null");
        this.comment = comment;
    }

    public EvalExpr getExpression() {
        return expression;
    }

    public EvalExpr getFormula() {
        return expression;
    }

    /** The expression the name stands for. */
    public EvalExpr getContent() {
        return expression;
    }

    @Nullable
    public String getComment() {
        return comment;
    }

    /**
     * Returns a new value that keeps this comment and leaves the receiver unchanged, so the name
     * can be repointed without losing its note.
     */
    public DefinedNameValue withExpression(EvalExpr newExpression) {
        return new DefinedNameValue(newExpression, comment);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DefinedNameValue)) return false;
        DefinedNameValue that = (DefinedNameValue) o;
        // The comment takes part in equality, so two names with the same expression but different
        // comments are not equal.
        return expression.equals(that.expression) && Objects.equals(comment, that.comment);
    }

    @Override
    public int hashCode() {
        return Objects.hash(expression, comment);
    }
}
