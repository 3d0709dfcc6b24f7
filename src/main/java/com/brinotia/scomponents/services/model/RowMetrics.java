package com.brinotia.scomponents.services.model;

import java.util.Objects;

/**
 * Layout state of a row or column line: its scale and whether it is hidden, collapsed or of default size.
 */
public final class RowMetrics {
    private final double scale;
    private final boolean hidden;
    private final boolean collapsed;
    private final boolean defaultSize;

    public RowMetrics(double scale, boolean hidden, boolean collapsed, boolean defaultSize) {
        this.scale = scale;
        this.hidden = hidden;
        this.collapsed = collapsed;
        this.defaultSize = defaultSize;
    }

    public double getScale() {
        return scale;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public boolean isDefaultSize() {
        return defaultSize;
    }

    /** The size of the line at this scale; a hidden line takes no space. */
    public double scaled(double size) {
        // Hidden gives 0 whatever the scale; otherwise a size of 20 at scale 1.5 gives 30.
        return hidden ? 0 : size * scale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RowMetrics)) return false;
        RowMetrics that = (RowMetrics) o;
        // Double.compare keeps equals in step with the boxed Double hash: NaN scales are equal,
        // 0.0 and -0.0 are not.
        return Double.compare(scale, that.scale) == 0 && hidden == that.hidden
                && collapsed == that.collapsed && defaultSize == that.defaultSize;
    }

    @Override
    public int hashCode() {
        return Objects.hash(scale, hidden, collapsed, defaultSize);
    }
}
