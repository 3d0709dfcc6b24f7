/*
 * Marks a pattern text rule as a BEGINS_WITH match, while the parent class holds the pattern and
 * style.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;

public final class BeginsWithTextRule extends PatternTextRule
{

    public BeginsWithTextRule(String pattern, DxfStyle style)
    {
        super(pattern, style);
    }


    @Override
    public Kind getKind()
    {
        return Kind.BEGINS_WITH;
    }

}
