package com.brinotia.scomponents.services.model.storages;

import com.brinotia.scomponents.services.model.drawing.Anchor;
import com.brinotia.scomponents.services.model.drawing.PictureAnchor;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

/**
 * The drawings of a sheet by z-index: a drawing with a higher index is drawn over the lower ones.
 */
public class DrawingStorage {
    /**
     * A sorted map, so iteration always runs from the lowest z-index up.
     */
    private final NavigableMap<Integer, Anchor> anchors = new TreeMap<>();

    /** Puts the drawing on top of the others. */
    public int add(Anchor anchor) {
        // The new index is one above the highest, so gaps left by removals are not reused: with
        // indexes 0, 1 and 5, the next is 6.
        int zIndex = anchors.isEmpty() ? 0 : anchors.lastKey() + 1;
        anchors.put(zIndex, anchor);
        return zIndex;
    }

    /** Puts the drawing at the z-index, replacing the one there. */
    @Nullable
    public Anchor put(int zIndex, Anchor anchor) {
        // Gives the drawing that was at the index, or null.
        return anchors.put(zIndex, anchor);
    }

    @Nullable
    public Anchor get(int zIndex) {
        return anchors.get(zIndex);
    }

    /**
     * A linear scan; if the same drawing is stored twice, the lowest z-index is found.
     */
    public Optional<Integer> zIndexOf(Anchor anchor) {
        return anchors.entrySet().stream()
                .filter(e -> e.getValue().equals(anchor))
                .map(Map.Entry::getKey)
                .findFirst();
    }

    public boolean contains(Anchor anchor) {
        return anchors.containsValue(anchor);
    }

    public boolean remove(Anchor anchor) {
        Optional<Integer> zIndex = zIndexOf(anchor);
        // Only the lowest occurrence is removed.
        zIndex.ifPresent(anchors::remove);
        return zIndex.isPresent();
    }

    /** Puts the replacement at the z-index of the drawing replaced. */
    public boolean replace(Anchor old, Anchor replacement) {
        Optional<Integer> zIndex = zIndexOf(old);
        // The z-index is kept, so stacking order does not change.
        zIndex.ifPresent(z -> anchors.put(z, replacement));
        return zIndex.isPresent();
    }

    /** The drawings matching the filter by z-index, lowest first. */
    public Map<Integer, Anchor> findAnchors(Predicate<Anchor> filter) {
        // Insertion order keeps the ascending z-index order of the sorted map.
        Map<Integer, Anchor> result = new LinkedHashMap<>();
        anchors.forEach((zIndex, anchor) -> {
            if (filter.test(anchor)) {
                result.put(zIndex, anchor);
            }
        });
        return result;
    }

    /** The pictures, lowest first. */
    public List<Anchor> getImages() {
        return anchors.values().stream()
                .filter(anchor -> anchor.getContent() instanceof PictureAnchor)
                .collect(Collectors.toList());
    }

    public Map<Integer, Anchor> getAnchors() {
        // A read-only view; it reflects later changes.
        return Collections.unmodifiableMap(anchors);
    }

    public boolean isEmpty() {
        return anchors.isEmpty();
    }

    public int size() {
        return anchors.size();
    }

    public void clear() {
        anchors.clear();
    }
}
