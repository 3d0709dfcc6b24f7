/*
 * A Rule that also carries a DxfStyle, read through getStyle.
 */
package com.brinotia.scomponents.services.condformat;

import com.brinotia.scomponents.services.condformat.Formatting.DxfStyle;

public interface StyledRule extends Rule
{
    DxfStyle getStyle();
}
