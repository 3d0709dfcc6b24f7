/*
 * Number field that accepts only integer input: it overrides the NumberField filter hook to return
 * the integer input filter, and both constructors pass their arguments straight through.
 */
package com.brinotia.scell.integration.control;

import com.brinotia.scell.integration.utils.InputFilters;

import java.text.NumberFormat;
import java.util.function.UnaryOperator;

import javafx.scene.control.TextFormatter;

public class IntegerNumberField extends NumberField {

    public IntegerNumberField() {
        super();
    }

    public IntegerNumberField(double value, NumberFormat format) {
        super(value, format);
    }

    @Override
    protected UnaryOperator<TextFormatter.Change> numberFilter() {
        return InputFilters.integerInputFilter();
    }
}
