/*
 * Holds a parsed formula expression with its auto-update and error flags, built through the create
 * factory that Jackson also uses. The with-methods return new instances instead of changing this
 * one, and each copy carries over the array area, the only field that can change after
 * construction.
 */
package com.brinotia.scomponents.services.formulas.formulamodel;

import com.brinotia.scomponents.services.formulas.expr.eval.EvalExpr;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonProperty;

public final class FormulaImpl implements Formula {
    private static final long serialVersionUID = 7864455442639259578L;

    private final EvalExpr expr;
    private final boolean isAutoUpdatable;

    private final boolean containsErrors;

    /**
     * Mutable and not a creator argument, so create leaves it null until setArrayArea runs.
     */
    private String arrayArea;

    private FormulaImpl(EvalExpr expr, boolean isAutoUpdatable, boolean containsErrors) {
        this.expr = expr;
        this.isAutoUpdatable = isAutoUpdatable;
        this.containsErrors = containsErrors;
    }

    @JsonCreator
    public static FormulaImpl create(@JsonProperty("expr") EvalExpr expr, @JsonProperty("isAutoUpdatable") boolean isAutoUpdatable, @JsonProperty("containsErrors") boolean containsErrors) {
        return new FormulaImpl(expr, isAutoUpdatable, containsErrors);
    }

    /**
     * Copies this instance's array area onto the given fresh copy and returns that copy, keeping
     * the area across with-calls.
     */
    private FormulaImpl withArrayAreaOf(FormulaImpl formula) {
        formula.arrayArea = arrayArea;
        return formula;
    }

    @Override
    public Formula withExpr(EvalExpr expr) {
        return withArrayAreaOf(new FormulaImpl(expr, isAutoUpdatable, containsErrors));
    }

    @Override
    public Formula withContent(String content) {
        return withArrayAreaOf(new FormulaImpl(expr, isAutoUpdatable, containsErrors));
    }

    @Override
    public Formula withAutoUpdatable(boolean isAutoUpdatable) {
        // The new flag replaces the old one; expr, the error flag and the array area come from
        // this instance, which stays unchanged.
        return withArrayAreaOf(new FormulaImpl(expr, isAutoUpdatable, containsErrors));
    }

    @Override
    @JsonProperty("expr")
    public EvalExpr getExpr() {
        return expr;
    }

    @Override
    @JsonProperty("isAutoUpdatable")
    public boolean isAutoUpdatable() {
        return isAutoUpdatable;
    }

    @Override
    @JsonProperty("containsErrors")
    public boolean containsErrors() {
        return containsErrors;
    }

    @Override
    @JsonProperty("arrayArea")
    public String getArrayArea() {
        return arrayArea;
    }

    @Override
    public void setArrayArea(String arrayArea) {
        this.arrayArea = arrayArea;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashing are Object's, so two formulas compare equal only when they are the
        // same instance.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
