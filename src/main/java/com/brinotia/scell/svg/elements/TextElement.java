package com.brinotia.scell.svg.elements;

import com.brinotia.scell.svg.attr.TextDecorationAttribute;
import com.brinotia.scell.svg.attr.TransformAttribute;
import com.brinotia.scell.svg.entities.SvgShape;
import com.brinotia.scell.svg.entities.SvgUnit;

/**
 * A line of text (text) at (x, y), which is its baseline start.
 */
public class TextElement extends SvgShape {
    private final String text;
    private final double x;
    private final double y;
    private final SvgUnit unit;

    /**
     * The text is stored as given. It is returned by getText and not escaped here.
     */
    public TextElement(String text, double x, double y, SvgUnit unit) {
        super("text");
        this.text = text;
        this.x = x;
        this.y = y;
        this.unit = unit;
        setLength("x", x, unit);
        setLength("y", y, unit);
    }

    /**
     * Rotates the text by the angle (degrees) around its start point, and lifts it by the baseline shift
     * (a fraction of the font size, as for superscripts); either may be null.
     */
    public void setRotation(Double rotation, Double baselineShift) {
        // A null rotation leaves any earlier transform in place. The transform uses the stored x,
        // y and unit.
        if (rotation != null) {
            TransformAttribute transform = new TransformAttribute();
            transform.setTranslate(x, y, unit);
            transform.setRotate(rotation);
            setAttribute(transform);
        }
        if (baselineShift != null) {
            // The shift is rounded to whole percent: 0.333 gives "33%" and -0.2 gives "-20%".
            setAttribute("baseline-shift", Math.round(baselineShift * 100) + "%");
        }
    }

    public void setDecoration(boolean underline, boolean lineThrough) {
        // With neither decoration set, the attribute is removed, undoing an earlier call.
        if (underline || lineThrough) {
            setAttribute(new TextDecorationAttribute(underline, lineThrough));
        } else {
            removeAttribute("text-decoration");
        }
    }

    public void setBold(boolean bold) {
        // This is always written, so false overrides a bold inherited from a parent group.
        setAttribute("font-weight", bold ? "bold" : "normal");
    }

    public void setItalic(boolean italic) {
        setAttribute("font-style", italic ? "italic" : "normal");
    }

    public void setFontFamily(String family) {
        // A null family keeps any family set before.
        if (family != null) {
            setAttribute("font-family", family);
        }
    }

    public void setFontSize(double size, SvgUnit unit) {
        setLength("font-size", size, unit);
    }

    @Override
    protected String getText() {
        return text;
    }
}
