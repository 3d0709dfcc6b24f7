package com.brinotia.scell.service.font.cache;

import com.brinotia.scomponents.services.model.style.font.Font;

/**
 * Gives the toolkit font for a model font.
 *
 * @param <TFont> the toolkit's font type
 */
public interface FontProvider<TFont> {
    /**
     * One call per model font; the interface fixes no caching and no handling of null.
     */
    TFont getFont(Font font);
}
