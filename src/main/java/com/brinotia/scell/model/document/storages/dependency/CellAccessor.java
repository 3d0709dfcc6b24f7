package com.brinotia.scell.model.document.storages.dependency;

import com.brinotia.scomponents.services.formulas.formulamodel.Formula;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.Value;

import org.jetbrains.annotations.Nullable;

/**
 * Reads and writes the cells that the recalculation of dependencies visits.
 */
public interface CellAccessor {
    @Nullable
    Formula getFormula(int sheet, PointAddress pos);

    /**
     * Both getters may return null, so a visited cell with no formula or no value has to be
     * handled by the caller.
     */
    @Nullable
    Value<?> getValue(int sheet, PointAddress pos);

    /** @return true if the stored value changed */
    boolean setValue(int sheet, PointAddress pos, Value<?> value);
}
