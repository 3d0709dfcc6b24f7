/*
 * Declares one creation method per kind of value: blank, boolean, error, plain string, number and
 * rich string. GlobalValueFactory implements it, interning the string and number kinds through a
 * pool.
 */
package com.brinotia.scomponents.services.model.value.factory;

import com.brinotia.scomponents.services.model.value.BlankValue;
import com.brinotia.scomponents.services.model.value.BooleanValue;
import com.brinotia.scomponents.services.model.value.ErrorType;
import com.brinotia.scomponents.services.model.value.ErrorValue;
import com.brinotia.scomponents.services.model.value.NumericValue;
import com.brinotia.scomponents.services.model.value.StringValue;
import com.brinotia.scomponents.services.model.value.richstring.RichStringInternal;
import com.brinotia.scomponents.services.model.value.richstring.RichStringValue;

public interface ValueFactory {
    BlankValue blankValue();

    BooleanValue booleanValue(boolean value);

    ErrorValue errorValue(ErrorType errorType);

    StringValue stringValue(String value);

    NumericValue numericValue(double value);

    /**
     * Takes the internal rich-string form and returns it wrapped as a RichStringValue.
     */
    RichStringValue richStringValue(RichStringInternal value);
}
