package com.brinotia.scomponents.services.model.hyperlink;

/**
 * A hyperlink address that does not fit the hyperlink's type.
 */
public class IllegalHyperlinkArgumentException extends IllegalArgumentException {
    private static final long serialVersionUID = 1L;

    /**
     * Extends IllegalArgumentException, so callers catching that also catch this.
     */
    public IllegalHyperlinkArgumentException(String message) {
        super(message);
    }
}
