/*
 * Follows the cause chain recursively and returns the deepest throwable, or the argument itself
 * when it has no cause.
 */
package com.brinotia.scomponents.common.core.exceptions;

public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    public static Throwable getFirstCause(Throwable throwable) {
        Throwable cause = throwable.getCause();

        if (cause != null)
            return getFirstCause(cause);
        else
            return throwable;
    }
}
