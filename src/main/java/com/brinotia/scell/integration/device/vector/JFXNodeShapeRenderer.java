/*
 * Turns shape drawing calls into JavaFX nodes appended to a caller-owned list. Setters write
 * paint, width, cap and dash settings into the current State, and each draw call builds a node,
 * copies the matching settings onto it and adds it to the list. Rectangles and lines come from the
 * node pool, while paths and image views are created fresh. save and restore keep a stack of
 * States, and clear hands every listed node back to the pool before emptying the list and
 * resetting all state.
 */
package com.brinotia.scell.integration.device.vector;

import com.brinotia.scell.integration.utils.ConverterHelper;
import com.brinotia.scell.svg.IShapeRenderer;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.drawing.ImageData;
import com.brinotia.scomponents.services.render.GradientStyleFill;
import com.brinotia.scomponents.services.render.PatternStyleFill;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Paint;
import javafx.scene.shape.ClosePath;
import javafx.scene.shape.Line;
import javafx.scene.shape.LineTo;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.Rectangle;

/**
 * Class implementation for shape renderer for JFX.
 */
public class JFXNodeShapeRenderer implements IShapeRenderer {

    /**
     * Output list shared with the caller; nodes are added in drawing order and are removed in this
     * class only by clear.
     */
    private final List<Node> nodes;
    private final Deque<State> states = new LinkedList<>();
    private final IFxNodesPool nodesPool;
    /**
     * Settings for the next draw call; a fresh State has null paints and cap, zero stroke width
     * and no dashes.
     */
    private State state = new State();
    /**
     * Path under construction, or null when none is open; segment calls are ignored while it is
     * null.
     */
    private Path path;

    public JFXNodeShapeRenderer(List<Node> nodes, IFxNodesPool nodesPool) {
        this.nodes = nodes;
        this.nodesPool = nodesPool;
    }

    public JFXNodeShapeRenderer(List<Node> nodes) {
        // Without a pool argument, every node is newly created and release does nothing.
        this(nodes, new FxNodesProducer());
    }

    @Override
    public void setStrokeWidth(double width) {
        state.strokeWidth = width;
    }

    public void setStroke(Paint paint) {
        state.stroke = paint;
    }

    public void setFill(Paint paint) {
        state.fill = paint;
    }

    @Override
    public void setStrokeColor(ARGB color) {
        setStroke(ConverterHelper.getFXColor(color));
    }

    @Override
    public void setFillColor(ARGB color) {
        setFill(ConverterHelper.getFXColor(color));
    }

    /**
     * Sets fill pattern.
     *
     * @param fillPattern filled pattern
     */
    @Override
    public void setFillPattern(PatternStyleFill fillPattern) {
        setFill(ConverterHelper.toFXPattern(fillPattern));
    }

    /**
     * Sets fill gradient.
     *
     * @param fillGradient filled gradient
     */
    @Override
    public void setFillGradient(GradientStyleFill fillGradient) {
        setFill(ConverterHelper.toFXGradient(fillGradient));
    }

    @Override
    public void drawImage(ImageData image, double x, double y, double width, double height) {
        // The JavaFX Image constructor decodes the bytes from this stream; the checked IOException
        // can only come from closing the stream and is rethrown unchecked.
        try (final var inputStream = new ByteArrayInputStream(image.getBytes())) {
            drawImage(new Image(inputStream), x, y, width, height);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets stroke dash pattern offset.
     *
     * @param offset stroke dash pattern offset.
     */
    @Override
    public void setDashOffset(double offset) {
        state.dashOffset = offset;
    }

    /**
     * Sets stroke dash pattern.
     *
     * @param dashPattern dash pattern
     */
    @Override
    public void setLineDashes(double[] dashPattern) {
        state.lineDashes = dashPattern;
    }

    /**
     * Sets stroke line cap.
     *
     * @param cap line cap
     */
    @Override
    public void setLineCap(StrokeLineCap cap) {
        state.lineCap = ConverterHelper.toFxLineCap(cap);
    }

    @Override
    public void fillRect(double x, double y, double width, double height) {
        final var rectangle = createRectangle(x, y, width, height);
        rectangle.setFill(state.fill);
        nodes.add(rectangle);
    }

    @Override
    public void strokeRect(double x, double y, double width, double height) {
        final var rectangle = createRectangle(x, y, width, height);
        // The fill is cleared so only the outline is drawn; only the stroke paint is taken from
        // the state, not its width, cap or dashes.
        rectangle.setFill(null);
        rectangle.setStroke(state.stroke);
        nodes.add(rectangle);
    }

    @Override
    public void strokeLine(double startX, double startY, double endX, double endY) {
        final var line = createLine(startX, startY, endX, endY);
        line.setStroke(state.stroke);
        line.setStrokeWidth(state.strokeWidth);
        line.setStrokeLineCap(state.lineCap);

        // A null offset or dash array means the state never set one, so the line keeps the offset
        // and dashes it was acquired with.
        if (state.dashOffset != null) {
            line.setStrokeDashOffset(state.dashOffset);
        }
        if (state.lineDashes != null) {
            for (double lineDash : state.lineDashes) {
                line.getStrokeDashArray().add(lineDash);
            }
        }
        nodes.add(line);
    }

    @Override
    public void beginPath() {
        // An open path is reused and emptied; a path already handed to the node list is never
        // cleared here, because fill and stroke null the field.
        if (path == null) {
            path = new Path();
        }
        path.getElements().clear();
    }

    @Override
    public void moveTo(double x, double y) {
        if (path == null) return;
        path.getElements().add(new MoveTo(x, y));
    }

    @Override
    public void lineTo(double x, double y) {
        if (path == null) return;
        path.getElements().add(new LineTo(x, y));
    }

    @Override
    public void closePath() {
        if (path == null) return;
        path.getElements().add(new ClosePath());
    }

    @Override
    public void fill() {
        // With no open path, or a path without elements, nothing is drawn and an empty path stays
        // open.
        if (path == null || path.getElements().isEmpty()) return;
        path.setFill(state.fill);
        nodes.add(path);
        // Dropping the reference makes the next beginPath build a new Path instead of clearing the
        // elements of the one now in the node list, which would erase it.
        path = null;
    }

    @Override
    public void stroke() {
        if (path == null || path.getElements().isEmpty()) return;
        path.setStroke(state.stroke);
        path.setStrokeWidth(state.strokeWidth);
        nodes.add(path);
        path = null;
    }

    public void drawImage(Image image, double x, double y, double width, double height) {
        final var imageView = new ImageView(image);
        imageView.setX(x);
        imageView.setY(y);
        imageView.setFitWidth(width);
        imageView.setFitHeight(height);
        // The view ignores mouse input and focus traversal, so it does not take events meant for
        // nodes beneath it.
        imageView.setMouseTransparent(true);
        imageView.setFocusTraversable(false);
        this.nodes.add(imageView);
    }

    /**
     * Saves the current state of the rendering context and starts with a fresh one.
     */
    @Override
    public void save() {
        // The pushed state is not copied into the new one, so after save every setting starts from
        // its default until it is set again.
        states.push(state);
        state = new State();
    }

    /**
     * Restores the latest saved state of the rendering context, or a fresh
     * state when none is saved.
     */
    @Override
    public void restore() {
        // Restoring with nothing saved falls back to default settings instead of failing.
        final var removed = states.poll();
        if (removed != null) {
            state = removed;
        } else {
            state = new State();
        }
    }

    @Override
    public void clear() {
        // Release must run before the list is emptied; otherwise no node would reach the pool.
        releaseNodes();
        nodes.clear();
        states.clear();
        state = new State();
        path = null;
    }

    private void releaseNodes() {
        for (final var node : nodes) {
            this.nodesPool.release(node);
        }
    }

    private Line createLine(double startX, double startY, double endX, double endY) {
        // A pooled line may carry coordinates from an earlier use, so all four endpoints are
        // overwritten.
        final var line = nodesPool.acquireLine();
        line.setStartX(startX);
        line.setStartY(startY);
        line.setEndX(endX);
        line.setEndY(endY);
        return line;
    }

    private Rectangle createRectangle(double x, double y, double width, double height) {
        final var rectangle = nodesPool.acquireRectangle();
        rectangle.setX(x);
        rectangle.setY(y);
        rectangle.setWidth(width);
        rectangle.setHeight(height);
        return rectangle;
    }

    /**
     * Per-context drawing settings; lineCap holds the already converted JavaFX cap, and dashOffset
     * is boxed so that null can mean unset.
     */
    private static class State {
        javafx.scene.shape.StrokeLineCap lineCap;
        Paint fill;
        Paint stroke;
        double strokeWidth;
        double[] lineDashes;
        Double dashOffset;
    }
}
