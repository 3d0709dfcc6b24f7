/*
 * Lazily creates one monitor that keeps per-name call statistics and registers it with the given
 * MBean server under a fixed object name, exposing only the MonitorControl operations. Code
 * records measurements through the Monitor side, and a JMX console starts, stops or resets the
 * monitor and reads the formatted report through the control side. Registration failures are
 * logged at debug level and do not stop the monitor from being returned.
 */
package com.brinotia.scomponents.profiling.mbean;

import com.brinotia.scomponents.profiling.CallStatistics;
import com.brinotia.scomponents.profiling.MethodMeasurement;
import com.brinotia.scomponents.profiling.Monitor;
import com.brinotia.scomponents.profiling.MonitorProvider;
import com.brinotia.scomponents.profiling.ReportFormatter;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides the monitor that sums the profiled calls by name, published as an MBean that can start, stop and
 * reset it and show its report.
 */
public class MBeanMonitorFactory implements MonitorProvider {
    public static final String OBJECT_NAME = "com.brinotia.scomponents.profiling:type=Monitor";
    private static final Logger logger = LoggerFactory.getLogger(MBeanMonitorFactory.class);

    /** Management view of the monitor. */
    public interface MonitorControl {
        void start();

        void stop();

        void reset();

        boolean isRunning();

        String getReport();
    }

    private final MBeanServer server;
    private StatisticsMonitor monitor;

    public MBeanMonitorFactory(MBeanServer server) {
        this.server = server;
    }

    @Override
    public synchronized Monitor getMonitor() {
        if (monitor == null) {
            monitor = new StatisticsMonitor();
            try {
                ObjectName name = new ObjectName(OBJECT_NAME);
                // If the name is already taken on this server, registration is skipped and this
                // monitor is still returned but is not reachable over JMX.
                if (!server.isRegistered(name)) {
                    server.registerMBean(new StandardMBean(monitor, MonitorControl.class), name);
                }
            } catch (JMException e) {
                logger.debug("Cannot publish the profiling monitor", e);
            }
        }
        return monitor;
    }

    private static final class StatisticsMonitor implements Monitor, MonitorControl {
        private final Map<String, CallStatistics> statistics = new ConcurrentHashMap<>();
        /**
         * Starts running, so recording begins as soon as the monitor is created.
         */
        private volatile boolean running = true;

        @Override
        public CallStatistics record(MethodMeasurement measurement, String name) {
            // The entry is created even while stopped, so a stopped monitor still returns, and
            // keeps listing, a statistics object for every recorded name, just with nothing added.
            CallStatistics stats = statistics.computeIfAbsent(name, CallStatistics::new);
            if (running) {
                stats.addCpuTime(measurement.getCpuTime())
                        .addAllocatedMemory(measurement.getAllocatedMemory())
                        .addTotalMemory(measurement.getTotalMemory())
                        .addGcCalls(measurement.getGcCalls())
                        .incrementCount();
            }
            return stats;
        }

        @Override
        public void start() {
            running = true;
        }

        @Override
        public void stop() {
            running = false;
        }

        @Override
        public void reset() {
            // Resets values in place and keeps the names, so statistics objects already returned
            // by record remain the ones held in the map.
            statistics.values().forEach(CallStatistics::reset);
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public String getReport() {
            return ReportFormatter.format(getStatistics());
        }

        @Override
        public Map<String, CallStatistics> getStatistics() {
            // A read-only view of the live map, so it reflects recordings made after it was
            // obtained.
            return Collections.unmodifiableMap(statistics);
        }
    }
}
