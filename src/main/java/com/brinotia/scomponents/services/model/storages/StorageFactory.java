package com.brinotia.scomponents.services.model.storages;

import com.brinotia.scomponents.services.model.style.DirectStyle;

import java.util.function.Supplier;

/**
 * Creates the storages of new sheets.
 */
public interface StorageFactory {
    SheetStorages createSheetStorages(DirectStyle defaultStyle);

    /** A supplier of storages for the sheets of a workbook whose default style is the given one. */
    default Supplier<SheetStorages> forDefaultStyle(Supplier<DirectStyle> defaultStyle) {
        // The default style is read on each call, so a changed default reaches sheets created
        // later while existing sheets keep theirs.
        return () -> createSheetStorages(defaultStyle.get());
    }
}
