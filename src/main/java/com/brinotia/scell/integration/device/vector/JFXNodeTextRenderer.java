/*
 * Renders text drawing calls as JavaFX Text nodes appended to a caller-owned list. Every setter
 * and fillText act on the state at the top of a stack, so save must come first; on an empty stack
 * they throw NoSuchElementException. fillText takes a Text from the pool for the state's font,
 * copies position, decorations, fill and transforms onto it, and attaches the state's clip
 * rectangle, wrapping the text in a Group when it has transforms. clear returns every list entry
 * to the pool and drops all states.
 */
package com.brinotia.scell.integration.device.vector;

import com.brinotia.scell.fx.font.FxFontConverter;
import com.brinotia.scell.integration.utils.FXColorUtils;
import com.brinotia.scell.svg.Canvas2;
import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.style.font.Font;

import java.util.LinkedList;
import java.util.List;

import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.scene.transform.Rotate;
import javafx.scene.transform.Scale;

import org.jetbrains.annotations.Nullable;

/**
 * An implementation of the Canvas2 interface which draws only text objects to a List of javafx Nodes.
 * <br>
 * See {@link javafx.scene.text.Text} for extra information.
 */
public class JFXNodeTextRenderer implements Canvas2 {

    private final List<Node> texts;
    private final IFxNodesPool nodesPool;
    private final LinkedList<RendererState> rendererStack;

    public JFXNodeTextRenderer(List<Node> texts, IFxNodesPool nodesPool) {
        this.texts = texts;
        this.nodesPool = nodesPool;
        this.rendererStack = new LinkedList<>();
    }

    public JFXNodeTextRenderer(List<Node> texts) {
        this(texts, new FxNodesProducer());
    }

    @Override
    public void save() {
        // Each save pushes a fresh state rather than a copy, so font, fill, position and clip must
        // be set again after it.
        rendererStack.push(new RendererState());
    }

    @Override
    public void restore() {
        // Popping an empty stack returns null instead of throwing, so an unmatched restore has no
        // effect.
        rendererStack.poll();
    }

    @Override
    public void clear() {
        for (final var child : texts) {
            this.nodesPool.release(child);
        }
        texts.clear();
        rendererStack.clear();
    }

    @Override
    public void setClip(double x, double y, double width, double height) {
        final var state = rendererStack.element();
        state.clipRectangle = nodesPool.acquireTextClip();
        state.clipUsed = false;
        state.clipRectangle.setX(x);
        state.clipRectangle.setY(y);
        state.clipRectangle.setWidth(width);
        state.clipRectangle.setHeight(height);
    }

    @Override
    public void translate(double x, double y) {
        final var state = rendererStack.element();
        // The position is replaced, not added to the previous one; translate(5, 5) called twice
        // leaves the anchor at (5, 5).
        state.x = x;
        state.y = y;
    }

    @Override
    public void rotate(double angle) {
        final var state = rendererStack.element();
        state.rotation = angle;
    }

    @Override
    public void setFont(Font font) {
        final var fxFont = FxFontConverter.getInstance().toFxFont(font);
        rendererStack.element().font = fxFont;
    }

    @Override
    public void setFillColor(ARGB fillArgb) {
        rendererStack.element().fill = FXColorUtils.jtpColor2fxColor(fillArgb);
    }

    @Override
    public void setFontAlignment(FontAlignment fontAlignment) {
        // Any alignment other than BASELINE turns on the reduced-size scale in buildText.
        rendererStack.element().subscripted = fontAlignment != FontAlignment.BASELINE;
    }

    @Override
    public void setTextSize(double width, double height) {
    }

    @Override
    public void strike(boolean strike) {
        rendererStack.element().strike = strike;
    }

    @Override
    public void underline(Underline underline) {
        rendererStack.element().underline = underline != Underline.NONE;
    }

    @Override
    public void fillText(String text) {
        final var state = rendererStack.element();
        final var textNode = buildText(text, state);
        // A JavaFX node can be the clip of only one node, so the first text after setClip gets the
        // rectangle itself and later texts get pooled copies; with no clip set, clipUsed stays
        // false and the clip stays null.
        final Rectangle clip = state.clipUsed ? copyClip(state.clipRectangle) : state.clipRectangle;
        state.clipUsed = state.clipRectangle != null;
        final Group group = applyClipToTextNode(textNode, clip);
        if (group != null) {
            texts.add(group);
        } else {
            texts.add(textNode);
        }
    }

    private Rectangle copyClip(Rectangle clip) {
        final Rectangle copy = nodesPool.acquireTextClip();
        copy.setX(clip.getX());
        copy.setY(clip.getY());
        copy.setWidth(clip.getWidth());
        copy.setHeight(clip.getHeight());
        return copy;
    }

    private Text buildText(String text, RendererState state) {
        final Text textNode = nodesPool.acquireText(state.font);
        textNode.setX(state.x);
        textNode.setY(state.y);
        textNode.setText(text);
        textNode.setUnderline(state.underline);
        textNode.setStrikethrough(state.strike);
        if (state.subscripted) {
            // Shrinks the glyphs to 70 percent around the anchor, so a text placed at (10, 20)
            // still starts at (10, 20).
            final var subScript = new Scale(0.7, 0.7, state.x, state.y);
            textNode.getTransforms().add(subScript);
        }
        textNode.setFill(state.fill);
        // Null means rotate was never called on this state; any angle, even zero, adds a Rotate
        // around the anchor and so forces Group wrapping when clipped.
        if (state.rotation != null) {
            final var angle = new Rotate(state.rotation, state.x, state.y);
            textNode.getTransforms().add(angle);
        }
        return textNode;
    }

    @Nullable
    private static Group applyClipToTextNode(Text textNode, Rectangle clip) {
        if (clip == null) {
            return null;
        }
        final Group g;
        // A node's clip lies in its own transformed coordinates, so with a scale or rotation the
        // clip goes on a Group around the text to stay untransformed; without transforms it is set
        // on the text directly.
        if (!textNode.getTransforms().isEmpty()) {
            g = new Group();
            g.setClip(clip);
            g.getChildren().add(textNode);
        } else {
            g = null;
            textNode.setClip(clip);
        }
        return g;
    }

    private final static class RendererState {
        private double x;
        private double y;
        private javafx.scene.text.Font font;
        private Paint fill;
        private boolean strike;
        private boolean underline;
        private boolean subscripted;
        private Double rotation;
        private Rectangle clipRectangle;
        /**
         * Records whether clipRectangle has already been given to a text, so later texts get a
         * copy instead.
         */
        private boolean clipUsed;
    }
}
