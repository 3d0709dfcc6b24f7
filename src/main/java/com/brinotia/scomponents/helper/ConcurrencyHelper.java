package com.brinotia.scomponents.helper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ConcurrencyHelper {
    private ConcurrencyHelper() {
    }

    /** An executor that runs each task on the common pool after the delay. */
    public static Executor delayedExecutor(long delay, TimeUnit unit) {
        // Delay and unit are passed on unchanged.
        return DelayedExecutors.delayedExecutor(delay, unit);
    }
}
