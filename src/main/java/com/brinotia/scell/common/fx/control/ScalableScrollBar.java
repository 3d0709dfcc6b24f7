package com.brinotia.scell.common.fx.control;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.scene.control.ScrollBar;

/**
 * Scroll bar over a range that grows with use: its maximum starts at the used extent and is raised, up to
 * {@link #getMaxScale()}, when the value reaches the end of the range or is set beyond it.
 */
public class ScalableScrollBar extends ScrollBar {

    private static final double GROWTH = 2.0;

    private double maxScale = Double.MAX_VALUE;
    private boolean adjusting;

    public ScalableScrollBar() {
        valueProperty().addListener((o, oldValue, newValue) -> {
            if (adjusting) return;
            double value = newValue.doubleValue();
            if (value >= getMax() - getUnitIncrement() && getMax() < maxScale) {
                adjusting = true;
                try {
                    setMax(Math.min(maxScale, Math.max(getMax() * GROWTH, getMin() + 1)));
                } finally {
                    adjusting = false;
                }
            }
        });
    }

    public double getMinScale() {
        return minScaleProperty.get();
    }

    public void setMinScale(double minScale) {
        minScaleProperty.set(minScale);
    }

    /** The least maximum of the range (the used extent): the maximum is raised to it, up to the max scale. */
    private final DoubleProperty minScaleProperty = new SimpleDoubleProperty(this, "minScale");

    {
        minScaleProperty.addListener((o, oldValue, newValue) -> {
            double least = Math.min(maxScale, newValue.doubleValue());
            if (getMax() < least) setMax(least);
        });
    }

    public DoubleProperty minScaleProperty() {
        return minScaleProperty;
    }

    public double getMaxScale() {
        return maxScale;
    }

    /** Largest maximum the range may grow to. */
    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
        if (getMax() > maxScale) setMax(maxScale);
    }

    /** Sets the value, clamped to the minimum and the max scale, raising the maximum when the value lies beyond it. */
    public void setValueAndScale(double value) {
        double clamped = Math.max(getMin(), Math.min(maxScale, value));
        adjusting = true;
        try {
            if (clamped >= getMax()) {
                setMax(Math.min(maxScale, Math.max(clamped * GROWTH, clamped + 1)));
            }
            setValue(clamped);
        } finally {
            adjusting = false;
        }
    }
}
