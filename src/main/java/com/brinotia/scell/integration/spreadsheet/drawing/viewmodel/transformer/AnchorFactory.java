/*
 * Turns a ShapeViewState, whose non-null fields hold edited position, size, rotation and flips,
 * into a new anchor of the same kind as the one given. build dispatches on the anchor class; each
 * branch copies the anchor into its builder, applies rotation and flips through
 * fillVisualProperties, then writes only the bounds the state sets. Absolute anchors store offsets
 * from the top-left of column 1 and row 1, while cell anchors turn scene points into a column or
 * row index plus an offset through fillAnchor. Grid metrics are fetched from the supplier on each
 * use, so the current layout is read.
 */
package com.brinotia.scell.integration.spreadsheet.drawing.viewmodel.transformer;

import com.brinotia.scell.model.service.grid.LayoutSource;
import com.brinotia.scell.model.service.layout.LayoutCalculator;
import com.brinotia.scell.model.service.layout.LayoutCalculatorImpl;
import com.brinotia.scomponents.services.model.drawing.AbsoluteAnchor;
import com.brinotia.scomponents.services.model.drawing.AbsoluteAnchorBuilder;
import com.brinotia.scomponents.services.model.drawing.Anchor;
import com.brinotia.scomponents.services.model.drawing.AnchorBuilder;
import com.brinotia.scomponents.services.model.drawing.CellPosition;
import com.brinotia.scomponents.services.model.drawing.Geometry;
import com.brinotia.scomponents.services.model.drawing.OneCellAnchor;
import com.brinotia.scomponents.services.model.drawing.OneCellAnchorBuilder;
import com.brinotia.scomponents.services.model.drawing.Shape;
import com.brinotia.scomponents.services.model.drawing.Transform;
import com.brinotia.scomponents.services.model.drawing.TwoCellAnchor;
import com.brinotia.scomponents.services.model.drawing.TwoCellAnchorBuilder;

import java.util.function.Supplier;

public class AnchorFactory {
    private final Supplier<LayoutSource> gridMetrics;

    public AnchorFactory(Supplier<LayoutSource> gridMetrics) {
        this.gridMetrics = gridMetrics;
    }

    /**
     * Create anchor with updated bounds of shape.
     *
     * @param state       bounds of shape.
     * @param anchor      initial anchor
     * @param <TAnchor>   type of the anchor
     * @return            new anchor
     */
    public <TAnchor extends Anchor> TAnchor build(ShapeViewState state, TAnchor anchor) {
        // The unchecked casts hold because each helper returns the same anchor kind it receives;
        // any other Anchor subclass, or null (which fails every instanceof), ends in
        // IllegalArgumentException.
        if (anchor instanceof AbsoluteAnchor) {
            return (TAnchor) buildAbsolute(state, (AbsoluteAnchor) anchor);
        } else if (anchor instanceof OneCellAnchor) {
            return (TAnchor) buildOneCell(state, (OneCellAnchor) anchor);
        } else if (anchor instanceof TwoCellAnchor) {
            return (TAnchor) buildTwoCell(state, (TwoCellAnchor) anchor);
        } else {
            throw new IllegalArgumentException("Unsupported anchor type: " + anchor);
        }
    }

    private AbsoluteAnchor buildAbsolute(ShapeViewState state, AbsoluteAnchor absolute) {
        AbsoluteAnchorBuilder builder = new AbsoluteAnchorBuilder(absolute);
        fillVisualProperties(state, absolute, builder);
        if (state.getXPosition() != null) {
            // Scene x is stored relative to the left edge of column 1: with column 1 starting at
            // 20 and x at 120, the anchor x becomes 100.
            double x0 = gridMetrics.get().columnLeftX(1);
            double xElOffset = state.getXPosition() - x0;
            builder.setX(xElOffset);
        }
        if (state.getYPosition() != null) {
            // Same conversion vertically, relative to the top of row 1.
            double y0 = gridMetrics.get().rowTopY(1);
            double yElOffset = state.getYPosition() - y0;
            builder.setY(yElOffset);
        }
        // Width and height are copied unchanged, since they do not depend on the grid origin.
        if (state.getWidth() != null) {
            builder.setWidth(state.getWidth());
        }
        if (state.getHeight() != null) {
            builder.setHeight(state.getHeight());
        }
        return builder.build();
    }

    private OneCellAnchor buildOneCell(ShapeViewState state, OneCellAnchor anchor) {
        OneCellAnchorBuilder builder = new OneCellAnchorBuilder(anchor);
        fillVisualProperties(state, anchor, builder);
        // Null comes back when neither coordinate is set, and then the existing from cell is kept;
        // the supplier starts from the current from position, so an axis left null keeps its
        // column or row.
        CellPosition.Builder positionBuilder = fillAnchor(state.getXPosition(), state.getYPosition(),
                () -> anchor.getFrom().toBuilder());
        if (positionBuilder != null) {
            builder.setFrom(positionBuilder.build());
        }
        if (state.getWidth() != null) {
            builder.setWidth(state.getWidth());
        }
        if (state.getHeight() != null) {
            builder.setHeight(state.getHeight());
        }
        return builder.build();
    }

    private TwoCellAnchor buildTwoCell(ShapeViewState state, TwoCellAnchor anchor) {
        TwoCellAnchorBuilder builder = new TwoCellAnchorBuilder(anchor);
        fillVisualProperties(state, anchor, builder);
        // The from corner follows the new position just as for a one-cell anchor.
        CellPosition.Builder fromBuilder = fillAnchor(state.getXPosition(), state.getYPosition(),
                () -> anchor.getFrom().toBuilder());
        if (fromBuilder != null) {
            builder.setFrom(fromBuilder.build());
        }
        // compute 'to' anchor point
        Double xTo = null;
        Double yTo = null;
        // The to corner is computed as a far edge in scene units: x 50 with width 30 gives xTo 80,
        // which fillAnchor then maps to a column and offset.
        if (state.getXPosition() != null && state.getWidth() != null) {
            xTo = state.getXPosition() + state.getWidth();
        } else if (state.getXPosition() != null) {
            // if only the location changes - keep the current width and shift it with X
            LayoutCalculator layoutCalculator = new LayoutCalculatorImpl(gridMetrics.get(), anchor);
            double rightCorner = layoutCalculator.getWidth();
            xTo = rightCorner + state.getXPosition();
        }
        if (state.getYPosition() != null && state.getHeight() != null) {
            yTo = state.getYPosition() + state.getHeight();
        } else if (state.getYPosition() != null) {
            // if only the location changes - keep the current height and shift it with Y
            LayoutCalculator layoutCalculator = new LayoutCalculatorImpl(gridMetrics.get(), anchor);
            double rightCorner = layoutCalculator.getHeight();
            yTo = rightCorner + state.getYPosition();
        }
        // With xTo and yTo both null the to corner is left as it was; otherwise an axis that is
        // null keeps its column or row from anchor.getTo().
        CellPosition.Builder toBuilder = fillAnchor(xTo, yTo,
                () -> anchor.getTo().toBuilder());
        if (toBuilder != null) {
            builder.setTo(toBuilder.build());
        }
        return builder.build();
    }

    /**
     * Rotation and flips are written onto the Transform taken from the shape's geometry; the
     * builder gets shape.withGeometry only when transform.getGeometry() no longer equals the
     * shape's geometry, so with no change the builder's shape is left alone.
     */
    private void fillVisualProperties(ShapeViewState state, Anchor anchor, AnchorBuilder builder) {
        Shape shape = anchor.getShape();
        Transform transform = shape.getGeometry().getTransform();
        // apply the rotate angle, if exist
        if (state.getRotation() != null) {
            transform.setRotation(state.getRotation());
        }
        // apply the flip properties if exist
        if (state.getFlipH() != null) {
            transform.setFlipH(state.getFlipH());
        }
        if (state.getFlipV() != null) {
            transform.setFlipV(state.getFlipV());
        }
        Geometry geometry = transform.getGeometry();
        if (!geometry.equals(shape.getGeometry())) {
            builder.setShape(shape.withGeometry(geometry));
        }
    }

    /**
     * Maps scene coordinates to a grid cell: the column is leftVisibleColumnIndex(x) and the
     * offset is the distance from that column's left edge, so x 130 in a column starting at 100
     * gives offset 30. A null axis leaves the supplied builder's column or row untouched; both
     * null returns null without calling the supplier.
     */
    protected CellPosition.Builder fillAnchor(Double xPos, Double yPos, Supplier<CellPosition.Builder> builderSupplier) {
        if (xPos == null && yPos == null) {
            return null;
        }
        CellPosition.Builder positionBuilder = builderSupplier.get();
        if (xPos != null) {
            int column = gridMetrics.get().leftVisibleColumnIndex(xPos);
            double offset = xPos - gridMetrics.get().columnLeftX(column);
            positionBuilder.setColumn(column);
            positionBuilder.setColumnOffset(offset);
        }
        if (yPos != null) {
            int row = gridMetrics.get().topVisibleRowIndex(yPos);
            double offset = yPos - gridMetrics.get().rowTopY(row);
            positionBuilder.setRow(row);
            positionBuilder.setRowOffset(offset);
        }
        return positionBuilder;
    }
}
