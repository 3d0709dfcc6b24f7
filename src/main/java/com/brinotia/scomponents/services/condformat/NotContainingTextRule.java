/*
 * A PatternTextRule with the NOT_CONTAINS kind; the pattern text and style are stored in the base
 * class.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;

public final class NotContainingTextRule extends PatternTextRule
{
    public NotContainingTextRule(String pattern, DxfStyle style)
    {
        super(pattern, style);
    }

    @Override
    public Kind getKind()
    {
        return Kind.NOT_CONTAINS;
    }
}
