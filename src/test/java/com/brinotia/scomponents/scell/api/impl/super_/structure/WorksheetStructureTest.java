/*
 * Tests the structure service of the active worksheet in a freshly started UI: inserting and
 * deleting columns, rows and shifted cells, hiding, auto-fitting and undo. The line managers take
 * a 1-based first index and a count, so column 5 is E, as the insert test shows. shown collects
 * only cells that have a formatted value, keyed by A1 address, so a map entry that is absent means
 * an empty cell. Line entries are read through findIntersectingEntries, and one test shows the
 * grid in a window and reads the row headers on the FX thread.
 */
package com.brinotia.scomponents.scell.api.impl.super_.structure;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IColumn;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.IRow;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFontBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IStyleBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.structure.ICellsLineManager;
import com.brinotia.scomponents.scell.api.spreadsheet.service.structure.IWorksheetStructure;
import com.brinotia.scomponents.services.model.style.font.Font;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Rows, columns and cells inserted, deleted, hidden and fitted, as the toolbar's commands call them (first index, count). */
class WorksheetStructureTest {
    private IScellUiApi<Node> ui;
    private IWorksheet sheet;
    private IWorksheetStructure layout;

    @BeforeEach
    void start() throws Exception {
        ui = ScellStartTest.startUi();
        sheet = ui.getContentManager().getActiveWorksheet();
        layout = sheet.getLayout();
    }

    private IRangeAddress at(String a1) {
        return IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String(a1).buildRange();
    }

    private Map<String, String> shown(String a1) {
        // Cells with no value are left out of the map, so an equality check also proves that no
        // other cell holds text.
        return sheet.streamExistingFormattedValues(at(a1)).collect(Collectors.toMap(e -> e.getKey().toA1String(), e -> e.getValue()));
    }

    private static IColumn column(ICellsLineManager<IColumn> columns, int index) {
        // The first entry whose span covers the index. orElseThrow fails the test when no entry
        // covers it.
        return columns.findIntersectingEntries(index, index).findFirst().orElseThrow().getValue();
    }

    private static IRow row(ICellsLineManager<IRow> rows, int index) {
        return rows.findIntersectingEntries(index, index).findFirst().orElseThrow().getValue();
    }

    @Test
    void insertAndDeleteColumns() {
        sheet.inputContent(at("D1"), "d");
        sheet.inputContent(at("E1"), "e");
        sheet.inputContent(at("F1"), "=E1");
        layout.getColumnsManager().insert(5, 1);
        // Inserting before E moves E to F and F to G, and G1's formula follows its input and now
        // reads F1.
        assertEquals(Map.of("D1", "d", "F1", "e", "G1", "e"), shown("A1:H1"));
        layout.getColumnsManager().delete(4, 1);
        // Deleting D brings F back to E and G back to F.
        assertEquals(Map.of("E1", "e", "F1", "e"), shown("A1:H1"));
    }

    @Test
    void insertAndDeleteCells() {
        sheet.inputContent(at("A1"), "1");
        sheet.inputContent(at("A2"), "2");
        sheet.inputContent(at("B1"), "=A2");
        // Only column A shifts down: A1 to A2 and A2 to A3. B1 stays put, but its reference
        // follows A2 to A3.
        layout.insertCellsWithShiftDown(at("A1"));
        assertEquals(Map.of("A2", "1", "A3", "2", "B1", "2"), shown("A1:C3"));
        // Shifting right at A2 moves only that cell, to B2.
        layout.insertCellsWithShiftRight(at("A2"));
        assertEquals(Map.of("B2", "1", "A3", "2", "B1", "2"), shown("A1:C3"));
        layout.deleteCellsWithShiftLeft(at("A2"));
        layout.deleteCellsWithShiftUp(at("A1"));
        // Deleting A2 with shift left brings B2 back, then deleting A1 with shift up lifts A2 and
        // A3 into A1 and A2.
        assertEquals(Map.of("A1", "1", "A2", "2", "B1", "2"), shown("A1:C3"));
    }

    @Test
    void hiddenRowsAndColumnsMoveWithInsertAndDelete() {
        ICellsLineManager<IColumn> columns = layout.getColumnsManager();
        ICellsLineManager<IRow> rows = layout.getRowsManager();
        rows.applyHidden(3, 1, true);
        columns.applyHidden(3, 1, true);
        rows.insert(2, 1);
        columns.insert(2, 1);
        assertTrue(row(rows, 4).isHidden());
        assertTrue(column(columns, 4).isHidden());
        assertTrue(rows.findIntersectingEntries(3, 3).noneMatch(e -> e.getValue().isHidden()));
        rows.delete(1, 2);
        columns.delete(1, 2);
        assertTrue(row(rows, 2).isHidden());
        assertTrue(column(columns, 2).isHidden());
    }

    @Test
    void entriesLyingInARangeAreTheOnesItContains() {
        ICellsLineManager<IColumn> columns = layout.getColumnsManager();
        ICellsLineManager<IRow> rows = layout.getRowsManager();
        columns.applyHidden(3, 2, true);
        rows.applyHidden(3, 2, true);
        assertTrue(columns.findContainingEntries(3, 4).anyMatch(e -> e.getValue().isHidden()));
        assertTrue(rows.findContainingEntries(3, 4).anyMatch(e -> e.getValue().isHidden()));
        // The hidden entry spans 3 to 4, so it does not lie within 3 to 3, although it would
        // intersect it.
        assertTrue(columns.findContainingEntries(3, 3).noneMatch(e -> e.getValue().isHidden()));
        assertTrue(rows.findContainingEntries(3, 3).noneMatch(e -> e.getValue().isHidden()));
    }

    /** The first numbers the row headers show, top down, in the window. */
    private List<String> rowNumbersShown() throws Exception {
        // The lookup runs on the FX thread and takes the label text of each row header node,
        // keeping the first six.
        return ScellStartTest.onFx(() -> ui.getControl().lookupAll(".scomponent-row-header").stream()
                .map(header -> ((Label) header.lookup(".label")).getText())
                .limit(6).collect(Collectors.toList()));
    }

    @Test
    void hideAndUnhide() throws Exception {
        ICellsLineManager<IColumn> columns = layout.getColumnsManager();
        ICellsLineManager<IRow> rows = layout.getRowsManager();
        // Columns 2 and 3, and rows 3 and 4, are hidden.
        columns.applyHidden(2, 2, true);
        rows.applyHidden(3, 2, true);
        assertTrue(column(columns, 3).isHidden());
        assertTrue(row(rows, 4).isHidden());
        // Column 4 is outside the hidden span 2 to 3.
        assertTrue(columns.findIntersectingEntries(4, 4).noneMatch(e -> e.getValue().isHidden()));

        // Unhiding spans that cover the hidden ones clears them: columns 1 to 4 and rows 2 to 4.
        columns.applyHidden(1, 4, false);
        rows.applyHidden(2, 3, false);
        assertFalse(column(columns, 2).isHidden());
        assertFalse(row(rows, 3).isHidden());

        // one row hidden after another, in the window: the headers keep the numbers of the rows shown
        Stage stage = ScellStartTest.show(ui);
        rows.applyHidden(3, 1, true);
        // Hiding row 3 drops "3" from the headers, which then go on with 4.
        assertEquals(List.of("1", "2", "4", "5", "6", "7"), rowNumbersShown());
        rows.applyHidden(6, 1, true);
        // Hiding row 6 as well drops "6" too, so two more rows come into view.
        assertEquals(List.of("1", "2", "4", "5", "7", "8"), rowNumbersShown());
        // The stage is closed on the FX thread, and the Callable returns null because only the
        // side effect is needed.
        ScellStartTest.onFx(() -> {
            stage.close();
            return null;
        });
    }

    @Test
    void autoFit() {
        ICellsLineManager<IColumn> columns = layout.getColumnsManager();
        ICellsLineManager<IRow> rows = layout.getRowsManager();
        sheet.inputContent(at("D1"), "A long text that needs a wide column");
        sheet.inputContent(at("A3"), "Big");
        sheet.getFontService().updateCommon(at("A3"), (IFontBuilder font) -> font.setSize(36.0));
        // Only column D (index 4) is fitted, and rows 1 to 3 are fitted even if they were sized by
        // hand.
        columns.autoFitSize(4, 1);
        rows.autoFitSizeIgnoreManualSize(1, 3);
        // a column is as wide as its text in points, a default row 15 points high
        double textWidth = FormatDefaults.metricsProvider().getFontMetrics(new Font(Font.DEFAULT_FONT_NAME, Font.DEFAULT_FONT_SIZE))
                .getStringWidth("A long text that needs a wide column");
        // The fitted width must exceed the width of the text in the default font.
        assertTrue(column(columns, 4).getWidth() > textWidth);
        assertEquals(15, row(rows, 1).getHeight());
        // A 36-point font needs a row taller than 36 points.
        assertTrue(row(rows, 3).getHeight() > 36);

        // an empty text stacked vertically needs no more than a default row
        sheet.inputContent(at("A5"), "=\"\"");
        sheet.getStyleService().updateCommon(at("A5"), (IStyleBuilder style) -> style.getTextPositioningBuilder().setRotation(255.0));
        rows.autoFitSize(5, 1);
        assertEquals(15, row(rows, 5).getHeight());
    }

    @Test
    void eachChangeIsUndoneByOneUndo() throws Exception {
        sheet.inputContent(at("A1"), "1");
        sheet.inputContent(at("A2"), "2");
        ICellsLineManager<IColumn> columns = layout.getColumnsManager();
        ICellsLineManager<IRow> rows = layout.getRowsManager();
        // The widths of column 1 are taken before any change, as the baseline each undo must
        // restore.
        List<Double> widths = columns.findIntersectingEntries(1, 1).map(e -> e.getValue().getWidth()).collect(Collectors.toList());
        for (Consumer<IWorksheetStructure> change : List.<Consumer<IWorksheetStructure>>of(
                l -> l.getColumnsManager().insert(1, 1), l -> l.getColumnsManager().delete(1, 1),
                l -> l.getRowsManager().insert(1, 1), l -> l.getRowsManager().delete(1, 1),
                l -> l.insertCellsWithShiftDown(at("A1")), l -> l.insertCellsWithShiftRight(at("A1")),
                l -> l.deleteCellsWithShiftUp(at("A1")), l -> l.deleteCellsWithShiftLeft(at("A1")),
                l -> l.merge(at("A1:B1")), l -> l.getColumnsManager().applyHidden(1, 1, true),
                l -> l.getRowsManager().applyHidden(1, 1, true), l -> l.getColumnsManager().autoFitSize(1, 1))) {
            // Each change is applied and then undone once on the FX thread. The checks after it
            // show that one undo restores the values, merges, hidden flags and width, so the next
            // change starts from the same sheet.
            change.accept(layout);
            ScellStartTest.onFx(() -> {
                ui.getContentManager().undoLastAction();
                return null;
            });
            assertEquals(Map.of("A1", "1", "A2", "2"), shown("A1:C3"));
            // A merge left behind would still intersect A1.
            assertEquals(0, sheet.getStorages().getMergedCellsStorage().findIntersecting(at("A1")).count());
            assertTrue(columns.findIntersectingEntries(1, 1).noneMatch(e -> e.getValue().isHidden()));
            assertTrue(rows.findIntersectingEntries(1, 1).noneMatch(e -> e.getValue().isHidden()));
            assertEquals(widths, columns.findIntersectingEntries(1, 1).map(e -> e.getValue().getWidth()).collect(Collectors.toList()));
        }
    }
}
