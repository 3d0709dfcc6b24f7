/*
 * Takes snapshots of the current thread's CPU time and allocated bytes, the JVM's used heap and
 * the summed garbage-collection count when created, and subtracts them from fresh snapshots in
 * finish to build a MethodMeasurement. The CPU and allocation counters read the calling thread, so
 * finish gives meaningful thread figures only when it is called on the thread that created the
 * timer. Each finish call measures again from construction.
 */
package com.brinotia.scomponents.profiling;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;

/**
 * Measures one call: started on creation, {@link #finish()} gives the CPU time, the bytes the thread
 * allocated, the growth of the used heap and the garbage collections in between.
 */
public class MethodTimer {
    private static final ThreadMXBean threads = ManagementFactory.getThreadMXBean();

    private final String methodName;
    private final Runtime runtime;
    private final long startCpu;
    private final long startAllocated;
    private final long startUsedMemory;
    private final long startGcCount;

    public MethodTimer(String methodName, Runtime runtime) {
        this.methodName = methodName;
        this.runtime = runtime;
        this.startGcCount = gcCount();
        this.startUsedMemory = usedMemory();
        this.startAllocated = allocatedBytes();
        // CPU time is sampled last here and first in finish, so the other samplings fall outside
        // the measured CPU interval.
        this.startCpu = cpuTime();
    }

    public MethodMeasurement finish() {
        long cpu = cpuTime() - startCpu;
        long allocated = allocatedBytes() - startAllocated;
        // Allocated bytes are clamped at zero, while heap growth stays signed: a collection in
        // between can shrink the used heap, e.g. 50 MB before and 30 MB after gives -20 MB.
        return new MethodMeasurement(methodName)
                .setCpuTime(cpu)
                .setAllocatedMemory(Math.max(0L, allocated))
                .setTotalMemory(usedMemory() - startUsedMemory)
                .setGcCalls(gcCount() - startGcCount);
    }

    private long usedMemory() {
        return runtime.totalMemory() - runtime.freeMemory();
    }

    private static long cpuTime() {
        if (threads.isCurrentThreadCpuTimeSupported()) {
            long time = threads.getCurrentThreadCpuTime();
            if (time >= 0) {
                return time;
            }
        }
        // Without per-thread CPU time this falls back to elapsed wall-clock nanoseconds, so the
        // difference then also counts time the thread spent waiting.
        return System.nanoTime();
    }

    private static long allocatedBytes() {
        if (threads instanceof com.sun.management.ThreadMXBean) {
            com.sun.management.ThreadMXBean sunThreads = (com.sun.management.ThreadMXBean) threads;
            if (sunThreads.isThreadAllocatedMemorySupported() && sunThreads.isThreadAllocatedMemoryEnabled()) {
                return sunThreads.getThreadAllocatedBytes(Thread.currentThread().getId());
            }
        }
        // Zero when the per-thread counter is unavailable or disabled, so both samples are zero
        // and the measured allocation is zero.
        return 0L;
    }

    private static long gcCount() {
        long count = 0;
        for (GarbageCollectorMXBean gc : ManagementFactory.getGarbageCollectorMXBeans()) {
            long c = gc.getCollectionCount();
            // getCollectionCount returns -1 for a collector that does not define a count, so
            // negative values are skipped rather than lowering the sum.
            if (c > 0) {
                count += c;
            }
        }
        return count;
    }
}
