/*
 * Computes a drawing's unrotated frame once, in the constructor, from the anchor type and the row
 * and column positions of the layout source. The rotated bounding box and the frame's offsets
 * inside it are derived on each call from the shape's transform.
 */
package com.brinotia.scell.model.service.layout;

import com.brinotia.scell.model.service.grid.LayoutSource;
import com.brinotia.scomponents.services.model.drawing.AbsoluteAnchor;
import com.brinotia.scomponents.services.model.drawing.Anchor;
import com.brinotia.scomponents.services.model.drawing.CellPosition;
import com.brinotia.scomponents.services.model.drawing.OneCellAnchor;
import com.brinotia.scomponents.services.model.drawing.Transform;
import com.brinotia.scomponents.services.model.drawing.TwoCellAnchor;
import com.brinotia.scomponents.services.model.geometry.Border2;

/**
 * Lays an anchor out on the rows and columns of a {@link LayoutSource}.
 */
public class LayoutCalculatorImpl implements LayoutCalculator {
    private final Anchor anchor;
    private final double x;
    private final double y;
    private final double width;
    private final double height;

    public LayoutCalculatorImpl(LayoutSource layout, Anchor anchor) {
        this.anchor = anchor;
        // A null anchor matches none of the branches and ends in the IllegalArgumentException
        // below.
        if (anchor instanceof AbsoluteAnchor) {
            AbsoluteAnchor absolute = (AbsoluteAnchor) anchor;
            // Absolute coordinates are counted from the left edge of column 1 and the top edge of
            // row 1, so they follow the layout's origin.
            x = layout.columnLeftX(1) + absolute.getX();
            y = layout.rowTopY(1) + absolute.getY();
            width = absolute.getWidth();
            height = absolute.getHeight();
        } else if (anchor instanceof OneCellAnchor) {
            OneCellAnchor oneCell = (OneCellAnchor) anchor;
            x = xOf(layout, oneCell.getFrom());
            y = yOf(layout, oneCell.getFrom());
            width = oneCell.getWidth();
            height = oneCell.getHeight();
        } else if (anchor instanceof TwoCellAnchor) {
            TwoCellAnchor twoCell = (TwoCellAnchor) anchor;
            x = xOf(layout, twoCell.getFrom());
            y = yOf(layout, twoCell.getFrom());
            // A "to" cell before the "from" cell would give a negative size, so the size is
            // clamped to 0.
            width = Math.max(0.0, xOf(layout, twoCell.getTo()) - x);
            height = Math.max(0.0, yOf(layout, twoCell.getTo()) - y);
        } else {
            throw new IllegalArgumentException("Unsupported anchor type: " + anchor);
        }
    }

    private static double xOf(LayoutSource layout, CellPosition position) {
        return layout.columnLeftX(position.getColumn()) + position.getColOffset();
    }

    private static double yOf(LayoutSource layout, CellPosition position) {
        return layout.rowTopY(position.getRow()) + position.getRowOffset();
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public Transform getTransform() {
        return anchor.getShape().getGeometry().getTransform();
    }

    @Override
    public Border2 getBoundingBox() {
        double angle = Math.toRadians(getTransform().getRotation());
        double cos = Math.abs(Math.cos(angle));
        double sin = Math.abs(Math.sin(angle));
        // A w x h frame rotated by angle a has a box w|cos a| + h|sin a| wide and w|sin a| + h|cos
        // a| high, centered on the frame's center. A 100 x 50 frame at 90 degrees gives a 50 x 100
        // box.
        double boxWidth = width * cos + height * sin;
        double boxHeight = width * sin + height * cos;
        double centerX = x + width / 2.0;
        double centerY = y + height / 2.0;
        return new Border2(centerY - boxHeight / 2.0, centerX - boxWidth / 2.0,
                centerY + boxHeight / 2.0, centerX + boxWidth / 2.0);
    }

    @Override
    public double getLeftOffset() {
        // Recomputes the box. The value is negative when the frame is wider than the box, for
        // example -25 for the 100 x 50 frame at 90 degrees, and it is 0 with no rotation.
        return x - getBoundingBox().getLeft();
    }

    @Override
    public double getTopOffset() {
        return y - getBoundingBox().getTop();
    }
}
