/*
 * Accumulates profiling totals for a single method name in atomic counters, which callers bump
 * through chained add and increment methods and read through the StatisticsSource getters. Each
 * counter is atomic only on its own, so a reader can see one field updated or reset while another
 * is not yet.
 */
package com.brinotia.scomponents.profiling;

import java.util.concurrent.atomic.AtomicLong;

public class CallStatistics implements StatisticsSource {
    private final String methodName;
    private final AtomicLong cpuTime = new AtomicLong(0);
    private final AtomicLong allocatedMemory = new AtomicLong(0);
    private final AtomicLong totalMemory = new AtomicLong(0);
    private final AtomicLong gcCalls = new AtomicLong(0);
    private final AtomicLong count = new AtomicLong(0);

    public CallStatistics(String methodName) {
        this.methodName = methodName;
    }

    @Override
    public String getMethodName() {
        return methodName;
    }

    @Override
    public long getCpuTime() {
        return cpuTime.get();
    }

    @Override
    public long getAllocatedMemory() {
        return allocatedMemory.get();
    }

    @Override
    public long getTotalMemory() {
        return totalMemory.get();
    }

    @Override
    public long getGcCalls() {
        return gcCalls.get();
    }

    @Override
    public long getCount() {
        return count.get();
    }

    /**
     * Clears the counters one at a time, not as a single atomic step; the method name is kept.
     */
    @Override
    public void reset() {
        cpuTime.set(0L);
        allocatedMemory.set(0L);
        totalMemory.set(0L);
        count.set(0L);
        gcCalls.set(0L);

    }

    /**
     * Non-positive deltas are dropped, so a measurement whose memory shrank (for example -500)
     * leaves the total unchanged.
     */
    public CallStatistics addAllocatedMemory(long delta) {
        if (delta > 0)
            allocatedMemory.addAndGet(delta);
        return this;
    }

    /**
     * Only positive deltas are added, the same as for allocated memory.
     */
    public CallStatistics addTotalMemory(long delta) {
        if (delta > 0)
            totalMemory.addAndGet(delta);
        return this;
    }

    /**
     * Unlike the memory counters, this accepts any delta, including negative ones.
     */
    public CallStatistics addGcCalls(long delta) {
        gcCalls.addAndGet(delta);
        return this;
    }

    public CallStatistics incrementCount() {
        count.incrementAndGet();
        return this;
    }

    /**
     * Also accepts any value; Profiler divides these totals by one million when it reports
     * milliseconds.
     */
    public CallStatistics addCpuTime(long time) {
        cpuTime.addAndGet(time);
        return this;
    }

    @Override
    public String toString() {
        return "CallStatistics{" +
               "methodName='" + methodName + '\'' +
               ", cpuTimeUsedTotal=" + cpuTime.get() +
               ", allocatedMemoryChangeTotal=" + allocatedMemory.get() +
               ", totalMemoryChangeTotal=" + totalMemory.get() +
               ", gcCollections=" + gcCalls.get() +
               ", count=" + count.get() +
               '}';
    }
}
