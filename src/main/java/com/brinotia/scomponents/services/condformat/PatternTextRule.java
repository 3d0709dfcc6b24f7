/*
 * Base of the text-pattern conditional-format rules: it stores the pattern text and style, and
 * each subclass fixes the kind by overriding getKind. Every subclass reaches a visitor through the
 * same visitPatternTextRule call, so the visitor must read getKind to tell the kinds apart.
 * Equality compares the runtime class, the text and the style.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;

import java.util.Objects;

/**
 * Matches the cell text against a pattern; the kind says where the pattern must occur.
 */
public abstract class PatternTextRule implements StyledRule
{
    public enum Kind
    {
        CONTAINS,
        NOT_CONTAINS,
        BEGINS_WITH,
        ENDS_WITH
    }

    private final String text;
    private final DxfStyle style;

    protected PatternTextRule(String text, DxfStyle style)
    {
        this.text = text;
        this.style = style;
    }

    public abstract Kind getKind();

    public String getText()
    {
        return text;
    }

    @Override
    public DxfStyle getStyle()
    {
        return style;
    }

    @Override
    public <TResult> TResult accept(Visitor<TResult> visitor)
    {
        return visitor.visitPatternTextRule(this);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        // The getClass comparison keeps instances of different subclasses apart, so two rules with
        // the same text and style but different subclasses are not equal.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        PatternTextRule other = (PatternTextRule)o;

        return Objects.equals(text, other.text) &&
               Objects.equals(style, other.style);
    }

    @Override
    public int hashCode()
    {
        // The kind is hashed along with text and style; this stays consistent with equals as long
        // as each subclass returns a fixed kind.
        return Objects.hash(getKind(), text, style);
    }
}
