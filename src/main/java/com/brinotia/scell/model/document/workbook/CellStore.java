package com.brinotia.scell.model.document.workbook;

import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;

import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

/**
 * The hyperlinks of the cells of the active sheet of a workbook: the ranges they cover and the
 * links set on them.
 */
public class CellStore {
    private final Workbook2 workbook;

    public CellStore(Workbook2 workbook) {
        this.workbook = workbook;
    }

    /**
     * The active sheet is read on each call, so the links follow whichever sheet is active at that
     * moment.
     */
    private SheetHyperlinks links() {
        Sheet3 sheet = workbook.getActiveSheet();
        if (sheet == null) {
            // Thrown rather than returning null, so every method here can rely on a sheet.
            throw new IllegalStateException("The workbook has no sheet");
        }
        return sheet.getHyperlinks();
    }

    /** The link over the top-left cell of the address; null if none. */
    @Nullable
    public HyperlinkProvider getHyperlink(Address address) {
        return links().find(address);
    }

    /** Sets the link of the cell; null removes the links over it. */
    public void setHyperlink(PointAddress point, @Nullable HyperlinkProvider provider) {
        links().put(point, provider);
    }

    /** The ranges covered by links that meet the address. */
    public Stream<Address> getMergedAreas(Address address) {
        // Despite the merge names, this and unmergeArea work on the link ranges of the active
        // sheet, not its merged cells.
        return links().areasIn(address);
    }

    /** Removes the links over the range. */
    public void unmergeArea(Address area) {
        links().remove(area);
    }
}
