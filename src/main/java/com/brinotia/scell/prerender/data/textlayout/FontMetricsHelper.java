package com.brinotia.scell.prerender.data.textlayout;

import com.brinotia.scomponents.services.model.style.font.FontMetrics;

/**
 * Offsets of superscript and subscript runs from the baseline of their line. The X offsets are the same
 * shifts applied across the baseline of rotated text.
 */
public final class FontMetricsHelper {
    /** A superscript is raised by this part of the ascent. */
    private static final double SUPERSCRIPT_RISE = 0.33;
    /** A subscript is lowered by this part of the ascent, at most to the descent line. */
    private static final double SUBSCRIPT_DROP = 0.15;

    /**
     * Holds only static helpers; never instantiated.
     */
    private FontMetricsHelper() {
    }

    public static double superscriptOffsetY(FontMetrics metrics) {
        // Example: ascent 12 gives a rise of 3.96.
        return metrics.getAscent() * SUPERSCRIPT_RISE;
    }

    public static double subscriptOffsetY(FontMetrics metrics) {
        // Example: ascent 12 and descent 3 give min(1.8, 3) = 1.8; with descent 1 the drop stops
        // at 1.
        return Math.min(metrics.getAscent() * SUBSCRIPT_DROP, metrics.getDescent());
    }

    public static double superscriptOffsetX(FontMetrics metrics) {
        // The X shift equals the Y shift, so rotated text moves by the same amount across its
        // baseline.
        return superscriptOffsetY(metrics);
    }

    public static double subscriptOffsetX(FontMetrics metrics) {
        return subscriptOffsetY(metrics);
    }

    public static double getSuperscriptShift(FontMetrics metrics) {
        return superscriptOffsetY(metrics);
    }

    public static double getSubscriptShift(FontMetrics metrics) {
        return subscriptOffsetY(metrics);
    }
}
