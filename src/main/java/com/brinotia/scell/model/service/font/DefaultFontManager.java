/*
 * Answers font queries from the font file registry, which is obtained once when the manager is
 * created. Availability checks also ask the platform font styles found through the service
 * registry.
 */
package com.brinotia.scell.model.service.font;

import com.brinotia.scell.service.font.cache.FontFileRegistry;
import com.brinotia.scell.service.font.cache.FontRegistryProvider;
import com.brinotia.scomponents.api.model.style.font.FontManager;
import com.brinotia.scomponents.api.model.style.font.FontStyle;
import com.brinotia.scomponents.api.model.style.font.FontStyles;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.font.IFontProperties;
import com.brinotia.scomponents.services.ServiceRegistry;

import java.util.Set;

/**
 * Fonts from the font file registry, then the fonts the platform has installed.
 */
public class DefaultFontManager implements FontManager {

    private final FontFileRegistry registry = FontRegistryProvider.getRegistry();

    @Override
    public Set<IFontProperties> getAvailableFonts() {
        // Only registry fonts are listed; platform fonts are not added.
        return registry.getAvailable();
    }

    @Override
    public boolean isAvailable(String family, FontStyle style) {
        if (registry.findFontFile(family, style) != null) {
            return true;
        }
        FontStyles platformStyles = ServiceRegistry.getInstance().findSupplier(FontStyles.class);
        // Without a registered FontStyles supplier, only registry fonts count as available.
        return platformStyles != null && platformStyles.getStyles(family).contains(style);
    }
}
