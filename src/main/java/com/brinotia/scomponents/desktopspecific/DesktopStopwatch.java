/*
 * Measures the time from start to now, or to stop, and lap times that each begin where the
 * previous lap ended.
 */
package com.brinotia.scomponents.desktopspecific;

import com.brinotia.scomponents.helper.Stopwatch;

/**
 * Stopwatch on {@link System#nanoTime()}. The lap time is the time since the previous lap (or the start).
 */
public class DesktopStopwatch implements Stopwatch {
    private long startNanos;
    private long stopNanos;
    private long lastLapNanos;
    private boolean running;

    @Override
    public void start() {
        startNanos = System.nanoTime();
        lastLapNanos = startNanos;
        stopNanos = 0L;
        running = true;
    }

    @Override
    public void stop() {
        // Only the first stop after a start records a time; later calls leave it unchanged.
        if (running) {
            stopNanos = System.nanoTime();
            running = false;
        }
    }

    @Override
    public long getElapsedNanos() {
        return (running ? System.nanoTime() : stopNanos) - startNanos;
    }

    @Override
    public long getStartNanos() {
        return startNanos;
    }

    @Override
    public long getStopNanos() {
        return stopNanos;
    }

    @Override
    public long getLapNanos() {
        long now = running ? System.nanoTime() : stopNanos;
        long lap = now - lastLapNanos;
        // Moves the lap mark forward: laps taken 5 ms and 8 ms after start return 5 ms and then 3
        // ms; after stop, any further lap returns 0.
        lastLapNanos = now;
        return lap;
    }
}
