/*
 * Recycles JavaFX shapes, texts, text clip rectangles and SVG nodes between redraws. release
 * dispatches on runtime type, resets the attributes that renderers set, and appends the node to
 * the free deque for its kind. Each acquire polls that deque and builds a new node only when the
 * deque is empty. Texts are pooled per font, and a released text gives its rectangle clip to the
 * clip deque.
 */
package com.brinotia.scell.integration.device.vector;

import com.brinotia.scomponents.scell.api.fx.control.custom.svgnode.IFxSvgNodeFactory;

import java.util.Deque;
import java.util.LinkedList;
import java.util.WeakHashMap;

import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.StrokeLineCap;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class FxNodesPool implements IFxNodesPool {

    private final Deque<Rectangle> freeRectangles = new LinkedList<>();
    private final Deque<Line> freeLines = new LinkedList<>();
    private final Deque<Rectangle> freeTextClippings = new LinkedList<>();
    private final Deque<IFxSvgNodeFactory.IFxSvgNode> freeSvgNodes = new LinkedList<>();
    /**
     * Weak keys: an entry and its pooled texts can disappear once the font is no longer referenced
     * elsewhere.
     */
    private final WeakHashMap<Font, Deque<Text>> freeTexts = new WeakHashMap<>();

    @Override
    public Rectangle acquireRectangle() {
        final var acquired = freeRectangles.poll();
        if (acquired != null) {
            return acquired;
        }
        return new Rectangle();
    }

    @Override
    public Line acquireLine() {
        final var acquired = freeLines.poll();
        if (acquired != null) {
            return acquired;
        }
        return new Line();
    }

    @Override
    public Text acquireText(Font font) {
        final var fontsTexts = freeTexts.get(font);
        if (fontsTexts != null) {
            var text = fontsTexts.poll();
            if (text != null) {
                return text;
            }
            // An emptied deque is dropped so the map keeps no font without texts; a later release
            // recreates it.
            freeTexts.remove(font);
        }
        var text = new Text();
        text.setFont(font);
        return text;
    }

    @Override
    public Rectangle acquireTextClip() {
        var texRect = this.freeTextClippings.poll();
        if (texRect != null) {
            return texRect;
        }
        return new Rectangle();
    }

    @Override
    public IFxSvgNodeFactory.IFxSvgNode acquireSvgNode() {
        var svgNode = this.freeSvgNodes.poll();
        if (svgNode != null) {
            return svgNode;
        }
        return SvgNodeFactoryStaticContainer.getExternalFactory().createSvgNode();
    }

    @Override
    public void clearPool() {
        this.freeRectangles.clear();
        this.freeLines.clear();
        this.freeTexts.clear();
        this.freeTextClippings.clear();
    }

    @Override
    public void release(Object node) {
        // The SVG check comes first, so an SVG node that is also a shape is pooled as SVG; objects
        // of any other type are ignored.
        if (node instanceof IFxSvgNodeFactory.IFxSvgNode) {
            cacheSvgNode((IFxSvgNodeFactory.IFxSvgNode) node);
        } else if (node instanceof Rectangle) {
            cacheRectangle((Rectangle) node);
        } else if (node instanceof Line) {
            cacheLine((Line) node);
        } else if (node instanceof Text) {
            cacheText((Text) node);
        }
    }

    private void cacheSvgNode(IFxSvgNodeFactory.IFxSvgNode svgNode) {
        svgNode.setContent("");
        this.freeSvgNodes.add(svgNode);
    }

    private void cacheText(Text text) {
        text.setFill(null);
        text.setUnderline(false);
        text.setStrikethrough(false);
        // The text renderer appends scale and rotate transforms on each use, so keeping them here
        // would stack them up.
        text.getTransforms().clear();
        final var clipping = text.getClip();
        if (clipping != null) {
            text.setClip(null);
            // Rectangle clips go to the clip deque, not the general rectangle deque, because
            // acquireTextClip reads from there.
            if (clipping instanceof Rectangle) {
                this.freeTextClippings.add((Rectangle) clipping);
            }
        }
        // A text without a font has no key to file it under and is not pooled.
        if (text.getFont() != null) {
            final var deque = freeTexts.computeIfAbsent(
                    text.getFont(),
                    key -> new LinkedList<>()
            );
            deque.add(text);
        }
    }

    private void cacheRectangle(Rectangle rectangle) {
        rectangle.setFill(null);
        rectangle.setStroke(null);
        this.freeRectangles.add(rectangle);
    }

    private void cacheLine(Line line) {
        line.setFill(null);
        line.setStroke(null);
        line.setStrokeDashOffset(0D);
        // strokeLine appends dash values rather than replacing them, so a reused line with dashes
        // 4, 2 that is given 1, 1 would otherwise carry 4, 2, 1, 1.
        line.getStrokeDashArray().clear();
        line.setStrokeLineCap(StrokeLineCap.SQUARE);
        this.freeLines.add(line);
    }
}
