package com.brinotia.scomponents.services.model.drawing.chart.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cached multi-level category labels: one list per level, innermost level first (as in c:multiLvlStrCache).
 */
public final class MultiLevelData {
    private final List<List<String>> levels;

    public MultiLevelData(List<List<String>> levels) {
        List<List<String>> copy = new ArrayList<>();
        // Each level is copied and frozen, so later changes to the caller's lists don't reach the
        // labels.
        levels.forEach(l -> copy.add(Collections.unmodifiableList(new ArrayList<>(l))));
        this.levels = Collections.unmodifiableList(copy);
    }

    public List<List<String>> getLevels() {
        return levels;
    }

    /**
     * Label of the point at {@code index}: the labels of all levels, outermost first, joined by spaces.
     * An outer level label is repeated for the points it spans (it is only stored on its first point).
     */
    public String getLabel(int index) {
        StringBuilder sb = new StringBuilder();
        // Example, levels [[a, b, c], [X, null, Y]]: index 1 gives "X b", index 2 gives "Y c". An
        // index past a level's end uses that level's last entry.
        for (int l = levels.size() - 1; l >= 0; l--) {
            List<String> level = levels.get(l);
            String label = null;
            for (int i = Math.min(index, level.size() - 1); i >= 0 && label == null; i--) {
                label = level.get(i);
                // The innermost level takes only the point's own entry; a null there adds nothing.
                if (l == 0)
                    break;
            }
            if (label != null) {
                if (sb.length() > 0)
                    sb.append(' ');
                sb.append(label);
            }
        }
        return sb.toString();
    }

    public int size() {
        return levels.stream().mapToInt(List::size).max().orElse(0);
    }
}
