package com.brinotia.scell.model.document;

import com.brinotia.scell.model.document.format.SheetStyleTarget;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.services.model.Address;

import java.util.stream.Collectors;

public class FormatChecker {
    private final Sheet3 sheet;

    public FormatChecker(Sheet3 sheet) {
        this.sheet = sheet;
    }

    // Drops the format from the target when the styles in the address use more than one format
    public SheetStyleTarget clearMixedFormats(Address address, SheetStyleTarget target) {
        // Distinct formats are counted as a set, so one shared format counts once. A null format
        // counts as a value of its own, and an empty address gives zero, which keeps the target's
        // format.
        if (sheet.getWorkbook().getStyleManager().getCellStyles().streamStyles(address).map(r -> r.getFormat()).collect(Collectors.toSet()).size() > 1) {
            target.setFormat(null);
        }

        // The target passed in is changed in place and is also returned.
        return target;
    }
}
