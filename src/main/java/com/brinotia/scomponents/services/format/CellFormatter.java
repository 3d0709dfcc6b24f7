/*
 * Turns format codes, optionally for a given language, or numeric built-in format ids into
 * ActiveFormat objects and formats Value objects with them into FormatResult text. It also
 * recognizes typed text as a FormattedValue and gives the language's decimal and group separators.
 */
package com.brinotia.scomponents.services.format;

import com.brinotia.scomponents.services.model.value.FormattedValue;
import com.brinotia.scomponents.services.model.value.Value;

/**
 * Parses format codes and formats cell values for one language.
 */
public interface CellFormatter
{
    ActiveFormat parse(String formatCode);

    ActiveFormat parse(String formatCode, String language);

    ActiveFormat parse(int formatId);

    ActiveFormat generalFormat();

    FormatResult apply(ActiveFormat format, Value<?> value);

    FormatResult getText(Value<?> value);

    FormatResult editText(ActiveFormat format, Value<?> value);

    boolean isStringNumber(Value<?> value);

    FormattedValue recognizeValue(String text);

    String getLocalizedNumberSeparator();

    String getLocalizedNumberGroupsSeparator();
}
