/*
 * Looks up translated text by key for the hyperlink popup views.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers;

public interface IResourceBundle {
    String getTranslation(String key);
}
