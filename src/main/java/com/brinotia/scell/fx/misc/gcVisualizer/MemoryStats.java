package com.brinotia.scell.fx.misc.gcVisualizer;

/**
 * Heap usage of the running JVM, in megabytes.
 */
public final class MemoryStats {

    private static final long MB = 1024L * 1024L;

    private MemoryStats() {
    }

    public static Snapshot takeSnapshot() {
        Runtime runtime = Runtime.getRuntime();
        long total = runtime.totalMemory();
        long used = total - runtime.freeMemory();
        // maxMemory reports Long.MAX_VALUE when there is no limit, so the heap reserved now stands
        // in for the maximum.
        long max = runtime.maxMemory() == Long.MAX_VALUE ? total : runtime.maxMemory();
        // Integer division truncates, so for example 1.9 MB reads as 1.
        return new Snapshot(max / MB, total / MB, used / MB);
    }

    public static final class Snapshot {
        /** Largest heap the JVM may use. */
        public final long maxHeap;
        /** Heap reserved now. */
        public final long totalHeap;
        /** Heap taken by objects. */
        public final long usedHeap;
        /** Heap still available up to {@link #maxHeap}. */
        public final long freeHeap;

        public Snapshot(long maxHeap, long totalHeap, long usedHeap) {
            // The maximum is kept at least 1 even when truncation gives 0.
            this.maxHeap = Math.max(1, maxHeap);
            this.totalHeap = totalHeap;
            this.usedHeap = usedHeap;
            // Free is counted from the maximum, not from the reserved heap, and never drops below
            // 0. For example, max 4096 and used 300 give 3796.
            this.freeHeap = Math.max(0, this.maxHeap - usedHeap);
        }
    }
}
