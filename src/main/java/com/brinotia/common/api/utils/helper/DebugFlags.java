/*
 * Reads debug switches from JVM system properties; a switch is on only when its property equals
 * "true", ignoring case.
 */
package com.brinotia.common.api.utils.helper;

/**
 * Debug switches read from system properties.
 */
public final class DebugFlags {
    public static final String GC_VISUALIZER_PROPERTY = "scell.debug.gcVisualizer";

    private DebugFlags() {
    }

    public static boolean isGcVisualizerEnabled() {
        return Boolean.getBoolean(GC_VISUALIZER_PROPERTY);
    }
}
