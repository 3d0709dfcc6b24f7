/*
 * Describes a named variable qualified by a worksheet range prefix, with both parts required and
 * fixed after construction. Jackson builds and writes it through the two annotated properties.
 * Cell-oriented operations from the Reference contract are neutral here: it has no start cell, and
 * adding an address leaves it unchanged.
 */
package com.brinotia.scomponents.services.formulas.expr.eval.ref;

import com.brinotia.scomponents.services.model.PrintContext;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonIgnore;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Класс для хранения ссылочной переменной
 */
public class VariableReference implements Reference {

    /**
     * Диапазон, к которой имеет отношение ссылка
     */
    private final WorksheetRange prefix;

    /**
     * Строка описывающая ссылку.
     */
    private final String variable;

    /**
     * Both parts are mandatory, including when Jackson deserializes through this creator; a
     * missing prefix or variable throws IllegalArgumentException.
     */
    @JsonCreator
    public VariableReference(@JsonProperty("prefix") WorksheetRange prefix,
                             @JsonProperty("variable") String variable) {
        if(prefix == null || variable == null) {
            throw new IllegalArgumentException();
        }

        this.prefix = prefix;
        this.variable = variable;
    }

    @Override
    public <TResult> TResult acceptVisitor(Visitor<TResult> visitor) {
        return visitor.visitVariable(this);
    }

    @Override
    public Reference withPrefix(WorksheetRange prefix) {
        // Returns a new instance rather than changing this one; the variable name is kept and only
        // the prefix is swapped. A null prefix throws from the constructor.
        return new VariableReference(prefix, variable);
    }

    @Override
    @JsonProperty("prefix")
    public WorksheetRange getPrefix() {
        return prefix;
    }

    @JsonProperty("variable")
    public String getVariable() {
        return variable;
    }

    @Override
    @JsonIgnore
    public CellAddress getFrom() {
        // A variable has no start cell, so this returns null. The JsonIgnore keeps that null out
        // of the serialized form.
        return null;
    }

    @Override
    public VariableReference add(CellAddress address) {
        // A null address is rejected. Any other address is ignored and the same instance is
        // returned, because a variable's position does not shift.
        if(address == null) {
            throw new IllegalArgumentException();
        }
        return this;
    }

    @Override
    public String print(
            PrintContext options,
            @Nullable String sheetName,
            boolean absolute,
            int row,
            int col) {
        // The absolute flag and the row and column offsets play no part here. The text is the
        // prefix's formula form followed directly by the variable name, with no separator.
        return prefix.toFormula(options, sheetName) +
                variable;
    }

    @Override
    public String toString() {
        // Uses the prefix's own toString rather than toFormula, so this form can differ from
        // print.
        return prefix +
                variable;
    }
}
