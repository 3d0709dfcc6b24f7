package com.brinotia.scell.service.handlers.font;

import com.brinotia.scell.service.font.cache.FontRegistryProvider;

/**
 * Gives the shared font cache: the registry of font files the renderers load fonts from.
 */
public final class FontCacheProvider {
    private FontCacheProvider() {
    }

    /**
     * The registry itself serves as the FontCache; no wrapper is made.
     */
    public static FontCache getFontCache() {
        return FontRegistryProvider.getRegistry();
    }
}
