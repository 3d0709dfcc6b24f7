/*
 * A formula, exposed only through its string form.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.formulas;

@SuppressWarnings("unused")
public interface IFormula {
    String asString();
}
