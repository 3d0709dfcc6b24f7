/*
 * Caches one Splitter per separator in a concurrent map, so all threads share each compiled
 * pattern.
 */
package com.brinotia.scomponents.services.text;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shares one splitter per separator.
 */
public class SplitterService {
    private final Map<String, Splitter> splitters = new ConcurrentHashMap<>();

    public Splitter splitter(String separator) {
        return splitters.computeIfAbsent(separator, Splitter::new);
    }
}
