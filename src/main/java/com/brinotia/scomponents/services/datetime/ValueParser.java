package com.brinotia.scomponents.services.datetime;

import com.brinotia.common.api.utils.Language;
import com.brinotia.scomponents.services.model.value.FormattedValue;

/**
 * Parses String representations of values to this proto model value
 */
public interface ValueParser {

    /**
     * The language is passed on each call, so one parser serves several languages.
     */
    FormattedValue parseValue(String s, Language language);
}
