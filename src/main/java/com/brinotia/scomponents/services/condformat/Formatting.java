/*
 * Describes the formatting a conditional rule lays over a cell's own look: a style, a number
 * format and borders, any of which may be absent. DxfStyle is the plain holder the rule classes
 * keep and compare. A Formatting whose three parts are all null counts as empty.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.ICellBorders;
import com.brinotia.scomponents.services.format.ActiveFormat;

import java.util.Objects;

/**
 * Differential formatting applied by a rule on top of the cell's own style.
 */
public interface Formatting
{
    IStyle getStyle();

    ActiveFormat getFormat();

    ICellBorders getBorders();

    default boolean isEmpty()
    {
        // Empty only when all three are null; e.g. borders alone make it non-empty, whatever the
        // style holds.
        return getStyle() == null && getFormat() == null && getBorders() == null;
    }

    /**
     * Final with fields fixed at construction, so rules can compare and hash it through its three
     * parts.
     */
    final class DxfStyle implements Formatting
    {
        private final IStyle style;
        private final ActiveFormat format;
        private final ICellBorders borders;

        public DxfStyle(IStyle style, ActiveFormat format, ICellBorders borders)
        {
            this.style = style;
            this.format = format;
            this.borders = borders;
        }

        @Override
        public IStyle getStyle()
        {
            return style;
        }

        @Override
        public ActiveFormat getFormat()
        {
            return format;
        }

        @Override
        public ICellBorders getBorders()
        {
            return borders;
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o)
            {
                return true;
            }

            if (o == null || getClass() != o.getClass())
            {
                return false;
            }

            DxfStyle other = (DxfStyle)o;

            // Compared through the parts' own equals, so two separately built DxfStyles with equal
            // parts are equal and make their rules equal.
            return Objects.equals(style, other.style) &&
                   Objects.equals(format, other.format) &&
                   Objects.equals(borders, other.borders);
        }

        @Override
        public int hashCode()
        {
            return Objects.hash(style, format, borders);
        }
    }
}
