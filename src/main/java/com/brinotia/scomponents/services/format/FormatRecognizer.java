package com.brinotia.scomponents.services.format;

import com.brinotia.common.api.utils.Language;
import com.brinotia.scomponents.services.model.value.FormattedValue;

/**
 * Recognizes a typed text as a value with a format.
 */
public interface FormatRecognizer
{
    /**
     * The language is passed with each call rather than fixed in the recognizer.
     */
    FormattedValue recognize(String text, Language language);

    FormattedValue tryGetNumberFormattedValue(String text, Language language);

    FormattedValue tryGetFractionFormattedValue(String text);
}
