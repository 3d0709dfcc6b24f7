/*
 * Holds the per-call results of one measurement as a plain mutable object, with setters that
 * return this for chaining and values that start at zero. Profiler logs cpuTime divided by one
 * million as milliseconds and the memory fields divided by one million as megabytes.
 */
package com.brinotia.scomponents.profiling;

public class MethodMeasurement {
    private long cpuTime = 0L;
    private long allocatedMemory = 0L;
    private long totalMemory = 0L;
    private long gcCalls = 0L;
    private final String methodName;

    public MethodMeasurement(String methodName) {
        this.methodName = methodName;
    }

    public long getCpuTime() {
        return cpuTime;
    }

    public MethodMeasurement setCpuTime(long cpuTime) {
        this.cpuTime = cpuTime;
        return this;
    }

    public long getAllocatedMemory() {
        return allocatedMemory;
    }

    public MethodMeasurement setAllocatedMemory(long allocatedMemory) {
        this.allocatedMemory = allocatedMemory;
        return this;
    }

    public long getTotalMemory() {
        return totalMemory;
    }

    public MethodMeasurement setTotalMemory(long totalMemory) {
        this.totalMemory = totalMemory;
        return this;
    }

    public long getGcCalls() {
        return gcCalls;
    }

    public MethodMeasurement setGcCalls(long gcCalls) {
        this.gcCalls = gcCalls;
        return this;
    }

    public String getMethodName() {
        return methodName;
    }
}
