package com.brinotia.scomponents.services.localization;

import java.util.Locale;
import java.util.Map;

/**
 * Localized names used in formulas.
 */
public interface LocalizationService {
    /** Local function name by English name; empty for English or a language without translations. */
    Map<String, String> getFunctionNames(Locale locale);
}
