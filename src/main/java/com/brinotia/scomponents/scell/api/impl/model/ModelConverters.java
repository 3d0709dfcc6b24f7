package com.brinotia.scomponents.scell.api.impl.model;

import com.brinotia.scomponents.scell.api.impl.data.ColumnImpl;
import com.brinotia.scomponents.scell.api.impl.data.RowImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IColumn;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IRow;
import com.brinotia.scomponents.services.model.ColumnData;
import com.brinotia.scomponents.services.model.RowInfo;
import com.brinotia.scomponents.services.model.storages.CellStorage;

/**
 * Converts model items into API items.
 */
public final class ModelConverters {

    /**
     * Holder of converters only.
     */
    private ModelConverters() {
    }

    /**
     * Rows and columns.
     */
    public static final class LineConverter {

        private LineConverter() {
        }

        public static IRow toRow(final RowInfo row) {
            // Height and hidden flag are read at conversion time.
            return new RowImpl(row.getHeight(), row.isHidden());
        }

        public static IColumn toColumn(final ColumnData column) {
            return new ColumnImpl(column.getWidth(), column.isHidden());
        }

        /**
         * @param cells the cells of the column's sheet; the column's own data decides its width and visibility
         */
        public static IColumn toColumn(final ColumnData column, final CellStorage<?> cells) {
            // Gives the same result as the overload without cells.
            return toColumn(column);
        }
    }
}
