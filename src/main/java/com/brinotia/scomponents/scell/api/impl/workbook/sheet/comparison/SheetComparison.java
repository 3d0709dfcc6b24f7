/*
 * Finds the cells where two sheets differ. It gathers each sheet's formula text and formatted
 * values into maps ordered by row, then column, and walks the union of their addresses. A formula
 * mismatch, including a formula on one side only, marks FORMULA. Otherwise differing values mark
 * CALCULATION_RESULT when both cells hold the same formula and VALUE when neither does. The result
 * keeps the differing cells in that order and numbers them from 0.
 */
package com.brinotia.scomponents.scell.api.impl.workbook.sheet.comparison;

import com.brinotia.scomponents.api.model.impl.RangeAddressImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.formulas.IFormula;
import com.brinotia.scomponents.services.model.Address;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Compares the cells of two sheets: their formulas and their formatted values.
 */
public final class SheetComparison {

    /** Orders cell addresses by row, then column. */
    public static final Comparator<IRangeAddress> ADDRESS_ORDER = Comparator
            .comparingInt(IRangeAddress::getTopRowNumber)
            .thenComparingInt(IRangeAddress::getLeftColumnNumber)
            .thenComparingInt(IRangeAddress::getBottomRowNumber)
            .thenComparingInt(IRangeAddress::getRightColumnNumber);

    private SheetComparison() {
    }

    /**
     * The differing cells of the two sheets, in row order.
     */
    public static final class ComparisonResult {
        /** Kind of difference by cell. */
        public final Map<IRangeAddress, DiffKind> diffs;
        /** Index (in row order) of each differing cell. */
        public final TreeMap<IRangeAddress, Integer> addressIndexes;
        /** Differing cells by index. */
        public final List<IRangeAddress> indexAddresses;

        /**
         * diffs is filled in ADDRESS_ORDER, so its key order is row order. For example, diffs at
         * B2 and A5 give indexAddresses [B2, A5] and addressIndexes mapping B2 to 0 and A5 to 1.
         */
        ComparisonResult(Map<IRangeAddress, DiffKind> diffs) {
            this.diffs = Collections.unmodifiableMap(diffs);
            this.addressIndexes = new TreeMap<>(ADDRESS_ORDER);
            this.indexAddresses = new ArrayList<>(diffs.keySet());
            for (int i = 0; i < indexAddresses.size(); i++) {
                addressIndexes.put(indexAddresses.get(i), i);
            }
        }
    }

    /**
     * Compares two sheets; a missing sheet counts as empty.
     */
    public static ComparisonResult of(IWorksheet left, IWorksheet right) {
        final Map<IRangeAddress, String> leftFormulas = formulas(left);
        final Map<IRangeAddress, String> rightFormulas = formulas(right);
        final Map<IRangeAddress, String> leftValues = values(left);
        final Map<IRangeAddress, String> rightValues = values(right);

        // The comparator, not equals, decides which addresses match, so two address objects with
        // the same four coordinates count as one cell.
        final TreeSet<IRangeAddress> cells = new TreeSet<>(ADDRESS_ORDER);
        cells.addAll(leftFormulas.keySet());
        cells.addAll(rightFormulas.keySet());
        cells.addAll(leftValues.keySet());
        cells.addAll(rightValues.keySet());

        final Map<IRangeAddress, DiffKind> diffs = new LinkedHashMap<>();
        for (IRangeAddress cell : cells) {
            final String leftFormula = leftFormulas.get(cell);
            final String rightFormula = rightFormulas.get(cell);
            // Missing and empty values count as equal, so a cell that is empty on one side and
            // absent on the other is no difference.
            final boolean sameValue = Objects.equals(blankToNull(leftValues.get(cell)), blankToNull(rightValues.get(cell)));
            if (!Objects.equals(leftFormula, rightFormula)) {
                diffs.put(cell, DiffKind.FORMULA);
            } else if (!sameValue) {
                // This branch is reached only when the formulas are equal, so a non-null left
                // formula means both cells hold it.
                diffs.put(cell, leftFormula != null ? DiffKind.CALCULATION_RESULT : DiffKind.VALUE);
            }
        }
        return new ComparisonResult(diffs);
    }

    private static Map<IRangeAddress, String> formulas(IWorksheet sheet) {
        // The map is keyed by ADDRESS_ORDER so that get works with an address taken from the other
        // sheet or from the union set.
        final Map<IRangeAddress, String> result = new TreeMap<>(ADDRESS_ORDER);
        if (sheet != null) {
            sheet.getStorages().getFormulaStorage().allEntries()
                    .forEach(e -> result.put(e.getKey(), formulaText(e.getValue())));
        }
        return result;
    }

    private static Map<IRangeAddress, String> values(IWorksheet sheet) {
        final Map<IRangeAddress, String> result = new TreeMap<>(ADDRESS_ORDER);
        if (sheet != null) {
            sheet.streamExistingFormattedValues(allCells())
                    .forEach(e -> result.put(e.getKey(), e.getValue()));
        }
        return result;
    }

    private static String formulaText(IFormula formula) {
        // An entry with a null formula counts the same as a cell without a formula.
        return formula == null ? null : formula.asString();
    }

    private static String blankToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    private static IRangeAddress allCells() {
        return new RangeAddressImpl(Address.MIN_ROW, Address.MIN_COLUMN, Address.MAX_ROW, Address.MAX_COLUMN);
    }
}
