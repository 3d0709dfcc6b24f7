package com.brinotia.scomponents.services.model;

/**
 * Where formulas are printed to text: the workbook whose sheets the references name.
 */
public interface FormulaOutput extends ModelContext {
}
