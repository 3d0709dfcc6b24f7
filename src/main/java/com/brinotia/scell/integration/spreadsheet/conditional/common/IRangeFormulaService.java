/*
 * Adds a check of whether formula text is valid to range-bound parsing and printing.
 */
package com.brinotia.scell.integration.spreadsheet.conditional.common;

public interface IRangeFormulaService extends IRangeFormulaPrinter, IRangeFormulaParser {
    boolean validate(String expression);
}
