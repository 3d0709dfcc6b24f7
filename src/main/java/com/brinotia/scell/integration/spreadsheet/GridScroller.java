/*
 * Turns wheel and touchpad scroll deltas along one axis into single-step changes of the grid's
 * left column or top row. Deltas are added to a buffer. A delta of exactly 40, which is what a
 * mouse wheel notch produces, or a buffer that passes the axis threshold triggers one step. The
 * buffer's sign picks the previous or next index from the sheet's row or column storage. The
 * result is clamped and sent to the event manager as a change request.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveLeftColumnIndexRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveTopRowIndexRequest;
import com.brinotia.scomponents.services.model.IndexedItem;
import com.brinotia.scomponents.services.model.storages.SheetStorages;
import com.brinotia.scomponents.services.model.storages.IndexStorage;

final class GridScroller {
    /**
     * The size of one JavaFX wheel notch; the vertical threshold reuses it, while horizontal
     * scrolling needs 60 before it steps.
     */
    private final static double JAVAFX_MOUSE_SCROLL_DELTA = 40.0;
    private final static double VERTICAL_SCROLL_THRESHOLD  = JAVAFX_MOUSE_SCROLL_DELTA;
    private final static int HORIZONTAL_SCROLL_THRESHOLD = 60;
    private final static int SCROLL_OFFSET = 1;

    private final ISpreadsheetModelProvider provider;
    private final boolean horizontal;
    /**
     * Running total of deltas since the last step; its sign decides the direction and it is
     * cleared after each step.
     */
    private double scrollBuffer;

    public static GridScroller columnScroller(final ISpreadsheetModelProvider provider) {
        return new GridScroller(provider, true);
    }

    public static GridScroller rowScroller(final ISpreadsheetModelProvider provider) {
        return new GridScroller(provider, false);
    }

    private GridScroller(final ISpreadsheetModelProvider provider, final boolean horizontal) {
        this.provider = provider;
        this.horizontal = horizontal;
    }

    /**
     * Only the component for this scroller's axis counts. For example, vertical touchpad deltas of
     * 25 and 20 build the buffer to 25 and then 45, which is at least 40, so one step runs on the
     * second event.
     */
    public void scroll(final double offsetX, final double offsetY) {
        final double scrollDelta = horizontal ? offsetX : offsetY;
        scrollBuffer += scrollDelta;
        if (isMouseScroll(scrollDelta) || isTouchPadScroll()) {
            scroll();
            // Any amount beyond the threshold is dropped rather than carried into the next step.
            scrollBuffer = 0;
        }
    }

    /**
     * An exact comparison, so a touchpad delta of 40.0 is also treated as a wheel notch.
     */
    private static boolean isMouseScroll(final double scrollDelta) {
        return Double.compare(Math.abs(scrollDelta), JAVAFX_MOUSE_SCROLL_DELTA) == 0;
    }

    private boolean isTouchPadScroll() {
        final double stopScroll = calculateThreshold();
        return Math.abs(scrollBuffer) >= stopScroll;
    }

    private double calculateThreshold() {
        return horizontal ? HORIZONTAL_SCROLL_THRESHOLD : VERTICAL_SCROLL_THRESHOLD;
    }

    private void scroll() {
        final int min = getMinIndex();
        final int max = getMaxIndex();
        final int newIndex = calculateNewIndex();
        final int correctedIndex = MathUtils.clamp(min, newIndex, max);
        updateModel(correctedIndex);
    }

    private int getMaxIndex() {
        return horizontal ? 16384 : 1048576;
    }

    private int getMinIndex() {
        return horizontal ? 1 : 1;
    }

    private void updateModel(final int index) {
        if (horizontal) {
            provider.getEventManager().notify(new ChangeActiveLeftColumnIndexRequest(index));
        } else {
            provider.getEventManager().notify(new ChangeActiveTopRowIndexRequest(index));
        }
    }

    /**
     * A positive buffer moves toward lower indices via findPrevious starting at currentIndex - 1;
     * zero or negative moves forward via findNext from currentIndex + 1. When the storage finds
     * nothing, the index stays the same.
     */
    private int calculateNewIndex() {
        final int currentIndex = getCurrentIndex();
        final int signOfScrollDelta = (int) Math.signum(scrollBuffer);
        if (signOfScrollDelta > 0) {
            return getStorage()
                    .findPrevious(currentIndex - 1)
                    .orElse(currentIndex);
        } else {
            return getStorage()
                    .findNext(currentIndex + SCROLL_OFFSET)
                    .orElse(currentIndex);
        }
    }

    /**
     * Unchecked cast of the column or row storage to the caller's item type.
     */
    private <T extends IndexedItem> IndexStorage<T> getStorage() {
        final SheetStorages storages = provider.getActiveSheet().getStorages();
        return horizontal
                ? (IndexStorage<T>) storages.getColumnStorage()
                : (IndexStorage<T>) storages.getRowStorage();
    }

    private int getCurrentIndex() {
        return horizontal
                ? provider.getGridModel().getLeftColumnIndex()
                : provider.getGridModel().getTopRowIndex();
    }
}
