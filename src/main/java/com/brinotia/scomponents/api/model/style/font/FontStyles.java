package com.brinotia.scomponents.api.model.style.font;

import java.util.Set;

/**
 * The font styles the platform has installed for each font family.
 */
public interface FontStyles {

    /**
     * @param family font family name (case-insensitive)
     * @return the styles the family is installed in; empty when the platform lacks the family
     */
    Set<FontStyle> getStyles(String family);
}
