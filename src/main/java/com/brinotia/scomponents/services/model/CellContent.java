/*
 * Holds a required value and an optional formula, and is immutable: withValue and withFormula
 * return new contents. withFormula picks FormulaContent when it gets a formula and plain
 * CellContent otherwise. hasContent and isEmpty both derive from isBlank, so a subclass that
 * overrides isBlank changes all three. Jackson writes only value and formula; the derived flags
 * are ignored.
 */
package com.brinotia.scomponents.services.model;

import com.brinotia.scomponents.enums.ValueType;
import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.value.Value;

import external.com.fasterxml.jackson.annotation.JsonCreator;
import external.com.fasterxml.jackson.annotation.JsonIgnore;
import external.com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/**
 * Content of a cell: its value and, for formula cells, the formula that computes it.
 */
public class CellContent<T> implements SerializableObject {
    private static final long serialVersionUID = -6118254474712716436L;

    private final Value<T> value;
    @Nullable
    private final Formula formula;

    @JsonCreator
    public CellContent(@JsonProperty("value") Value<T> value, @JsonProperty("formula") @Nullable Formula formula) {
        // A null value fails at once with NullPointerException; a null formula is allowed and
        // means a plain cell.
        this.value = Objects.requireNonNull(value, "The value argument can not be null");
        this.formula = formula;
    }

    public CellContent(Value<T> value) {
        this(value, null);
    }

    @JsonProperty("value")
    public Value<T> getValue() {
        return value;
    }

    @Nullable
    @JsonProperty("formula")
    public Formula getFormula() {
        return formula;
    }

    @JsonIgnore
    public boolean hasFormula() {
        return formula != null;
    }

    @JsonIgnore
    public ValueType getType() {
        return value.getValueType();
    }

    @JsonIgnore
    public ValueType getValueType() {
        return value.getValueType();
    }

    @JsonIgnore
    public boolean isString() {
        return value.isString();
    }

    @JsonIgnore
    public boolean isNumeric() {
        return value.isNumeric();
    }

    @JsonIgnore
    public boolean isBlank() {
        // A formula cell whose cached value is blank still counts as having content.
        return value.isBlank() && formula == null;
    }

    @JsonIgnore
    public boolean hasContent() {
        return !isBlank();
    }

    @JsonIgnore
    public boolean isEmpty() {
        return isBlank();
    }

    /**
     * @return true if the content is an image placed in the cell
     */
    @JsonIgnore
    public boolean isImage() {
        return false;
    }

    /**
     * Keeps the formula but always builds a plain CellContent, even when called on a subclass;
     * FormulaContent overrides this to keep its own type.
     */
    public <R> CellContent<R> withValue(Value<R> newValue) {
        return new CellContent<>(newValue, formula);
    }

    /**
     * A subclass such as CellValue comes back as plain CellContent or as FormulaContent, never as
     * its own type.
     */
    public CellContent<T> withFormula(@Nullable Formula newFormula) {
        return newFormula == null ? new CellContent<>(value) : new FormulaContent<>(value, newFormula);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CellContent)) return false;
        CellContent<?> that = (CellContent<?>) o;
        // Comparing isImage keeps a plain content from being equal to one that reports an image.
        return value.equals(that.value) && Objects.equals(formula, that.formula) && isImage() == that.isImage();
    }

    @Override
    public int hashCode() {
        // isImage is left out of the hash; equal objects still share value and formula, so their
        // hashes agree.
        return Objects.hash(value, formula);
    }

    @Override
    public String toString() {
        return "CellContent(" + value + (formula == null ? "" : ", " + formula) + ')';
    }
}
