/*
 * Checks that the grid's scroll timer moves each axis by the direction flags it is given. A drag
 * in fill mode widens the selection along one axis only. Setting a scroll bar's min scale raises
 * its maximum. scrollFor starts scrolling on the FX thread, lets the timer tick for a second, then
 * stops it. The views and models are read back on the FX thread before each assertion.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scell.common.fx.control.ScalableScrollBar;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveTopLeftCellRequest;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.value.Selection;

import javafx.scene.Node;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** A drag held beyond the grid scrolls it, a tick at a time, the way the mouse left it on each axis. */
class GridScrollTimerTest {

    /**
     * Flags are right, left, down, up. The timer runs for about one second of ticks before it is
     * stopped.
     */
    private static void scrollFor(ISpreadsheetModelProvider provider, boolean right, boolean left, boolean down, boolean up) throws Exception {
        ScellStartTest.onFx(() -> {
            provider.getGridModel().scroll(right, left, down, up, false);
            return null;
        });
        // The sleep happens on the test thread, outside onFx, so the FX thread stays free to run
        // the timer's ticks.
        Thread.sleep(1000);
        ScellStartTest.onFx(() -> {
            provider.getGridModel().getGridScrollTimer().stop();
            return null;
        });
    }

    @Test
    void eachAxisScrollsItsOwnWayAndAFillGrowsAlongOneAxis() throws Exception {
        IScellUiApi<Node> ui = ScellStartTest.startUi();
        ScellStartTest.show(ui);
        ISpreadsheetModelProvider provider = ScellStartTest.onFx(() ->
                ((UiControlSettings) ui.getSettingsService()).getSpreadsheetView().getProvider());
        ScellStartTest.onFx(() -> {
            // Starts at row 20, column 10, so there is room to scroll both down and back left.
            provider.getEventManager().notify(new ChangeActiveTopLeftCellRequest(20, 10));
            return null;
        });

        // dragged out below the grid and left of it: rows scroll down, columns back left
        scrollFor(provider, false, true, true, false);
        PointAddress topLeft = ScellStartTest.onFx(() -> provider.getActualUserView().getActiveSheetView().getTopLeftVisibleCell());
        // The toString of the cell is passed as the failure message.
        assertTrue(topLeft.getRowIndex() > 20, topLeft.toString());
        assertTrue(topLeft.getColumnIndex() < 10, topLeft.toString());

        // a fill handle dragged mostly downwards, out at the bottom right corner, fills downwards only
        ScellStartTest.onFx(() -> {
            ISelectionAreaModel selection = provider.getSelectionAreaModel();
            // Resets the view to the top left before the fill, so the fill starts from a visible
            // cell.
            provider.getEventManager().notify(new ChangeActiveTopLeftCellRequest(1, 1));
            selection.setOldSelection(Selection.selection(Address.address(1, 1, 1, 1)));
            selection.setSelection(Selection.selection(Address.address(1, 1, 5, 2)));
            // Old selection is the single source cell and the new one spans 5 rows by 2 columns.
            // The drag is longer downwards, so fill mode must keep the columns.
            selection.setFillMode(true);
            return null;
        });
        scrollFor(provider, true, false, true, false);
        Address filled = ScellStartTest.onFx(() -> provider.getSelectionAreaModel().getSelection().getActiveArea());
        // Both right and down were requested, yet the right edge stays at column 2 while the
        // bottom grows past 5.
        assertEquals(2, filled.getRight(), filled.toString());
        assertTrue(filled.getBottom() > 5, filled.toString());
    }

    @Test
    void aMinScaleSetOnAScrollBarRaisesItsMaximumAsItsPropertyDoes() throws Exception {
        // Called only to bring up the toolkit and API; the returned control is unused.
        ScellStartTest.startUi();
        ScalableScrollBar bar = ScellStartTest.onFx(() -> {
            ScalableScrollBar scrollBar = new ScalableScrollBar();
            scrollBar.setMax(10);
            // Max is 10 before minScale is set. The property listener raises it to min(maxScale,
            // 50), and with the default max scale that gives 50.
            scrollBar.setMinScale(50);
            return scrollBar;
        });
        assertEquals(50, bar.minScaleProperty().get());
        assertEquals(50, bar.getMax());
        assertEquals(0, bar.getMin());
    }
}
