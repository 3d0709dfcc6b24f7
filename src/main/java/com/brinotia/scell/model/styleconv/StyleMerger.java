package com.brinotia.scell.model.styleconv;

import com.brinotia.scomponents.api.model.String.CommentConverter;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.ITextPositioning;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IFill;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IGradientFill;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IGradientStop;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.ISolidFill;
import com.brinotia.scomponents.services.model.style.Alignments;
import com.brinotia.scomponents.services.model.style.DirectStyle;
import com.brinotia.scomponents.services.render.Fill;
import com.brinotia.scomponents.services.render.GradientStop;
import com.brinotia.scomponents.services.render.GradientStyleFill;
import com.brinotia.scomponents.services.render.PatternStyleFill;

import java.util.List;

/**
 * Lays the set parts of an API style over a model style: what the API style leaves unset (null)
 * keeps the model style's value.
 */
public final class StyleMerger {

    private StyleMerger() {
    }

    /** The current style (or the default one for a cell without style) with the parts of the style set. */
    public static DirectStyle merge(DirectStyle defaultStyle, DirectStyle current, IStyle style) {
        DirectStyle base = current != null ? current : defaultStyle;
        if (style == null) {
            return base;
        }
        DirectStyle result = base;
        if (style.getTextPositioning() != null) {
            result = result.withAlignments(mergeAlignments(result.getAlignments(), style.getTextPositioning()));
        }
        if (style.getFill() != null) {
            result = result.withFill(mergeFill(result.getFill(), style.getFill()));
        }
        if (style.getFont() != null) {
            result = result.withFont(CommentConverter.mergeFont(result.getFont(), style.getFont()));
        }
        return result;
    }

    public static Alignments mergeAlignments(Alignments base, ITextPositioning positioning) {
        if (positioning == null) {
            return base;
        }
        Alignments result = base;
        if (positioning.getHorizontalAlignment() != null) {
            result = result.withHorizontal(StyleMapper.toRenderHorizontalAlignment(positioning.getHorizontalAlignment()));
        }
        if (positioning.getVerticalAlignment() != null) {
            result = result.withVertical(StyleMapper.toRenderVerticalAlignment(positioning.getVerticalAlignment()));
        }
        if (positioning.isWrapText() != null) {
            result = result.withWrapText(positioning.isWrapText());
        }
        if (positioning.getIndent() != null) {
            result = result.withIndent(positioning.getIndent());
        }
        if (positioning.getRotation() != null) {
            result = result.withRotation(positioning.getRotation());
        }
        return result;
    }

    public static Fill mergeFill(Fill base, IFill fill) {
        if (fill == null) {
            return base;
        }
        if (fill.getGradientFill() != null) {
            return mergeGradient(base instanceof GradientStyleFill ? (GradientStyleFill) base : null, fill.getGradientFill());
        }
        if (fill.getSolidFill() != null) {
            return mergeSolid(base instanceof PatternStyleFill ? (PatternStyleFill) base : null, fill.getSolidFill());
        }
        return base;
    }

    // as StyleMapper maps them: the API's background color is the model's pattern color (a solid fill's color)
    private static Fill mergeSolid(PatternStyleFill base, ISolidFill solid) {
        return new PatternStyleFill(
                solid.getPatternFill() != null ? solid.getPatternFill() : base != null ? base.getPatternFill() : null,
                solid.getBackgroundColor() != null ? CommentConverter.toArgb(solid.getBackgroundColor())
                        : base != null ? base.getPatternColor() : null,
                solid.getPatternFillColor() != null ? CommentConverter.toArgb(solid.getPatternFillColor())
                        : base != null ? base.getBackgroundColor() : null);
    }

    private static Fill mergeGradient(GradientStyleFill base, IGradientFill gradient) {
        GradientStop[] stops;
        List<IGradientStop> newStops = gradient.getStops();
        if (newStops != null) {
            stops = newStops.stream()
                    .map(stop -> new GradientStop(stop.getPosition(), CommentConverter.toArgb(stop.getColor())))
                    .toArray(GradientStop[]::new);
        } else {
            stops = base != null ? base.getGradientStopList() : new GradientStop[0];
        }
        return new GradientStyleFill(
                gradient.getGradientFillType() != null ? gradient.getGradientFillType()
                        : base != null ? base.getGradientFill() : null,
                valueOr(gradient.getLeft(), base != null ? base.getLeft() : 0.0),
                valueOr(gradient.getRight(), base != null ? base.getRight() : 0.0),
                valueOr(gradient.getTop(), base != null ? base.getTop() : 0.0),
                valueOr(gradient.getBottom(), base != null ? base.getBottom() : 0.0),
                valueOr(gradient.getDegree(), base != null ? base.getDegree() : 0.0),
                stops);
    }

    private static double valueOr(Double value, double fallback) {
        return value != null ? value : fallback;
    }
}
