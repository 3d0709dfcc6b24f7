/*
 * An immutable rule pairing a RuleKind, either UNIQUE or DUPLICATE, with a style. Visitors receive
 * it through visitUniqueDuplicate. Equality and hashing use the kind and the style.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;

import java.util.Objects;

public class UniqueDuplicateRule implements StyledRule
{
    public enum RuleKind
    {
        UNIQUE,
        DUPLICATE
    }

    private final RuleKind kind;
    private final DxfStyle style;

    public UniqueDuplicateRule(RuleKind kind, DxfStyle style)
    {
        this.kind = kind;
        this.style = style;
    }

    public RuleKind getKind()
    {
        return kind;
    }

    @Override
    public DxfStyle getStyle()
    {
        return style;
    }

    @Override
    public <TResult> TResult accept(Visitor<TResult> visitor)
    {
        return visitor.visitUniqueDuplicate(this);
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

        UniqueDuplicateRule other = (UniqueDuplicateRule)o;

        // The kind is an enum, so == compares it. Null styles compare equal through
        // Objects.equals.
        return kind == other.kind && Objects.equals(style, other.style);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(kind, style);
    }
}
