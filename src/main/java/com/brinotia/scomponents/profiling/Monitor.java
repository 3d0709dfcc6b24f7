/*
 * Records individual measurements under a name and returns their running per-name statistics.
 */
package com.brinotia.scomponents.profiling;

import java.util.Map;

public interface Monitor {
    CallStatistics record(MethodMeasurement measurement, String name);

    void start();

    void stop();

    Map<String, CallStatistics> getStatistics();
}
