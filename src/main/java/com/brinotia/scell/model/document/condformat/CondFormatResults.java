/*
 * Stores the outcome of evaluating each conditional-format rule, keyed by the rule object itself.
 * Each outcome maps cell addresses to the value computed for them, and MapResult is the map-backed
 * form of that outcome. A cell counts as matched only when its value is non-null.
 */
package com.brinotia.scell.model.document.condformat;

import com.brinotia.scomponents.services.model.PointAddress;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Results of evaluating conditional format rules: per rule, the value computed for each matching cell.
 */
public class CondFormatResults {

    /**
     * Keys are matched by the rules' equals and hashCode. Insertion order is kept, so results are
     * iterated in the order the rules were evaluated.
     */
    private final Map<Object, EvaluationResult<?>> results = new LinkedHashMap<>();

    public void put(Object rule, EvaluationResult<?> result) {
        results.put(rule, result);
    }

    @Nullable
    public EvaluationResult<?> get(Object rule) {
        return results.get(rule);
    }

    public boolean contains(Object rule) {
        return results.containsKey(rule);
    }

    public void clear() {
        results.clear();
    }

    public interface EvaluationResult<T> {

        @Nullable
        T get(PointAddress address);

        Set<PointAddress> addresses();

        /**
         * A cell whose stored value is null counts as not matched, even when it appears in
         * addresses().
         */
        default boolean contains(PointAddress address) {
            return get(address) != null;
        }
    }

    /** Result holding a value for each matched cell. */
    public static class MapResult<T> implements EvaluationResult<T> {

        /**
         * Insertion order is kept, so addresses() lists cells in the order they were put.
         */
        private final Map<PointAddress, T> values = new LinkedHashMap<>();

        public void put(PointAddress address, T value) {
            values.put(address, value);
        }

        @Override
        @Nullable
        public T get(PointAddress address) {
            return values.get(address);
        }

        @Override
        public Set<PointAddress> addresses() {
            // A read-only view: later puts show through it, but it cannot be changed directly.
            return Collections.unmodifiableSet(values.keySet());
        }
    }
}
