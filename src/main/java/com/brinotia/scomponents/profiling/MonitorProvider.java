/*
 * Supplies the Monitor that Profiler caches and uses.
 */
package com.brinotia.scomponents.profiling;

public interface MonitorProvider {
    Monitor getMonitor();
}
