/*
 * Calculation settings: whether iteration is on, the iteration count and the maximum precision.
 */
package com.brinotia.scomponents.scell.api.spreadsheet.model.formulas;

public interface IFormulasOptions {
    boolean isCalculationsIterative();

    int getIterationsCount();

    double getMaxPrecision();
}
