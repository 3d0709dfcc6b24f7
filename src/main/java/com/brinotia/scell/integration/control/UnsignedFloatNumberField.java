/*
 * NumberField that uses the unsigned float typing filter; without arguments it starts at 0 with
 * the locale's default number format.
 */
package com.brinotia.scell.integration.control;

import com.brinotia.scell.integration.utils.InputFilters;

import java.text.NumberFormat;
import java.util.function.UnaryOperator;

import javafx.scene.control.TextFormatter;

public class UnsignedFloatNumberField extends NumberField {

    public UnsignedFloatNumberField() {
    }

    public UnsignedFloatNumberField(double number, NumberFormat nf) {
        super(number, nf);
    }

    @Override
    protected UnaryOperator<TextFormatter.Change> numberFilter() {
        return InputFilters.unsignedFloatInputFilter();
    }

}
