package com.brinotia.scomponents.desktopspecific;

/**
 * Logging of the desktop build: through slf4j.
 */
public final class DesktopLogging {
    private DesktopLogging() {
    }

    /** The logger factory of the desktop build. */
    public static class Slf4jLoggerFactory extends com.brinotia.scomponents.desktopspecific.logging.Slf4jLoggerFactory {
    }
}
