/*
 * Wraps a Supplier, Runnable or throwing variant in measureInternal. When the Toggle is enabled,
 * it times the call with a MethodTimer, records the result with the Monitor under a name, and logs
 * it at debug level when the call or its running total crosses a threshold. The Toggle and Monitor
 * are fetched lazily from replaceable providers and cached in static fields. The providers start
 * backed by the platform MBean server. Session measures a longer span between start and stop and
 * only logs it. Every wrapper returns the operation's value and rethrows its exception after
 * measuring.
 */
package com.brinotia.scomponents.profiling;

import com.brinotia.scomponents.profiling.mbean.MBeanMonitorFactory;
import com.brinotia.scomponents.profiling.mbean.MBeanToggleProvider;

import java.lang.management.ManagementFactory;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

public class Profiler {
    private static final Runtime runtime = Runtime.getRuntime();
    private static final boolean enabled = true;
    /**
     * Per-call thresholds: cpu time is compared raw against 2000, while memory is compared against
     * 10e6, which is ten million.
     */
    private static final long timeLogThreshold = 2000L;
    private static final long memoryLogThreshold = (long) 10e6;
    /**
     * These thresholds apply to the cumulative CallStatistics totals returned by the Monitor, not
     * to one call.
     */
    private static final long overallTimeThreshold = 10_000L;
    private static final long overallMemoryThreshold = (long) 1e9;

    /**
     * Replaced through setMonitorFactory and setToggleProvider, for example with a
     * ToggleFlag-based provider in place of the MBean-backed ones.
     */
    private static MonitorProvider monitorFactory = new MBeanMonitorFactory(ManagementFactory.getPlatformMBeanServer());
    private static ToggleProvider toggleProvider = new MBeanToggleProvider(ManagementFactory.getPlatformMBeanServer());
    private static final Logger logger = LoggerFactory.getLogger(Profiler.class);

    private static final Session SESSION = new Session();

    private static Monitor monitor;
    private static Toggle toggle;

    private Profiler() {
        throw new IllegalStateException("Utility class");
    }

    public static <T> T measure(Supplier<T> supplier) {
        return measureInternal(supplier::get, null, false);
    }

    public static <T> T measureNamed(Supplier<T> supplier, String name) {
        return measureInternal(supplier::get, name, false);
    }

    public static <T> T measureNamedForced(Supplier<T> supplier, String name, boolean forced) {
        return measureInternal(supplier::get, name, forced);
    }

    public static <T> T measureForced(Supplier<T> supplier, boolean forced) {
        return measureInternal(supplier::get, null, forced);
    }

    public static void runMeasuredNamed(Runnable runnable, String name) {
        measureInternal(() -> {
            runnable.run();
            return null;
        }, name, false);
    }

    public static void runMeasuredNamedForced(Runnable runnable, String name, boolean forced) {
        measureInternal(() -> {
            runnable.run();
            return null;
        }, name, forced);
    }

    public static void runMeasured(Runnable runnable) {
        measureInternal(() -> {
            runnable.run();
            return null;
        }, null, false);
    }

    public static void runMeasuredForced(Runnable runnable, boolean forced) {
        measureInternal(() -> {
            runnable.run();
            return null;
        }, null, forced);
    }

    public static void runMeasured(Runnable runnable, String name) {
        measureInternal(() -> { runnable.run(); return null; }, name, false);
    }

    public static void runMeasuredForced(Runnable runnable, String name, boolean forced) {
        measureInternal(() -> { runnable.run(); return null; }, name, forced);
    }

    public static void measure(Runnable runnable, String name, boolean forced) {
        measureInternal(() -> { runnable.run(); return null; }, name, forced);
    }

    public static <T> T measureCall(Supplier<T> supplier, String name, boolean forced) {
        return measureInternal(supplier::get, name, forced);
    }

    /** Runs one step of a longer operation; its measurement is always logged. */
    public static void measureStep(Runnable step, String name) {
        measureInternal(() -> { step.run(); return null; }, name, true);
    }

    /** The session measuring one long operation, such as reading a workbook, from start() to stop(). */
    public static Session getInstance() {
        return SESSION;
    }

    /**
     * A single shared Session: start and stop are synchronized on it. Calling start twice replaces
     * the running timer, and stop without a running timer does nothing. Its result is logged but
     * never recorded with the Monitor.
     */
    public static final class Session {
        private MethodTimer timer;

        private Session() {
        }

        public synchronized void start() {
            // The Toggle is read only at start, so disabling it afterwards still lets stop log
            // this session.
            timer = getToggle().isEnabled() ? new MethodTimer("session", runtime) : null;
        }

        public synchronized void stop() {
            if (timer != null) {
                // Passing true logs the time, memory and GC lines regardless of thresholds.
                logMeasurement(timer.finish(), true);
                timer = null;
            }
        }
    }

    /**
     * The checked variants let an exception of type E pass through unchanged, through the same
     * measureInternal path.
     */
    public static <T, E extends Exception> T measureChecked(ThrowingSupplier<T, E> supplier) throws E {
        return measureInternal(supplier, null, false);
    }

    public static <T, E extends Exception> T measureCheckedNamed(ThrowingSupplier<T, E> supplier, String name) throws E {
        return measureInternal(supplier, name, false);
    }

    public static <E extends Exception> void runMeasuredChecked(ThrowingRunnable<E> runnable) throws E {
        measureInternal(() -> {
            runnable.run();
            return null;
        }, null, false);
    }

    public static <T, E extends Exception> T measureCheckedForced(ThrowingSupplier<T, E> supplier, boolean forced) throws E {
        return measureInternal(supplier, null, forced);
    }

    public static <T, E extends Exception> T measureCheckedNamedForced(ThrowingSupplier<T, E> supplier, String name, boolean forced) throws E {
        return measureInternal(supplier, name, forced);
    }

    public static <E extends Exception> void runMeasuredCheckedForced(ThrowingRunnable<E> runnable, boolean forced) throws E {
        measureInternal(() -> {
            runnable.run();
            return null;
        }, null, forced);
    }

    /**
     * Bypasses the Toggle and the Monitor and logs elapsed nanoseconds; if the runnable throws,
     * nothing is logged.
     */
    public static void logExecutionTime(Runnable runnable) {
        var startNano = System.nanoTime();
        runnable.run();
        var endNano = System.nanoTime();
        logger.debug("Execution time {}", endNano - startNano);
    }

    /**
     * Lets a supplier throw a checked exception; the plain Supplier wrappers adapt to it with
     * supplier::get.
     */
    @FunctionalInterface
    public interface ThrowingSupplier<V, E extends Exception> {
        V get() throws E;
    }

    @FunctionalInterface
    public interface ThrowingRunnable<E extends Exception> {
        void run() throws E;
    }

    /**
     * Clearing the cached toggle makes the next getToggle call ask the new provider.
     */
    public static void setToggleProvider(ToggleProvider toggleProvider) {
        Profiler.toggleProvider = toggleProvider;
        toggle = null;
    }

    public static void setMonitorFactory(MonitorProvider monitorFactory) {
        Profiler.monitorFactory = monitorFactory;
        monitor = null;
    }

    /**
     * Fetched once and reused until a new provider is set.
     */
    public static Toggle getToggle() {
        if (isNull(toggle))
            toggle = toggleProvider.getToggle();
        return toggle;
    }

    public static Monitor getMonitor() {
        if (isNull(monitor))
            monitor = monitorFactory.getMonitor();
        return monitor;
    }

    private static <T, E extends Exception> T measureInternal(ThrowingSupplier<T, E> operation, String methodName, boolean extraLog) throws E {
        // When disabled, the operation runs directly with no stack capture, timing or recording.
        if (!getToggle().isEnabled()) return operation.get();
        // index 2 skips this method and the public wrapper to reach the actual caller
        var caller = new Throwable().getStackTrace()[2];
        // An explicit non-empty name is used both for logging and as the Monitor key. Without one,
        // the log label becomes the caller's class, method and line, while the Monitor key is just
        // the bare method name.
        var methodId = nonNull(methodName) && !methodName.isEmpty() ? methodName : describeCaller(caller);
        var registrationName = nonNull(methodName) && !methodName.isEmpty() ? methodName : getCallerMethodName(caller);
        final var timer = new MethodTimer(methodId, runtime);

        // The finally block records and logs even when the operation throws, after which the
        // exception propagates.
        try {
            return operation.get();
        } finally {
            var measurement = timer.finish();
            logOverall(getMonitor().record(measurement, registrationName));
            logMeasurement(measurement, extraLog);
        }
    }

    /**
     * Builds a label like com.x.Foo.bar(com.x.Foo.java:42), from which ReportFormatter later keeps
     * Foo.bar.
     */
    private static String describeCaller(StackTraceElement source) {
        var fqcn = source.getClassName();
        var mn = source.getMethodName();
        return fqcn + '.' + mn + '(' + fqcn + ".java:" + source.getLineNumber() + ')';
    }

    private static String getCallerMethodName(StackTraceElement source) {
        return source.getMethodName();
    }

    /**
     * Reports cumulative totals: for example, total cpu of 25000000 and count 4 logs 25 ms across
     * 4 calls.
     */
    private static void logOverall(CallStatistics statistics) {
        if (statistics.getCpuTime() > overallTimeThreshold)
            logger.debug("{}::TIME   : {} ms were spend in <{}> OVERALL OPEPATIONS CALLS", statistics.getMethodName(), statistics.getCpuTime() / (long) 1e6, statistics.getCount());

        if (statistics.getAllocatedMemory() > overallMemoryThreshold)
            logger.debug("{}::MEMORY : {} MB were occupied in <{}> OVERALL OPEPATIONS CALLS", statistics.getMethodName(), statistics.getAllocatedMemory() / 1e5 / 10, statistics.getCount());
    }

    /**
     * With extraLog set, all three lines are logged; otherwise each line appears only past its
     * threshold, and the GC line only when at least one collection occurred.
     */
    public static void logMeasurement(MethodMeasurement measurement, boolean extraLog) {
        if (extraLog || measurement.getCpuTime() > timeLogThreshold) logger.debug(
                "{}::TIME   : {} ms were spend",
                measurement.getMethodName(),
                measurement.getCpuTime() / (long) 1e6
        );
        if (extraLog || measurement.getTotalMemory() > memoryLogThreshold) logger.debug(
                "{}::MEMORY : {} MB were occupied",
                measurement.getMethodName(),
                measurement.getTotalMemory() / 1e5 / 10
        );
        if (extraLog || measurement.getGcCalls() > 0) logger.debug(
                "{}::GC     : collected garbage {} times",
                measurement.getMethodName(),
                measurement.getGcCalls()
        );
    }
}
