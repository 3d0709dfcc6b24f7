package com.brinotia.scomponents.profiling;

/**
 * Switches profiling on and off.
 */
public interface Toggle {
    /**
     * The toggle from MBeanToggleProvider starts disabled.
     */
    void enable();

    void disable();

    /**
     * Whether profiling is switched on now.
     */
    boolean isEnabled();
}
