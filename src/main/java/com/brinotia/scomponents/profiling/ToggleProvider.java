/*
 * Supplies the Toggle that Profiler caches and consults before measuring.
 */
package com.brinotia.scomponents.profiling;

public interface ToggleProvider {
    Toggle getToggle();
}
