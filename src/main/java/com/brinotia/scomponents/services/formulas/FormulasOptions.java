/*
 * A mutable holder of a workbook's calculation mode and iteration settings. Its defaults are AUTO
 * mode, iteration off, 100 iterations and a delta of 0.001. Each setting has its own getter, and
 * IFormulasOptions reads the same fields under other names. The setter maps null to AUTO, so
 * getCalculationMode never returns null.
 */
package com.brinotia.scomponents.services.formulas;

import com.brinotia.scomponents.scell.api.spreadsheet.model.formulas.IFormulasOptions;

/**
 * Calculation options of a workbook (calcPr of xlsx).
 */
public class FormulasOptions implements IFormulasOptions {

    public enum CalculationMode {
        AUTO,
        AUTO_NO_TABLE,
        MANUAL
    }

    private CalculationMode calculationMode = CalculationMode.AUTO;
    private boolean iterate;
    /**
     * Neither the count nor the delta is range-checked by its setter, so zero or negative values
     * are stored as given.
     */
    private int iterateCount = 100;
    private double iterateDelta = 0.001;

    public CalculationMode getCalculationMode() {
        return calculationMode;
    }

    public void setCalculationMode(CalculationMode calculationMode) {
        // A null mode resets the mode to AUTO instead of being stored.
        this.calculationMode = calculationMode == null ? CalculationMode.AUTO : calculationMode;
    }

    public boolean isIterative() {
        return iterate;
    }

    public void setIterate(boolean iterate) {
        this.iterate = iterate;
    }

    public int getIterationCount() {
        return iterateCount;
    }

    public void setIterateCount(int iterateCount) {
        this.iterateCount = iterateCount;
    }

    public double getIterationDelta() {
        return iterateDelta;
    }

    public void setIterateDelta(double iterateDelta) {
        this.iterateDelta = iterateDelta;
    }

    @Override
    public boolean isCalculationsIterative() {
        return iterate;
    }

    @Override
    public int getIterationsCount() {
        return iterateCount;
    }

    @Override
    public double getMaxPrecision() {
        // Returns the iteration delta, the same value as getIterationDelta.
        return iterateDelta;
    }
}
