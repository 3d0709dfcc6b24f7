package com.brinotia.scomponents.services.model.storages;

import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.RangeIndexEntry;
import com.brinotia.scomponents.services.model.style.DirectStyle;

import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

/**
 * The styles of a sheet: by cell, by row, by column and the default style. A cell's own style wins over
 * its row's, which wins over its column's.
 */
public class StyleStorage extends CellStorage<DirectStyle> {

    public StyleStorage(DirectStyle defaultStyle) {
        // Required non-null so resolve always has a style to fall back on when no cell, row or
        // column style applies.
        super(Objects.requireNonNull(defaultStyle));
    }

    public DirectStyle getDefaultStyle() {
        return defaultValue();
    }

    public void setDefaultStyle(DirectStyle style) {
        setDefaultValue(Objects.requireNonNull(style));
    }

    /** The style that applies to the cell. */
    public DirectStyle getStyle(PointAddress address) {
        return resolve(address);
    }

    public CellMap<DirectStyle> getCellStyles() {
        return cells();
    }

    public LineStorage<DirectStyle> getRowStyles() {
        return rows();
    }

    public LineStorage<DirectStyle> getColumnStyles() {
        return columns();
    }

    public void setStyle(Address range, DirectStyle style) {
        updateStyles(range, old -> style);
    }

    /**
     * Replaces the styles of the range by the updater's results. Whole rows and whole columns change their
     * line styles, and the cells of the range having their own style (or lying where styled rows and
     * columns cross) get their updated style.
     */
    public void updateStyles(Address range, UnaryOperator<DirectStyle> updater) {
        if (range.isColumns()) {
            // Own styles go first and line styles last, so the crossing step reads the old line
            // styles and no cell gets the updater applied twice.
            updateOwnStyles(range, updater);
            // A row's style wins over a column's, so in rows already styled a new column style
            // would not show; those crossing cells get their own updated style.
            updateCrossing(range, rows().entriesIn(range.getTop(), range.getBottom()).collect(Collectors.toList()), true, updater);
            columns().update(range.getLeft(), range.getRight(), updater, this::getDefaultStyle);
        } else if (range.isRows()) {
            updateOwnStyles(range, updater);
            // Once the rows get a style, it would hide the styled columns' style there; those
            // crossing cells get their own updated style so it is not lost.
            updateCrossing(range, columns().entriesIn(range.getLeft(), range.getRight()).collect(Collectors.toList()), false, updater);
            rows().update(range.getTop(), range.getBottom(), updater, this::getDefaultStyle);
        } else {
            // Every cell of the range gets its own style, including cells that had none and used a
            // line or default style.
            for (PointAddress cell : range) {
                cells().put(cell, updater.apply(getStyle(cell)));
            }
        }
    }

    private void updateOwnStyles(Address range, UnaryOperator<DirectStyle> updater) {
        // Collected first, because put changes the map being streamed.
        cells().entries(range).collect(Collectors.toList())
                .forEach(e -> cells().put(e.getKey(), updater.apply(e.getValue())));
    }

    // the cells where the range crosses styled lines of the other direction take their own updated style
    private void updateCrossing(Address range, List<RangeIndexEntry<DirectStyle>> lines, boolean linesAreRows,
                                UnaryOperator<DirectStyle> updater) {
        for (RangeIndexEntry<DirectStyle> line : lines) {
            Address crossing = linesAreRows
                    ? range.withRows(line.getKey().getStart(), line.getKey().getEnd())
                    : range.withColumns(line.getKey().getStart(), line.getKey().getEnd());
            // Crossings larger than 64 rows' worth of MAX_COLUMN cells are skipped and keep only
            // their line styles; the long product cannot overflow int.
            if (crossing.getArea() > Address.MAX_COLUMN * 64L) {
                continue;
            }
            for (PointAddress cell : crossing) {
                // Cells with their own style were already updated by updateOwnStyles.
                if (cells().get(cell) == null) {
                    cells().put(cell, updater.apply(getStyle(cell)));
                }
            }
        }
    }
}
