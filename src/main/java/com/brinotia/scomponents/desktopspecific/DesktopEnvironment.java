package com.brinotia.scomponents.desktopspecific;

import java.lang.management.ManagementFactory;
import java.util.List;

/**
 * Facts about the desktop JVM the program runs in.
 */
public final class DesktopEnvironment {
    private static volatile Boolean debuggerAttached;

    private DesktopEnvironment() {
    }

    /** True when the JVM was started with a debugging agent (JDWP), which also unlocks the debug-only commands. */
    public static boolean isDebuggerAttached() {
        // Two threads may both compute this; JVM arguments are fixed at start, so both get the
        // same answer.
        Boolean result = debuggerAttached;
        if (result == null) {
            List<String> arguments = ManagementFactory.getRuntimeMXBean().getInputArguments();
            // Recognises both the agentlib and the older Xrunjdwp/Xdebug launch styles.
            result = arguments.stream().anyMatch(a -> a.startsWith("-agentlib:jdwp") || a.startsWith("-Xrunjdwp") || a.equals("-Xdebug"));
            debuggerAttached = result;
        }
        return result;
    }
}
