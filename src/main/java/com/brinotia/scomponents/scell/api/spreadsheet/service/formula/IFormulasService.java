package com.brinotia.scomponents.scell.api.spreadsheet.service.formula;

import com.brinotia.scomponents.scell.api.spreadsheet.model.formulas.IFormulasOptions;

/**
 * Provides features to manage and execute formula's calculations of Spreadsheet.
 */
public interface IFormulasService {
    /**
     * Returns options of formula's calculations.
     *
     * @return formula's options.
     */
    IFormulasOptions getOptions();

    /**
     * Enable or disable iterative calculations of formulas.
     *
     * @param enable {@code true} to enable or {@code false} to disable.
     */
    void setIterativeCalculations(boolean enable);

    /**
     * Set number of iterations for iterative calculations of formulas.
     *
     * @param iterations number of iterative calculations of formula.
     */
    void setIterationsCount(int iterations);

    /**
     * Recalculates all formulas in Spreadsheet.
     */
    void recalculate();
}
