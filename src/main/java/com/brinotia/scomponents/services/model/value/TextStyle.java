/*
 * Holds text together with the settings used to lay it out: font, four margins, left and right
 * borders, rotation, wrapping, alignment and shrink-to-fit. All fields are final and are stored
 * exactly as given with no checks, so null text, font, borders or alignment pass straight through
 * to the getters.
 */
package com.brinotia.scomponents.services.model.value;

import com.brinotia.scomponents.services.model.style.Alignments;
import com.brinotia.scomponents.services.model.style.font.Font;
import com.brinotia.scomponents.services.model.geometry.Border2;

public class TextStyle {
    private final String text;
    private final Font font;
    private final double rightMargin;
    private final double bottomMargin;
    private final double topMargin;
    private final double leftMargin;
    private final Border2 leftBorder;
    /**
     * Kept exactly as passed, like the margins, with no unit conversion or range limit applied.
     */
    private final double rotation;
    private final Border2 rightBorder;
    private final boolean wrapText;
    private final Alignments alignment;
    private final boolean shrinkToFit;

    /**
     * Margins are taken in left, top, right, bottom order, which differs from the order the fields
     * are declared in. Assignments go by name, so callers must follow this parameter order, not
     * the field list.
     */
    public TextStyle(String text, Font font, double leftMargin,
                     double topMargin, double rightMargin, double bottomMargin,
                     Border2 leftBorder, double rotation,
                     Border2 rightBorder, boolean wrapText, Alignments alignment,
                     boolean shrinkToFit) {
        this.text = text;
        this.font = font;
        this.topMargin = topMargin;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
        this.leftBorder = leftBorder;
        this.rotation = rotation;
        this.rightBorder = rightBorder;
        this.wrapText = wrapText;
        this.alignment = alignment;
        this.shrinkToFit = shrinkToFit;
    }

    public boolean isShrinkToFit() {
        return shrinkToFit;
    }

    public double getLeftMargin() {
        return leftMargin;
    }

    public double getTopMargin() {
        return topMargin;
    }

    public double getRotation() {
        return rotation;
    }

    public Border2 getRightBorder() {
        return rightBorder;
    }

    public Font getFont() {
        return font;
    }

    public String getText() {
        return text;
    }

    public boolean isWrapText() {
        return wrapText;
    }

    public Alignments getAlignment() {
        return alignment;
    }

    public double getRightMargin() {
        return rightMargin;
    }

    public double getBottomMargin() {
        return bottomMargin;
    }

    public Border2 getLeftBorder() {
        return leftBorder;
    }

}
