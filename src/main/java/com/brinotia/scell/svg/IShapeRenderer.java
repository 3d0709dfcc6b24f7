package com.brinotia.scell.svg;

import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.drawing.ImageData;
import com.brinotia.scomponents.services.render.GradientStyleFill;
import com.brinotia.scomponents.services.render.PatternStyleFill;

/**
 * Draws shapes: rectangles, lines, paths and images, with a stroke and a fill kept as state between
 * {@link #save()} and {@link #restore()}.
 */
public interface IShapeRenderer {

    /** How the ends of stroked lines are drawn. */
    enum StrokeLineCap {
        /**
         * LineShape writes name() in lower case as stroke-linecap, so the names must stay butt,
         * round and square.
         */
        BUTT,
        ROUND,
        SQUARE
    }

    void setStrokeWidth(double width);

    void setStrokeColor(ARGB color);

    void setFillColor(ARGB color);

    void setFillPattern(PatternStyleFill fill);

    void setFillGradient(GradientStyleFill fill);

    void setDashOffset(double offset);

    void setLineDashes(double[] dashes);

    void setLineCap(StrokeLineCap cap);

    void fillRect(double x, double y, double width, double height);

    void strokeRect(double x, double y, double width, double height);

    void strokeLine(double x1, double y1, double x2, double y2);

    /**
     * A path is built with beginPath, moveTo and lineTo, optionally closePath, then drawn by fill
     * or stroke.
     */
    void beginPath();

    void moveTo(double x, double y);

    void lineTo(double x, double y);

    void closePath();

    void fill();

    void stroke();

    void drawImage(ImageData image, double x, double y, double width, double height);

    /**
     * Calls come in pairs around each shape, as in CanvasRenderer.drawRect, so state set in
     * between does not carry over.
     */
    void save();

    void restore();

    void clear();
}
