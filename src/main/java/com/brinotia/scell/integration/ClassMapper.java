/*
 * Keeps values in two stores: a map keyed by each value's runtime class and an insertion-ordered
 * list. Class lookups, forEach and getAll read the map, which holds one value per class. Index
 * lookups read the list, which keeps every value added, in order.
 */
package com.brinotia.scell.integration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class ClassMapper<TValue> {
    private final Map<Class<?>, TValue> classValuesMap;
    private final List<TValue> valuesList;

    ClassMapper() {
        this.classValuesMap = new HashMap<>();
        this.valuesList = new ArrayList<>();
    }

    public void add(TValue view) {
        // A later value of the same class replaces the earlier one in the map, but both stay in
        // the list, so index positions and class lookups can disagree.
        this.classValuesMap.put(view.getClass(), view);
        this.valuesList.add(view);
    }

    public void remove(TValue view) {
        if (view != null) {
            // values are keyed by their class
            this.classValuesMap.remove(view.getClass(), view);
        }
        this.valuesList.remove(view);
    }

    public void forEach(Consumer<TValue> action) {
        this.classValuesMap.values().forEach(action);
    }

    public TValue get(Class<?> clazz) {
        return this.classValuesMap.get(clazz);
    }

    public TValue getByIndex(int index) {
        return this.valuesList.get(index);
    }

    public List<TValue> getAll() {
        // A new list is built from the map values, so a caller can add to it without touching this
        // mapper's contents.
        return this.classValuesMap.values().stream().collect(Collectors.toList());
    }
}
