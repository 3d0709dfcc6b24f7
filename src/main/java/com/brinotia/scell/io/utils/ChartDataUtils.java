/*
 * Static converters used while reading chart parts. They keep an absent element distinct from an
 * explicit false or zero by returning null, except for ids and id lists.
 */
package com.brinotia.scell.io.utils;

import com.brinotia.scomponents.services.model.drawing.chart.common.DataLabels;
import com.brinotia.scomponents.services.model.drawing.chart.common.NumberFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.docx4j.dml.chart.CTBoolean;
import org.docx4j.dml.chart.CTDLbls;
import org.docx4j.dml.chart.CTGapAmount;
import org.docx4j.dml.chart.CTNumFmt;
import org.docx4j.dml.chart.CTOverlap;
import org.docx4j.dml.chart.CTUnsignedInt;

/**
 * Converts the small docx4j chart elements to model values; a missing element gives null (or 0 for ids).
 */
public final class ChartDataUtils {
    private ChartDataUtils() {
    }

    /** The flag of a c:* boolean element; its val attribute defaults to true. */
    public static Boolean toBoolean(CTBoolean value) {
        // A missing element gives null rather than false, so the caller can still apply its own
        // default.
        return value != null ? value.isVal() : null;
    }

    public static NumberFormat toNumberFormat(CTNumFmt numFmt) {
        if (numFmt == null)
            return null;
        return new NumberFormat(numFmt.getFormatCode(), numFmt.isSourceLinked());
    }

    public static long unwrap(CTUnsignedInt value) {
        return value != null ? value.getVal() : 0L;
    }

    public static List<Long> unwrap(List<CTUnsignedInt> values) {
        // A null list gives an empty list, and each null entry in a list becomes 0 through the
        // single-value unwrap.
        if (values == null)
            return Collections.emptyList();
        // Presized to the input length; the output keeps the input order.
        List<Long> result = new ArrayList<>(values.size());
        values.forEach(v -> result.add(unwrap(v)));
        return result;
    }

    public static DataLabels unwrap(CTDLbls labels) {
        if (labels == null)
            return null;
        // Unlike the show flags, which stay null when absent, deletion collapses to false when the
        // delete element is missing.
        boolean deleted = labels.getDelete() != null && labels.getDelete().isVal();
        return new DataLabels(
                toBoolean(labels.getShowVal()),
                toBoolean(labels.getShowCatName()),
                toBoolean(labels.getShowSerName()),
                toBoolean(labels.getShowPercent()),
                toBoolean(labels.getShowLegendKey()),
                toNumberFormat(labels.getNumFmt()),
                deleted);
    }

    /** Gap width in percent; 150 is the default of the element's val. */
    public static Integer toGapWidth(CTGapAmount gapWidth) {
        return gapWidth != null ? gapWidth.getVal() : null;
    }

    public static Byte toOverlap(CTOverlap overlap) {
        return overlap != null ? overlap.getVal() : null;
    }
}
