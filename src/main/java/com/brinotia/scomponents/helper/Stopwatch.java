/*
 * Timer contract reporting start, stop, elapsed and lap times in nanoseconds.
 */
package com.brinotia.scomponents.helper;

public interface Stopwatch {

    void start();

    void stop();

    long getElapsedNanos();

    long getStartNanos();

    long getStopNanos();

    long getLapNanos();
}
