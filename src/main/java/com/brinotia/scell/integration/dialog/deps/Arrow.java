package com.brinotia.scell.integration.dialog.deps;

import java.util.ArrayList;
import java.util.Collection;

import javafx.scene.shape.ArcTo;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.PathElement;

/**
 * View to draw arrows or self reference cycles.
 */
class Arrow extends Path {
    /**
     * Used as the half width, so a default head spans 10 across and 15 along the line.
     */
    private static final double DEFAULT_ARROW_WIDTH = 5;
    private static final double DEFAULT_ARROW_HEIGHT = 15;

    /**
     * Constructs arrow with default header dimensions.
     *
     * @param startX X coordinate of the arrow node
     * @param startY Y coordinate of the arrow node
     * @param endX   X coordinate of the leaf node
     * @param endY   Y coordinate of the leaf node
     */
    public Arrow(final double startX,
                 final double startY,
                 final double endX,
                 final double endY) {
        super(create(startX, startY, endX, endY, DEFAULT_ARROW_HEIGHT, DEFAULT_ARROW_WIDTH));
    }

    /**
     * @param x      X coordinate of the self reference center
     * @param y      Y coordinate of the self reference center
     * @param radius radius of self reference
     */
    public Arrow(double x, double y, double radius) {
        super(create(x, y, radius));
    }

    private static Collection<? extends PathElement> create(double x, double y, double r) {
        Collection<PathElement> collection = new ArrayList<>();
        ArcTo arc = new ArcTo();
        arc.setX(x - r);
        // The end point sits one unit above the start because an arc whose end equals its start
        // draws nothing. The large-arc flag then takes the long way round, giving a nearly closed
        // loop.
        arc.setY(y - 1);
        arc.setRadiusX(r);
        arc.setRadiusY(r);
        arc.setLargeArcFlag(true);
        collection.add(new MoveTo(x - r, y));
        collection.add(arc);
        double r2 = r;
        // A single barb ending at the loop's start point. With x=100, y=50 and r=10 it runs from
        // (87,56) to (90,50).
        collection.add(new MoveTo(x - r2 - 3, y + 6));
        collection.add(new LineTo(x - r2, y));
        return collection;
    }

    private static Collection<? extends PathElement> create(double startX,
                                                            double startY,
                                                            double endX,
                                                            double endY,
                                                            double arrowHeight,
                                                            double arrowHalfWidth) {
        Collection<PathElement> collection = new ArrayList<>();
        collection.add(new MoveTo(startX, startY));
        collection.add(new LineTo(endX, endY));
        double vectorLen = distance(startX, startY, endX, endY);
        // Below 0.1 only the bare line is kept, so the head never divides by a near-zero length.
        if (vectorLen < 0.1) return collection;
        double px = startX - endX;
        double py = startY - endY;
        // (rx, ry) lies arrowHeight back from the end, toward the start, and the barbs sit
        // arrowHalfWidth to either side of it. From (0,0) to (100,0): ratio 0.15, base (85,0),
        // barbs (85,-5) and (85,5).
        double ratio = arrowHeight / vectorLen;
        double rx = px * ratio + endX;
        double ry = py * ratio + endY;
        double tx1 = rx - arrowHalfWidth * py / vectorLen;
        double ty1 = ry + arrowHalfWidth * px / vectorLen;
        double tx2 = rx + arrowHalfWidth * py / vectorLen;
        double ty2 = ry - arrowHalfWidth * px / vectorLen;
        collection.add(new MoveTo(tx1, ty1));
        collection.add(new LineTo(endX, endY));
        collection.add(new MoveTo(tx2, ty2));
        collection.add(new LineTo(endX, endY));
        return collection;
    }


    private static double distance(double x1, double y1, double x2, double y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return Math.sqrt(dx * dx + dy * dy);
    }
}
