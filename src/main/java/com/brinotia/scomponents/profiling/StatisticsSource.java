package com.brinotia.scomponents.profiling;

/**
 * Accumulated measurements of one profiled method.
 */
public interface StatisticsSource {
    String getMethodName();

    /** CPU time in nanoseconds. */
    long getCpuTime();

    /** Bytes allocated by the measuring thread. */
    long getAllocatedMemory();

    /** Growth of the used heap, in bytes. */
    long getTotalMemory();

    /**
     * Garbage collections counted during the measured calls.
     */
    long getGcCalls();

    long getCount();

    void reset();
}
