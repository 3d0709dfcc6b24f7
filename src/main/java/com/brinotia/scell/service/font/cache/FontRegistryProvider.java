package com.brinotia.scell.service.font.cache;

/**
 * Holds the one font file registry of the application.
 */
public final class FontRegistryProvider {
    /**
     * Created when the class loads; every caller shares this one instance.
     */
    private static final FontFileRegistry REGISTRY = new FontFileRegistry();

    private FontRegistryProvider() {
    }

    public static FontFileRegistry getRegistry() {
        return REGISTRY;
    }
}
