/*
 * Logs that an API member was called but is not carried out, and names that member from the call
 * stack; with a null logger, each method does nothing.
 */
package com.brinotia.scomponents.api.support;

import org.slf4j.Logger;

/**
 * Logs the calls of API members that this implementation does not carry out.
 */
public final class SupportUtils {

    private SupportUtils() {
    }

    public static void logNotImplemented(final Logger logger) {
        if (logger != null) {
            logger.warn("{} is not implemented yet", callerName());
        }
    }

    /**
     * Unsupported calls are logged at error level; the other two methods log at warning level.
     */
    public static void logUnsupported(final Logger logger) {
        if (logger != null) {
            logger.error("{} is not supported", callerName());
        }
    }

    public static void warnNotSupported(final Logger logger) {
        if (logger != null) {
            logger.warn("{} is not supported", callerName());
        }
    }

    private static String callerName() {
        final StackTraceElement[] stack = new Throwable().getStackTrace();
        // [0] callerName, [1] the SupportUtils method, [2] the API member
        if (stack.length < 3) {
            // Fallback used when the stack is too short to hold the caller's frame.
            return "The method";
        }
        // A call from a method save of class Sheet gives the fully qualified class name followed
        // by ".save".
        final StackTraceElement caller = stack[2];
        return caller.getClassName() + "." + caller.getMethodName();
    }
}
