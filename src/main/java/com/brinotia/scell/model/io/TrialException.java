package com.brinotia.scell.model.io;

/**
 * Thrown when an action is not available in the trial version; the handlers show a warning for it.
 */
public class TrialException extends RuntimeException {

    /**
     * Message used when the action gives no text of its own.
     */
    public TrialException() {
        super("Not available in the trial version");
    }

    public TrialException(String message) {
        super(message);
    }
}
