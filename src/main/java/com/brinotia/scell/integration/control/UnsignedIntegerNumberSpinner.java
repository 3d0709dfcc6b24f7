/*
 * NumberSpinner with an unsigned integer field, value 0, step 1 and range 0 to 1000.
 */
package com.brinotia.scell.integration.control;

import java.text.NumberFormat;

public class UnsignedIntegerNumberSpinner extends NumberSpinner {

    @Override
    protected UnsignedIntegerNumberField createNumberField(double value, NumberFormat nf) {
        return new UnsignedIntegerNumberField(value, nf);
    }

}
