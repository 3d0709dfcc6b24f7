/*
 * Records canvas-style drawing calls as an in-memory SVG tree. Shape, image and text calls append
 * elements to a content group, while gradients, patterns and clip rectangles become entries in a
 * defs block that elements reference by generated id. A mutable DrawState holds the paints, stroke
 * settings, font, text position, rotation and clip id used by later calls; save pushes a copy of
 * it and restore pops one. Paths are collected through beginPath, moveTo, lineTo and closePath,
 * then emitted by fill or stroke. createViewport wraps defs and content into a sized root, and
 * clear discards everything for a new document.
 */
package com.brinotia.scell.svg;

import com.brinotia.scell.svg.elements.ClipPathDef;
import com.brinotia.scell.svg.elements.Defs;
import com.brinotia.scell.svg.elements.ElementGroup;
import com.brinotia.scell.svg.elements.ImageElement;
import com.brinotia.scell.svg.elements.LineShape;
import com.brinotia.scell.svg.elements.PatternTile;
import com.brinotia.scell.svg.elements.TextElement;
import com.brinotia.scell.svg.elements.Viewport;
import com.brinotia.scell.svg.entities.PaintReference;
import com.brinotia.scell.svg.entities.PaintServer;
import com.brinotia.scell.svg.entities.SvgPaint;
import com.brinotia.scell.svg.entities.SvgShape;
import com.brinotia.scell.svg.path.ClosePath2;
import com.brinotia.scell.svg.path.DiagonalSegment;
import com.brinotia.scell.svg.path.MoveSegment;
import com.brinotia.scell.svg.path.PathShape;
import com.brinotia.scomponents.enums.FontAlignment;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.drawing.ImageData;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.render.DimensionConverter;
import com.brinotia.scomponents.services.render.DimensionType;
import com.brinotia.scomponents.services.render.Fill;
import com.brinotia.scomponents.services.render.GradientStyleFill;
import com.brinotia.scomponents.services.render.Length;
import com.brinotia.scomponents.services.render.PatternStyleFill;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import static com.brinotia.scell.svg.entities.SvgUnit.EMPTY;
import static com.brinotia.scell.svg.entities.SvgUnit.PIXELS;
import static com.brinotia.scell.svg.entities.SvgUnit.POINTS;

public class SvgCanvas implements Canvas2, IShapeRenderer {

    /**
     * Saved states, most recent first. The field below is the live state that every setter
     * changes.
     */
    private final Deque<DrawState> stateStack = new ArrayDeque<>();
    private DrawState state = new DrawState();

    /**
     * Both caches map an already-emitted clip shape or fill to its id, so an equal key reuses the
     * existing definition instead of adding a duplicate to defs. A match depends on the key type's
     * equals and hashCode.
     */
    private final Map<SvgShape, String> clipIds = new HashMap<>();
    private final Map<Fill, String> fillIds = new HashMap<>();
    private final Function<Font, String> fontResolver;
    /**
     * The suppliers provide fresh ids for new clip and fill definitions. Uniqueness is up to the
     * caller, since the ids are not checked here.
     */
    private final Supplier<String> clipIdSupplier;
    private final Supplier<String> fillIdSupplier;

    /**
     * Rebuilt by resetDocument, so a viewport created earlier keeps its own defs and content after
     * clear.
     */
    private Defs defs;
    private ElementGroup content;

    /**
     * Holds the segments of the path under construction. fill and stroke copy it but don't empty
     * it, so one path can be filled and then stroked.
     */
    private final Deque<PathSegment> pathSegments = new ArrayDeque<>();

    public SvgCanvas(Function<Font, String> fontResolver, Supplier<String> clipIdSupplier, Supplier<String> fillIdSupplier) {
        this.fontResolver = fontResolver;
        this.clipIdSupplier = clipIdSupplier;
        this.fillIdSupplier = fillIdSupplier;
        resetDocument();
    }

    private void resetDocument() {
        defs = new Defs();
        content = new ElementGroup();
    }

    @Override
    public void setStrokeWidth(double lineWidth) {
        this.state.strokeWidth = lineWidth;
    }

    @Override
    public void setStrokeColor(ARGB color) {
        state.strokePaint = FillUtil.toPaint(color);
    }

    @Override
    public void setFillColor(ARGB color) {
        state.fillPaint = FillUtil.toPaint(color);
    }

    @Override
    public void setFillPattern(PatternStyleFill fill) {
        // The id is cached before the pattern is built. Later calls with an equal fill therefore
        // only point the state at the existing id.
        String id = fillIds.get(fill);
        if (id == null) {
            id = fillIdSupplier.get();
            fillIds.put(fill, id);
            PaintServer pattern = FillUtil.patternFill(fill);
            if (pattern != null) {
                pattern.setId(id);
                defs.add(pattern);
            }
        }
        // The fill paint becomes a reference by id, which replaces any earlier solid color until
        // the next fill setter is called.
        state.fillPaint = new PaintReference(id);
    }

    @Override
    public void setFillGradient(GradientStyleFill fill) {
        String id = fillIds.get(fill);
        if (id == null) {
            id = fillIdSupplier.get();
            fillIds.put(fill, id);
            PaintServer gradient = FillUtil.toSvgGradient(fill);
            if (gradient != null) {
                gradient.setId(id);
                defs.add(gradient);
            }
        }
        state.fillPaint = new PaintReference(id);
    }

    @Override
    public void setDashOffset(double dashOffset) {
        state.dashOffset = dashOffset;
    }

    @Override
    public void setLineDashes(double[] dashes) {
        state.dashArray = dashes;
    }

    @Override
    public void setLineCap(StrokeLineCap lineCap) {
        state.lineCap = lineCap;
    }

    @Override
    public void fillRect(double x, double y, double width, double height) {
        // Only the fill paint is applied; stroke width, dashes and stroke color in the state don't
        // affect a filled rectangle.
        PatternTile rect = new PatternTile(x, y, width, height, EMPTY);
        if (state.fillPaint != null) {
            rect.setFill(state.fillPaint);
        }
        content.add(rect);
    }

    @Override
    public void strokeRect(double x, double y, double width, double height) {
        PatternTile rect = new PatternTile(x, y, width, height, EMPTY);
        // The fill is cleared so only the outline is painted. The stroke width and dash settings
        // are not passed on here, unlike in strokeLine.
        rect.setFill(null);
        if (state.strokePaint != null) {
            rect.setStroke(state.strokePaint);
        }
        content.add(rect);
    }

    @Override
    public void strokeLine(double x1, double y1, double x2, double y2) {
        // The line gets the current stroke paint even when it is null.
        LineShape line = new LineShape(x1, y1, x2, y2, EMPTY);
        line.setStroke(state.strokePaint);

        if (state.dashArray != null) {
            line.setDashArray(state.dashArray, PIXELS);
        }
        // A width or dash offset of zero is omitted rather than written as 0.
        if (Double.compare(state.strokeWidth, 0) != 0) {
            line.setStrokeWidth(state.strokeWidth, PIXELS);
        }
        if (Double.compare(state.dashOffset, 0) != 0) {
            line.setDashOffset(state.dashOffset, PIXELS);
        }
        if (state.lineCap != null) {
            line.setLineCap(state.lineCap);
        }
        content.add(line);
    }

    @Override
    public void beginPath() {
        pathSegments.clear();
    }

    @Override
    public void moveTo(double x, double y) {
        pathSegments.add(new MoveSegment(x, y));
    }

    @Override
    public void lineTo(double x, double y) {
        pathSegments.add(new DiagonalSegment(x, y));
    }

    @Override
    public void closePath() {
        pathSegments.add(new ClosePath2());
    }

    @Override
    public void fill() {
        // With no recorded segments nothing is emitted, so fill or stroke right after beginPath
        // adds no element.
        if (pathSegments.isEmpty()) {
            return;
        }
        PathShape shape = new PathShape();
        if (state.fillPaint != null) {
            shape.setFill(state.fillPaint);
        }
        // The segments are copied so that later moveTo or lineTo calls do not change a shape that
        // has already been emitted.
        shape.setSegments(new ArrayList<>(pathSegments));
        content.add(shape);
    }

    @Override
    public void stroke() {
        if (pathSegments.isEmpty()) {
            return;
        }
        PathShape shape = new PathShape();
        // An explicit null fill leaves the path as an outline only.
        shape.setFill(null);
        if (state.strokePaint != null) {
            shape.setStroke(state.strokePaint);
        }
        shape.setSegments(new ArrayList<>(pathSegments));
        content.add(shape);
    }

    @Override
    public void drawImage(ImageData image, double x, double y, double width, double height) {
        ImageElement element = new ImageElement();

        // Position and size are written without a unit, like the other shape coordinates.
        element.setX(x, EMPTY);
        element.setY(y, EMPTY);
        element.setWidth(width, EMPTY);
        element.setHeight(height, EMPTY);
        element.setImage(image);

        content.add(element);
    }

    @Override
    public void save() {
        // This is a shallow copy: the dash array and font objects are shared with the saved state,
        // while the primitive and boxed fields are copied by value.
        stateStack.push(state.copy());
    }

    @Override
    public void restore() {
        // Calling restore more times than save leaves the current state unchanged.
        DrawState s = stateStack.poll();
        if (s != null) {
            state = s;
        }
    }

    @Override
    public void clear() {
        // Clearing the id caches along with defs means later fills and clips get new ids from the
        // suppliers and new definitions.
        stateStack.clear();
        state = new DrawState();
        clipIds.clear();
        fillIds.clear();
        resetDocument();
    }

    @Override
    public void setClip(double left, double top, double width, double height) {
        // The clip is recorded only as a state id. In this class only fillText reads it;
        // rectangles, lines, paths and images are never clipped.
        PatternTile rect = new PatternTile(left, top, width, height, EMPTY);
        applyClip(rect);
    }

    private void applyClip(SvgShape shape) {
        String clipId = clipIds.get(shape);
        if (clipId == null) {
            clipId = clipIdSupplier.get();
            clipIds.put(shape, clipId);
            ClipPathDef clipPathDef = new ClipPathDef();
            clipPathDef.setShape(shape);
            clipPathDef.setId(clipId);
            defs.add(clipPathDef);
        }
        state.clipId = clipId;
    }

    @Override
    public void translate(double x, double y) {
        // Each call replaces the previous offset instead of adding to it. The offset is used only
        // as the text position in fillText.
        state.translateX = x;
        state.translateY = y;
    }

    @Override
    public void rotate(double angel) {
        // Rotation is stored in degrees and applied only to text.
        state.rotation = angel;
    }

    @Override
    public void setFont(Font font) {
        this.state.font = font;
    }

    @Override
    public void setFontAlignment(FontAlignment alignment) {
        // Every alignment other than BASELINE shifts text by 0.7. BASELINE clears the shift to
        // null, meaning no shift.
        if (alignment != FontAlignment.BASELINE) {
            state.baselineShift = 0.7;
        } else {
            state.baselineShift = null;
        }
    }

    @Override
    public void setTextSize(double textWidth, double textHeight) {
        //nothing
    }

    @Override
    public void strike(boolean strike) {
        //nothing
    }

    @Override
    public void underline(Underline underline) {
        //nothing
    }

    @Override
    public void fillText(String value) {
        // The text is anchored at the current translation, e.g. translate(10, 20) followed by
        // fillText places the text at (10, 20).
        TextElement element = new TextElement(value, state.translateX, state.translateY, EMPTY);
        if (state.fillPaint != null) {
            element.setFill(state.fillPaint);
        }
        // Either value alone triggers the call, so one of the two arguments may be null.
        if (state.rotation != null || state.baselineShift != null) {
            element.setRotation(state.rotation, state.baselineShift);
        }
        Font f = state.font;
        if (f != null) {
            // Any underline style other than NONE becomes a plain underline decoration, and strike
            // comes from the font rather than from the strike method.
            element.setDecoration(f.getUnderline() != Underline.NONE, f.isStrike());
            element.setBold(f.isBold());
            element.setItalic(f.isItalic());
            element.setFontFamily(fontResolver.apply(f));
            // The font size is written in points, while line and dash measures use pixels.
            element.setFontSize(f.getSize(), POINTS);
        }
        // Clipping is applied by wrapping the text in its own group that carries the clip path
        // reference.
        if (state.clipId != null) {
            ElementGroup group = new ElementGroup();
            group.add(element);
            group.setClipPath(state.clipId);
            content.add(group);
        } else {
            content.add(element);
        }
    }

    /**
     * Both lengths are converted to pixels. Defs are added before content so the definitions come
     * ahead of the elements that reference them.
     */
    public Viewport createViewport(Length width, Length height, DimensionConverter dimensionConverter) {
        Viewport viewport = new Viewport();
        viewport.setWidth(width.convert(dimensionConverter, DimensionType.PIXELS), PIXELS);
        viewport.setHeight(height.convert(dimensionConverter, DimensionType.PIXELS), PIXELS);
        viewport.add(defs);
        viewport.add(content);
        return viewport;
    }

    private static class DrawState {
        StrokeLineCap lineCap;
        /**
         * Boxed values where null means "not set". fillText skips the rotation call only when both
         * this and rotation are null.
         */
        Double baselineShift;
        Font font;
        SvgPaint fillPaint;
        SvgPaint strokePaint;
        double strokeWidth;
        double[] dashArray;
        double dashOffset;
        double translateX;
        double translateY;
        Double rotation;
        String clipId;

        public DrawState copy() {
            DrawState copy = new DrawState();
            copy.lineCap = lineCap;
            copy.baselineShift = baselineShift;
            copy.font = font;
            copy.fillPaint = fillPaint;
            copy.strokePaint = strokePaint;
            copy.strokeWidth = strokeWidth;
            copy.dashArray = dashArray;
            copy.dashOffset = dashOffset;
            copy.translateX = translateX;
            copy.translateY = translateY;
            copy.rotation = rotation;
            copy.clipId = clipId;
            return copy;
        }
    }
}
