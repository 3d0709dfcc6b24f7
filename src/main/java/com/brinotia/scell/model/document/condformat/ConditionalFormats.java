package com.brinotia.scell.model.document.condformat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The evaluated conditional formats of a sheet: the results of its rules, dropped whenever the rules or
 * the cells they cover change so that the rules are evaluated again.
 */
public class ConditionalFormats {
    private final CondFormatResults results = new CondFormatResults();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private long version;

    public CondFormatResults getResults() {
        return results;
    }

    /** Drops the results and tells the listeners that the formats must be evaluated again. */
    public void refresh() {
        results.clear();
        version++;
        listeners.forEach(Runnable::run);
    }

    public void addRefreshListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeRefreshListener(Runnable listener) {
        listeners.remove(listener);
    }

    /** Counts the refreshes, so that a cached evaluation can tell it is out of date. */
    public long getVersion() {
        return version;
    }
}
