package com.brinotia.scomponents.desktopspecific;

/**
 * Desktop checks used by the handlers.
 */
public final class Desktop {
    private Desktop() {
    }

    /** See {@link DesktopEnvironment#isDebuggerAttached()}. */
    public static boolean isDebuggerAttached() {
        // The answer is cached for the life of the JVM.
        return DesktopEnvironment.isDebuggerAttached();
    }
}
