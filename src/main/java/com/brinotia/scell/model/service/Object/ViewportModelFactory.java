/*
 * createViewport takes the storages from the supplier and wraps row heights and column widths as
 * size functions. Hidden or negative sizes count as zero in these functions. It then builds a
 * StorageViewport with one Axis per direction. Each Axis precomputes start offsets from the
 * requested first index until the extent is filled, answers positions inside that window from the
 * array, and sums sizes on demand outside it. StorageViewport maps every GridMetrics call onto the
 * two axes, in points.
 */
package com.brinotia.scell.model.service.Object;

import com.brinotia.scell.model.document.DocumentHolder;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.CellBorders;
import com.brinotia.scomponents.services.model.ColumnData;
import com.brinotia.scomponents.services.model.RowInfo;
import com.brinotia.scomponents.services.model.VisibleColumn;
import com.brinotia.scomponents.services.model.geometry.AreaBounds;
import com.brinotia.scomponents.services.model.storages.SheetStorages;
import com.brinotia.scomponents.services.model.style.font.FontMetrics;
import com.brinotia.scomponents.services.model.viewport.ViewportRequest;
import com.brinotia.scomponents.services.render.DimensionType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntToDoubleFunction;
import java.util.function.Supplier;

/**
 * Lays out the rows and columns of a sheet's storages that a viewport of a given size (in points)
 * shows from its top-left cell. Hidden rows and columns take no space.
 */
public class ViewportModelFactory {
    private final Supplier<SheetStorages> storages;

    /** Row heights and column widths are stored in points, so the document and font are not needed to measure. */
    public ViewportModelFactory(Supplier<SheetStorages> storages, DocumentHolder document, FontMetrics defaultMetrics) {
        // Only the supplier is kept. It is read once per createViewport, while the size functions
        // read row and column entries from that storages object each time they are called.
        this.storages = storages;
    }

    public RowColumnViewport createViewport(ViewportRequest request) {
        SheetStorages s = storages.get();
        IntToDoubleFunction rowHeight = row -> {
            RowInfo info = s.getRows().getEntry(row);
            // Clamping at zero keeps a negative stored height from pulling later rows up, and a
            // hidden row's zero size later drops it from visible().
            return info.isHidden() ? 0.0 : Math.max(info.getHeight(), 0.0);
        };
        IntToDoubleFunction columnWidth = column -> {
            ColumnData data = s.getColumns().getEntry(column);
            return data.isHidden() ? 0.0 : Math.max(data.getWidth(), 0.0);
        };
        return new StorageViewport(s, request, rowHeight, columnWidth);
    }

    /** Positions along one axis: {@code offsets[i]} is where index {@code first + i} starts. */
    private static final class Axis {
        final int first;
        final int last;
        final int max;
        final double[] offsets;
        final IntToDoubleFunction size;

        Axis(int first, int max, double extent, IntToDoubleFunction size) {
            // Indexes are 1-based; a requested first index of 0 or below starts at 1.
            this.first = Math.max(1, first);
            this.max = max;
            this.size = size;
            List<Double> starts = new ArrayList<>();
            double position = 0;
            int index = this.first;
            // The do-while lays out at least one index even when the extent is 0. Example: extent
            // 50 and sizes of 20 give starts 0, 20 and 40, end at position 60, and last is first +
            // 2. The loop also stops at max.
            do {
                starts.add(position);
                position += size.applyAsDouble(index);
                index++;
            } while (position < extent && index <= max);
            this.last = index - 1;
            this.offsets = new double[starts.size() + 1];
            for (int i = 0; i < starts.size(); i++) {
                offsets[i] = starts.get(i);
            }
            // The extra slot holds the end of the last laid-out index, so offsets[i + 1] is where
            // index first + i ends.
            offsets[starts.size()] = position;
        }

        double sum(int from, int to) {
            double total = 0;
            for (int i = from; i < to; i++) {
                total += size.applyAsDouble(i);
            }
            return total;
        }

        /**
         * Before the window the start is negative: with first 5 and sizes of 20, index 3 starts at
         * -40. Inside the window, including last + 1, the start comes from the array. Beyond it,
         * sizes from last + 1 on are added to the final offset.
         */
        double start(int index) {
            if (index < first) {
                return -sum(index, first);
            }
            if (index <= last + 1) {
                return offsets[index - first];
            }
            return offsets[offsets.length - 1] + sum(last + 1, index);
        }

        double end(int index) {
            return start(index) + size.applyAsDouble(index);
        }

        /**
         * A negative position walks back from first while the running start is still above it,
         * stopping at index 1. A position inside the window takes the first index whose end
         * exceeds it. A position past the window walks forward until an end passes it or max is
         * reached.
         */
        int indexAt(double position) {
            if (position < 0) {
                int index = first;
                double start = 0;
                while (index > 1 && start > position) {
                    index--;
                    start -= size.applyAsDouble(index);
                }
                return index;
            }
            for (int i = 0; i <= last - first; i++) {
                if (position < offsets[i + 1]) {
                    return first + i;
                }
            }
            int index = last;
            double end = offsets[offsets.length - 1];
            // Example past the window: with last 7, a window end of 60, position 75 and size 20,
            // index 8 ends at 80 and is returned.
            while (index < max && end <= position) {
                index++;
                end += size.applyAsDouble(index);
            }
            return index;
        }

        List<Integer> visible() {
            List<Integer> result = new ArrayList<>();
            for (int i = first; i <= last; i++) {
                // An entry of zero size, such as a hidden row or column, is left out, so the list
                // can be shorter than last - first + 1.
                if (offsets[i - first + 1] > offsets[i - first]) {
                    result.add(i);
                }
            }
            return result;
        }

        Optional<Integer> next(int index) {
            // Scans forward to max with one size lookup per index, so a long hidden run costs one
            // lookup each; the result is empty when no sized entry follows.
            for (int i = Math.max(index + 1, 1); i <= max; i++) {
                if (size.applyAsDouble(i) > 0) {
                    return Optional.of(i);
                }
            }
            return Optional.empty();
        }
    }

    private static final class StorageViewport implements RowColumnViewport {
        private final SheetStorages storages;
        private final double width;
        private final double height;
        private final Axis rows;
        private final Axis columns;

        StorageViewport(SheetStorages storages, ViewportRequest request, IntToDoubleFunction rowHeight,
                        IntToDoubleFunction columnWidth) {
            this.storages = storages;
            this.width = request.getWidth();
            this.height = request.getHeight();
            // Rows fill the requested height and columns the requested width, each bounded by the
            // sheet's maximum index.
            this.rows = new Axis(request.getTopRow(), Address.MAX_ROW, height, rowHeight);
            this.columns = new Axis(request.getLeftColumn(), Address.MAX_COLUMN, width, columnWidth);
        }

        @Override
        public DimensionType getDimensionType() {
            return DimensionType.POINTS;
        }

        @Override
        public double columnLeftX(int columnIndex) {
            return columns.start(columnIndex);
        }

        @Override
        public double columnRightX(int columnIndex) {
            return columns.end(columnIndex);
        }

        @Override
        public double rowTopY(int rowIndex) {
            return rows.start(rowIndex);
        }

        @Override
        public double rowBottomY(int rowIndex) {
            return rows.end(rowIndex);
        }

        @Override
        public int leftVisibleColumnIndex(double x) {
            return columns.indexAt(x);
        }

        @Override
        public int topVisibleRowIndex(double y) {
            return rows.indexAt(y);
        }

        @Override
        public int lastVisibleCol() {
            return columns.last;
        }

        @Override
        public int lastVisibleRow() {
            return rows.last;
        }

        @Override
        public int firstVisibleCol() {
            return columns.first;
        }

        @Override
        public int firstVisibleRow() {
            return rows.first;
        }

        @Override
        public int getVisibleRowsCount() {
            // Counts and lists recompute visible() from the offsets on every call.
            return rows.visible().size();
        }

        @Override
        public int getVisibleColumnsCount() {
            return columns.visible().size();
        }

        @Override
        public List<Integer> getVisibleColNums() {
            return columns.visible();
        }

        @Override
        public List<Integer> getVisibleRowNums() {
            return rows.visible();
        }

        @Override
        public List<VisibleColumn> getVisibleCols() {
            return new ArrayList<>(getVisibleColumnsByRenderingIndex().values());
        }

        @Override
        public List<CellBorders> getVisibleRows() {
            return new ArrayList<>(getVisibleRowsByRenderingIndex().values());
        }

        @Override
        public Map<Integer, VisibleColumn> getVisibleColumnsByRenderingIndex() {
            Map<Integer, VisibleColumn> result = new LinkedHashMap<>();
            int renderingIndex = 0;
            for (Integer column : columns.visible()) {
                // Rendering indexes run from 0 over visible columns only, so a hidden column
                // leaves no gap in them.
                result.put(renderingIndex, new VisibleColumn(column, renderingIndex, columns.start(column),
                        columns.size.applyAsDouble(column)));
                renderingIndex++;
            }
            return result;
        }

        @Override
        public Map<Integer, CellBorders> getVisibleRowsByRenderingIndex() {
            Map<Integer, CellBorders> result = new LinkedHashMap<>();
            int renderingIndex = 0;
            for (Integer row : rows.visible()) {
                RowInfo info = storages.getRows().getEntry(row);
                // The second argument is the inverse of the custom-height flag, so each row is
                // marked either auto-sized or custom.
                result.put(renderingIndex++, new CellBorders(rows.size.applyAsDouble(row), !info.isCustomHeight(),
                        info.isCustomHeight(), 0.0, info.isThickTop(), info.isThickBottom()));
            }
            return result;
        }

        @Override
        public Optional<Integer> nextVisibleColumnIndex(int columnIndex) {
            return columns.next(columnIndex);
        }

        @Override
        public Optional<Integer> nextVisibleRowIndex(int rowIndex) {
            return rows.next(rowIndex);
        }

        @Override
        public AreaBounds getVisibleAreaRect() {
            // Clamped to the requested size because the last laid-out row or column can end past
            // the extent; shorter content ends the rectangle where the content ends.
            return AreaBounds.of(0, 0, Math.min(width, columns.offsets[columns.offsets.length - 1]),
                    Math.min(height, rows.offsets[rows.offsets.length - 1]), DimensionType.POINTS);
        }
    }
}
