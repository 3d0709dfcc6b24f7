package com.brinotia.scomponents.services.model.style;

import com.brinotia.scomponents.services.model.style.font.Font;

/**
 * A font known by its family and size only, the other attributes at their defaults.
 */
public final class FontDescriptor extends Font {

    private FontDescriptor(String family, double size) {
        super(family, size);
    }

    public static FontDescriptor create(String family, double size) {
        // A null or empty family falls back to the default font name. The size is kept as given,
        // even zero or negative.
        return new FontDescriptor(family == null || family.isEmpty() ? DEFAULT_FONT_NAME : family, size);
    }
}
