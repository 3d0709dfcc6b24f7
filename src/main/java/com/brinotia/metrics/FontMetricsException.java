package com.brinotia.metrics;

/**
 * Font metrics cannot be loaded.
 */
public class FontMetricsException extends RuntimeException {
    /**
     * Unchecked, so a failed load propagates without throws clauses; the cause is kept.
     */
    public FontMetricsException(String message, Throwable cause) {
        super(message, cause);
    }
}
