package com.brinotia.scell.model.service;

import java.util.function.DoubleToIntFunction;
import java.util.function.IntToDoubleFunction;

/**
 * What laying out an anchor on the columns of a sheet needs: which column lies at a position and
 * the scale of the sheet's units, and where each column starts.
 */
public final class AnchorSpecs {

    private AnchorSpecs() {
    }

    /** Finds the column at a position (in points) and gives the pixels per point. */
    public static final class ExtentSpec {
        private final DoubleToIntFunction columnAt;
        private final double scale;

        public ExtentSpec(DoubleToIntFunction columnAt, double scale) {
            this.columnAt = columnAt;
            // Pixels per point: a scale of 2 turns 10 points into 20 pixels.
            this.scale = scale;
        }

        public int columnAt(double position) {
            // Forwards to the function given at construction; nothing is checked or cached here.
            return columnAt.applyAsInt(position);
        }

        public double getScale() {
            return scale;
        }
    }

    /** Gives where a column starts, in points from the sheet's left edge. */
    public static final class OffsetSpec {
        private final IntToDoubleFunction columnStart;

        public OffsetSpec(IntToDoubleFunction columnStart) {
            this.columnStart = columnStart;
        }

        public double columnStart(int column) {
            return columnStart.applyAsDouble(column);
        }
    }
}
