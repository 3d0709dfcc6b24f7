package com.brinotia.scell.model.document.workbook.merge;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.storages.RangeQueryMode;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * Merges and unmerges ranges of a sheet. Merged ranges never overlap: merging a range first removes
 * the merged ranges it intersects.
 */
public class MergeEditor {

    private final Sheet3 sheet;

    public MergeEditor(Sheet3 sheet) {
        this.sheet = sheet;
    }

    /** The merged range that contains the cell, if any. */
    @Nullable
    public Address findMerged(PointAddress cell) {
        return sheet.getStorages().getMergedCells().findRange(cell, RangeQueryMode.KEY_CONTAINS_QUERY_AREA);
    }

    /**
     * Includes partial overlaps: B2:C3 intersects the merged range A1:B2.
     */
    public Stream<Address> mergedIn(Address range) {
        return sheet.getStorages().getMergedCells().streamIntersecting(range);
    }

    public void merge(Address range) {
        merge(range, false);
    }

    /**
     * Merges the range; a single cell is not merged. When {@code keepContents} is false, the cells
     * other than the top-left one are cleared, as a merge in the grid does.
     */
    public void merge(Address range, boolean keepContents) {
        // A one-cell range equals its own top-left, and a point is never merged either.
        if (range.getTopLeft().equals(range) || range instanceof PointAddress) {
            return;
        }
        // Runs first so the new range never overlaps an old one. Old ranges are dropped whole, not
        // trimmed.
        unmerge(range);
        if (!keepContents) {
            PointAddress topLeft = range.getTopLeft();
            for (PointAddress cell : range) {
                if (!cell.equals(topLeft)) {
                    sheet.getCells().removeCell(cell);
                }
            }
        }
        // The range is stored only after the cells are cleared.
        sheet.getStorages().getMergedCells().put(range, Boolean.TRUE);
    }

    /** Removes the merged ranges that intersect the range. */
    public void unmerge(Address range) {
        // Collected first so the storage is not changed while its stream is being read.
        List<Address> intersecting = mergedIn(range).collect(Collectors.toList());
        intersecting.forEach(sheet.getStorages().getMergedCells()::remove);
    }
}
