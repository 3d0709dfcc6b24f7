package com.brinotia.scell.prerender.data.render;

import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.geometry.Border2;
import com.brinotia.scomponents.services.model.value.TextStyle;
import com.brinotia.scomponents.services.render.DataBarInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What to draw in one tile, in points relative to the tile's top-left corner: cell fills first, then the
 * grid and border lines, the data bars, and the text on top.
 */
public final class RenderData {

    /** A filled rectangle. */
    public static final class FillItem {
        public final Border2 area;
        public final ARGB color;

        FillItem(Border2 area, ARGB color) {
            this.area = area;
            this.color = color;
        }
    }

    /** A straight stroked line; {@code dashes} is null for a solid line. */
    public static final class LineItem {
        public final double x1;
        public final double y1;
        public final double x2;
        public final double y2;
        public final ARGB color;
        public final double width;
        /**
         * Kept as passed; the array is not copied.
         */
        public final double[] dashes;

        LineItem(double x1, double y1, double x2, double y2, ARGB color, double width, double[] dashes) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            this.color = color;
            this.width = width;
            this.dashes = dashes;
        }
    }

    /** The laid-out text runs of one cell, drawn clipped to {@code clip}. */
    public static final class TextItem {
        public final Border2 clip;
        public final List<TextStyle> runs;

        TextItem(Border2 clip, List<TextStyle> runs) {
            this.clip = clip;
            this.runs = runs;
        }
    }

    /**
     * Each kind keeps the order items were added, so when drawn in order a later fill covers an
     * earlier one.
     */
    private final List<FillItem> fills = new ArrayList<>();
    private final List<LineItem> lines = new ArrayList<>();
    private final List<DataBarInfo> dataBars = new ArrayList<>();
    private final List<TextItem> texts = new ArrayList<>();

    public void addFill(Border2 area, ARGB color) {
        fills.add(new FillItem(area, color));
    }

    public void addLine(double x1, double y1, double x2, double y2, ARGB color, double width, double[] dashes) {
        lines.add(new LineItem(x1, y1, x2, y2, color, width, dashes));
    }

    public void addDataBar(DataBarInfo dataBar) {
        dataBars.add(dataBar);
    }

    public void addText(Border2 clip, List<TextStyle> runs) {
        // An empty run list adds nothing. The runs are copied, so the caller may reuse its list.
        if (!runs.isEmpty()) {
            texts.add(new TextItem(clip, new ArrayList<>(runs)));
        }
    }

    /**
     * Read-only views that also show items added later.
     */
    public List<FillItem> getFills() {
        return Collections.unmodifiableList(fills);
    }

    public List<LineItem> getLines() {
        return Collections.unmodifiableList(lines);
    }

    public List<DataBarInfo> getDataBars() {
        return Collections.unmodifiableList(dataBars);
    }

    public List<TextItem> getTexts() {
        return Collections.unmodifiableList(texts);
    }

    public boolean isEmpty() {
        return fills.isEmpty() && lines.isEmpty() && dataBars.isEmpty() && texts.isEmpty();
    }
}
