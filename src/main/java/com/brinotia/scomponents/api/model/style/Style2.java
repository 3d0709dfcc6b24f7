/*
 * Holds a cell style made of an optional fill, font and text positioning, any of which may be
 * null. Equality and hashing are based on all three parts, and createBuilder seeds a StyleBuilder
 * from them for editing.
 */
package com.brinotia.scomponents.api.model.style;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.ITextPositioning;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.IFill;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFont;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IStyleBuilder;

import java.util.Objects;

public class Style2 implements IStyle {

    private final IFill fill;
    private final ITextPositioning textPositioning;
    private final IFont font;

    /**
     * The parameter order (fill, font, textPositioning) differs from the field order, so take care
     * when calling with positional arguments.
     */
    public Style2(IFill fill, IFont font, ITextPositioning textPositioning) {
        this.fill = fill;
        this.textPositioning = textPositioning;
        this.font = font;
    }

    @Override
    public IFill getFill() {
        return fill;
    }

    @Override
    public ITextPositioning getTextPositioning() {
        return textPositioning;
    }

    @Override
    public IFont getFont() {
        return font;
    }

    @Override
    public IStyleBuilder createBuilder() {
        return new StyleBuilder().from(this);
    }

    @Override
    public boolean equals(java.lang.Object o) {
        // Comparing with getClass means an instance of a subclass is never equal to a Style2, even
        // with the same parts.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Style2 style2 = (Style2) o;
        // Objects.equals makes two null parts count as equal, so two styles with every part null
        // are equal.
        return Objects.equals(fill, style2.fill) && Objects.equals(textPositioning, style2.textPositioning) && Objects.equals(font, style2.font);
    }

    @Override
    public int hashCode() {
        // Uses the same three parts as equals, so equal styles always get equal hash codes.
        return Objects.hash(fill, textPositioning, font);
    }

}
