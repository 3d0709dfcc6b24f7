/*
 * Adapts a java.util.ResourceBundle to IResourceBundle; getString throws MissingResourceException
 * when a key is absent.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers;

import java.util.ResourceBundle;

public class ResourceBundleWrapper implements IResourceBundle {
    private final ResourceBundle resourceBundle;

    public ResourceBundleWrapper(ResourceBundle resourceBundle) {
        this.resourceBundle = resourceBundle;
    }

    @Override
    public String getTranslation(String key) {
        return resourceBundle.getString(key);
    }
}
