package com.brinotia.scell.model.formulas;

import com.brinotia.scomponents.services.format.CellFormatter;

import java.util.Locale;

/**
 * The formula engine of a workbook: {@link DefaultFormulaEngine} for a formatter and a locale.
 */
public class FormulaEngineImpl extends DefaultFormulaEngine {

    /**
     * Each engine is tied to one formatter and locale. FormatDefaults.setLanguage builds a new one
     * for each language switch.
     */
    public FormulaEngineImpl(CellFormatter formatter, Locale locale) {
        super(formatter, locale);
    }
}
