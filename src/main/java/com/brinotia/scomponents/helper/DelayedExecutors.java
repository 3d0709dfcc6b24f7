/*
 * Builds executors that run each task after a delay: one daemon scheduler thread waits, then hands
 * the task to the common ForkJoinPool, where it runs.
 */
package com.brinotia.scomponents.helper;

import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DelayedExecutors {
    private static final ScheduledExecutorService scheduler =
            new ScheduledThreadPoolExecutor(1, r -> {
                Thread t = new Thread(r);
                t.setDaemon(true);
                return t;
            });

    public static Executor delayedExecutor(long delaySeconds, TimeUnit unit) {
        // The future from schedule is dropped, so a submitted task cannot be cancelled through
        // this executor.
        return (r) ->
                scheduler.schedule(() ->
                        ForkJoinPool.commonPool().execute(r), delaySeconds, unit);
    }

}
