/*
 * Source for a style map storage. For every cell entry the sheet's cell storage streams in a
 * range, it looks up the direct style at that point in the sheet's style storage. Unlike the
 * formula source, cells with a null value are not filtered out here, and each lookup happens only
 * as the stream is consumed.
 */
package com.brinotia.scomponents.scell.api.impl.storage.base;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.scell.api.impl.storage.store.AbstractMapStorage;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.style.DirectStyle;

import java.util.AbstractMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The styles of the existing cells of a sheet.
 */
public class SheetStorage implements AbstractMapStorage.Source<DirectStyle, PointAddress> {

    private final Sheet3 sheet;

    public SheetStorage(final Sheet3 sheet) {
        this.sheet = sheet;
    }

    @Override
    public Stream<Map.Entry<PointAddress, DirectStyle>> entries(final Address range) {
        return sheet.getStorages().getCellStorage().streamRange(range)
                .map(e -> new AbstractMap.SimpleImmutableEntry<>(e.getKey(),
                        sheet.getStorages().getStyleStorage().getStyle(e.getKey())));
    }
}
