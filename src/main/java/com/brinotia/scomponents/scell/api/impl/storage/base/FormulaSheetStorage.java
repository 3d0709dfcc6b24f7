/*
 * Source for the formula map storage. It streams the cells of the sheet's cell storage within a
 * range and keeps only non-null cells that have a formula, pairing each cell's point address with
 * a binding of that address and cell. Empty cells and plain values are skipped, so a range without
 * formulas gives an empty stream.
 */
package com.brinotia.scomponents.scell.api.impl.storage.base;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.scell.api.impl.storage.FormulaMapStorage;
import com.brinotia.scomponents.scell.api.impl.storage.store.AbstractMapStorage;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.AbstractMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The formula cells of a sheet.
 */
public class FormulaSheetStorage implements AbstractMapStorage.Source<FormulaMapStorage.FormulaBinding, PointAddress> {

    private final Sheet3 sheet;

    public FormulaSheetStorage(final Sheet3 sheet) {
        this.sheet = sheet;
    }

    @Override
    public Stream<Map.Entry<PointAddress, FormulaMapStorage.FormulaBinding>> entries(final Address range) {
        return sheet.getStorages().getCellStorage().streamRange(range)
                .filter(e -> e.getValue() != null && e.getValue().getFormula() != null)
                .map(e -> new AbstractMap.SimpleImmutableEntry<>(e.getKey(),
                        new FormulaMapStorage.FormulaBinding(e.getKey(), e.getValue())));
    }
}
