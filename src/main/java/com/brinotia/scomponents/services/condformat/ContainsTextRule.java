/*
 * Marks a pattern text rule as a CONTAINS match, while the parent class holds the pattern and
 * style.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;

public final class ContainsTextRule extends PatternTextRule
{
    public ContainsTextRule(String pattern, DxfStyle style)
    {
        super(pattern, style);
    }

    @Override
    public Kind getKind()
    {
        return Kind.CONTAINS;
    }
}
