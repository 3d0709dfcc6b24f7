/*
 * Turns each RefreshEvent into a MemoryUpdateEvent. The handler takes a memory snapshot, works out
 * the filled fraction and two display strings, then posts the result on the same event manager the
 * view listens to. Every refresh therefore produces exactly one update from a fresh snapshot.
 */
package com.brinotia.scell.fx.misc.gcVisualizer.view;

import com.brinotia.scell.fx.misc.gcVisualizer.MemoryStats;
import com.brinotia.scomponents.mvvm.ViewModelAbstract;
import com.brinotia.scomponents.mvvm.events.Event2;

import java.text.MessageFormat;

public class MemoryUsageViewModel extends ViewModelAbstract {
    private static final String usageFormat = "{0} of {1}M";
    private static final String heapFormat = "Total heap size: {0}M Used: {1}M";

    public MemoryUsageViewModel() {
        this.getEventManager().subscribe(MemoryUsageViewModel.RefreshEvent.class, data -> {
            MemoryStats.Snapshot snapshot = MemoryStats.takeSnapshot();
            // The cast makes the subtraction and division run in double, avoiding integer
            // division, so maxHeap 1000 and freeHeap 250 give (1000 - 250) / 1000 = 0.75.
            double progress = ((double) snapshot.maxHeap - snapshot.freeHeap) / snapshot.maxHeap;
            // MessageFormat formats numeric arguments using the default locale's number format, so
            // in an English locale a value of 1234 shows as "1,234".
            String usageText = MessageFormat.format("{0} of {1}M", snapshot.usedHeap, snapshot.totalHeap);
            String heapText = MessageFormat.format("Total heap size: {0}M Used: {1}M", snapshot.totalHeap, snapshot.usedHeap);
            this.getEventManager().post(new MemoryUsageViewModel.MemoryUpdateEvent(progress, usageText, heapText));
        });
    }

    public static class RefreshEvent extends Event2 {
    }

    /**
     * Holds the values for one update; the fields are final and the constructor is
     * package-private, so only this package creates these events.
     */
    public static class MemoryUpdateEvent extends Event2 {
        public final double progress;
        public final String usageText;
        public final String heapText;

        MemoryUpdateEvent(double progress, String usageText, String heapText) {
            this.progress = progress;
            this.usageText = usageText;
            this.heapText = heapText;
        }
    }
}
