/*
 * Simulates releasing the fill handle after dragging A1:A2 down to A5 by setting the selection
 * model's old and new selections and calling fillSelectedArea, then checks the displayed values of
 * A1:A6 and that one undo removes the filled cells.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.value.Selection;

import java.util.Map;
import java.util.stream.Collectors;

import javafx.scene.Node;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The fill handle dragged from a range over more cells repeats the range there, formulas following; one Undo takes it back. */
class FillHandleTest {

    @Test
    void fillRepeatsTheRangeOverTheDraggedCells() throws Exception {
        IScellUiApi<Node> ui = ScellStartTest.startUi();
        IWorksheet sheet = ui.getContentManager().getActiveWorksheet();
        // Reaches one row past the fill, so a value spilling into A6 would show up in the map.
        IRangeAddress column = IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String("A1:A6").buildRange();
        sheet.inputContent(IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String("A1").buildCell(), "1");
        sheet.inputContent(IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String("A2").buildCell(), "=A1*10");
        // Taken from the grid's provider, reached by casting the settings service.
        ISelectionAreaModel selection = ScellStartTest.onFx(() ->
                ((UiControlSettings) ui.getSettingsService()).getSpreadsheetView().getProvider().getSelectionAreaModel());

        // as the grid does when the handle, pressed on A1:A2, is released on A5
        ScellStartTest.onFx(() -> {
            // The old selection is the source pair, the new one the whole dragged range.
            selection.setOldSelection(Selection.selection(Address.address(1, 1, 2, 1)));
            selection.setSelection(Selection.selection(Address.address(1, 1, 5, 1)));
            selection.setFillMode(false);
            selection.fillSelectedArea();
            return null;
        });
        Map<String, String> shown = sheet.streamExistingFormattedValues(column)
                .collect(Collectors.toMap(e -> e.getKey().toA1String(), e -> e.getValue()));
        // The two-cell pattern repeats: A3 gets 1, A4 gets A2's formula moved down, =A3*10 showing
        // 10, A5 gets 1, and A6 stays empty.
        assertEquals(Map.of("A1", "1", "A2", "10", "A3", "1", "A4", "10", "A5", "1"), shown);

        ScellStartTest.onFx(() -> ui.getContentManager().undoLastAction());
        // Only A1 and A2 remain after the undo.
        assertEquals(2, sheet.streamExistingFormattedValues(column).count());
    }
}
