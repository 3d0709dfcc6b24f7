/*
 * Unchecked error for formula parsing whose cause tells the kind: InvalidFormula for the
 * no-argument form and InvalidArgumentList for INVALID_ARGUMENT.
 */
package com.brinotia.scomponents.services.formulas.formulamodel;

public class ParseSyntaxException extends RuntimeException {

    public static class InvalidFormula extends RuntimeException {
    }

    public static class InvalidArgumentList extends RuntimeException {
    }

    /**
     * A single shared instance, so its stack trace records class initialization rather than the
     * throw site.
     */
    public static final ParseSyntaxException INVALID_ARGUMENT = new ParseSyntaxException(new InvalidArgumentList());

    public ParseSyntaxException() {
        super(new InvalidFormula());
    }

    public ParseSyntaxException(String message) {
        super(message);
    }

    public ParseSyntaxException(Throwable cause) {
        super(cause);
    }
}
