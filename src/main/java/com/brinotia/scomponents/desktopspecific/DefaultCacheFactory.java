/*
 * Acts as a StopwatchSupplier, handing out a new DesktopStopwatch on each get call.
 */
package com.brinotia.scomponents.desktopspecific;

import com.brinotia.scomponents.helper.Stopwatch;
import com.brinotia.scomponents.helper.StopwatchSupplier;

public class DefaultCacheFactory implements StopwatchSupplier {
    @Override
    public Stopwatch get() {
        return new DesktopStopwatch();
    }
}
