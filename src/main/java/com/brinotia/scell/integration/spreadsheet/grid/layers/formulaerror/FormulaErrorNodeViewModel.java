package com.brinotia.scell.integration.spreadsheet.grid.layers.formulaerror;

/** One problem found in a formula, shown as a line of the formula error popup. */
public class FormulaErrorNodeViewModel {

    /** Ordered from the least to the most severe. */
    public enum Severity {
        /**
         * Declaration order is the severity order, so a new level goes between the ones it ranks
         * between.
         */
        WARRING,
        ERROR
    }

    private final Severity severity;
    private final String message;

    public FormulaErrorNodeViewModel(Severity severity, String message) {
        this.severity = severity;
        this.message = message;
    }

    public Severity getSeverity() {
        return severity;
    }

    public String getMessage() {
        return message;
    }
}
