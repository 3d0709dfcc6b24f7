/*
 * Marks a pattern text rule as an ENDS_WITH match, while the parent class holds the pattern and
 * style.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;

public final class EndsWithTextRule extends PatternTextRule
{
    public EndsWithTextRule(String pattern, DxfStyle style)
    {
        super(pattern, style);
    }

    @Override
    public Kind getKind()
    {
        return Kind.ENDS_WITH;
    }
}
