package com.brinotia.scomponents.services.model.storages;

import com.brinotia.scomponents.services.model.style.DirectStyle;

/**
 * Creates in-memory sheet storages.
 */
public class DefaultStorageFactory implements StorageFactory {
    /**
     * Each call builds a new SheetStorages, so no two sheets share storages; the default row and
     * column come from SheetStorages.
     */
    @Override
    public SheetStorages createSheetStorages(DirectStyle defaultStyle) {
        return new SheetStorages(defaultStyle);
    }
}
