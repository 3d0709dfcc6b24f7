/*
 * Exposes a sheet's direct cell styles as IStyle values keyed by PointAddress. A SheetStorage over
 * the sheet is given to AbstractMapStorage, and each stored DirectStyle is converted on demand.
 */
package com.brinotia.scomponents.scell.api.impl.storage;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.styleconv.StyleMapper;
import com.brinotia.scomponents.scell.api.impl.storage.base.SheetStorage;
import com.brinotia.scomponents.scell.api.impl.storage.store.AbstractMapStorage;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IStyle;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.style.DirectStyle;

import java.util.function.Function;

public class StyleMapStorage
        extends AbstractMapStorage<IStyle, DirectStyle, PointAddress> {

    public StyleMapStorage(Sheet3 sheet) {
        super(new SheetStorage(sheet));
    }

    @Override
    protected Function<DirectStyle, IStyle> getConverter() {
        // The method reference StyleMapper::toRenderStyle converts each stored DirectStyle into
        // the IStyle that callers see.
        return StyleMapper::toRenderStyle;
    }
}
