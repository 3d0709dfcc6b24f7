/*
 * Runs the toolbar's sheet and sort commands on the workbook of a freshly started UI control. Each
 * command is executed inside onFx, and its future is then awaited for up to 30 seconds. Sheets are
 * described as names in workbook order, with " hidden" appended to hidden ones, and cells as a map
 * from A1 address to formatted text. That lets assertions compare whole lists and maps at once.
 * The sort acts on the selection, so select sets it on the FX thread and waits until the selection
 * manager reports it.
 */
package com.brinotia.scomponents.scell.toolbar.command;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.structure.ChangeActiveSheetRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;
import com.brinotia.scomponents.scell.toolbar.command.sorting.Sorting;
import com.brinotia.scomponents.scell.toolbar.command.structure.sheet.DeleteAll;
import com.brinotia.scomponents.scell.toolbar.command.structure.sheet.DeleteSheet;
import com.brinotia.scomponents.scell.toolbar.command.structure.sheet.DuplicateSheet;
import com.brinotia.scomponents.scell.toolbar.command.structure.sheet.HideSheet;
import com.brinotia.scomponents.scell.toolbar.command.structure.sheet.InsertSheet;
import com.brinotia.scomponents.scell.toolbar.command.undo.Undo;
import com.brinotia.scomponents.toolbox.command.AbstractCommand;
import com.brinotia.scomponents.toolbox.command.CommandParameter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.scene.Node;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The toolbar's sheet and sort commands, run on the FX thread as the toolbar runs them. */
class SheetAndSortCommandsTest {
    private IScellUiApi<Node> ui;
    private IWorkbook workbook;

    @BeforeEach
    void start() throws Exception {
        ui = ScellStartTest.startUi();
        workbook = ui.getContentManager().getWorkbook();
    }

    /**
     * Read anew on each call, since inserting, duplicating and deleting sheets change which sheet
     * is active.
     */
    private IWorksheet active() {
        return ui.getContentManager().getActiveWorksheet();
    }

    private IRangeAddress at(String a1) {
        return IRangeAddressBuilder.resolve(workbook.getResolver()).fromA1String(a1).buildRange();
    }

    /**
     * execute itself runs on the FX thread here, as the toolbar calls it, while its future is
     * awaited off that thread.
     */
    private void run(AbstractCommand<CommandCustomParameter> command) throws Exception {
        CommandParameter<CommandCustomParameter> parameter = new CommandParameter<>(new CommandCustomParameter(() -> ui), null);
        ScellStartTest.onFx(() -> command.execute(parameter)).get(30, TimeUnit.SECONDS);
    }

    private String selection() throws Exception {
        return ScellStartTest.onFx(() -> ui.getSelectionManager().getSelection().toA1String());
    }

    /** Selects the range and waits until the grid shows it, as a user would. */
    private void select(String a1) throws Exception {
        ScellStartTest.onFx(() -> ui.getSelectionManager().setSelection(at(a1)));
        // Checks up to 100 times with 20 ms sleeps, about two seconds, then carries on even if the
        // selection never matched.
        for (int i = 0; i < 100 && !selection().equals(a1); i++) {
            Thread.sleep(20);
        }
    }

    private List<String> sheets() {
        return workbook.all().map(sheet -> sheet.getName() + (sheet.isHidden() ? " hidden" : "")).collect(Collectors.toList());
    }

    private Map<String, String> shown(IWorksheet sheet, String a1) {
        // Only cells with a value are in the map, so an empty range gives an empty map.
        return sheet.streamExistingFormattedValues(at(a1)).collect(Collectors.toMap(e -> e.getKey().toA1String(), e -> e.getValue()));
    }

    @Test
    void sheetCommands() throws Exception {
        active().inputContent(at("A1"), "alpha");
        // InsertSheet adds Sheet2 after Sheet1 and makes the new sheet active.
        run(new InsertSheet());
        assertEquals(List.of("Sheet1", "Sheet2"), sheets());
        assertEquals("Sheet2", active().getName());

        // a click on the first tab
        workbook.getEventManager().notify(new ChangeActiveSheetRequest(workbook.getFirst().getId(), true));
        // Duplicating the now active first sheet inserts "Sheet1 (2)" right after it with a copy
        // of A1, and the copy becomes active.
        run(new DuplicateSheet());
        assertEquals(List.of("Sheet1", "Sheet1 (2)", "Sheet2"), sheets());
        assertEquals(Map.of("A1", "alpha"), shown(active(), "A1"));

        // RenameSheet renames to what its dialog gives
        active().rename("Data");
        // An empty name and "sheet2", which differs from the existing Sheet2 only in case, are
        // both refused, so the copy stays named Data.
        active().rename("");
        active().rename("sheet2");
        assertEquals(List.of("Sheet1", "Data", "Sheet2"), sheets());

        run(new HideSheet());
        assertEquals(List.of("Sheet1", "Data hidden", "Sheet2"), sheets());
        // Sheet2 goes with the first delete; the second one leaves the list unchanged.
        run(new DeleteSheet());
        run(new DeleteSheet());
        assertEquals(List.of("Sheet1", "Data hidden"), sheets(), "the last visible sheet stays");
        // One Undo restores the deleted Sheet2 in its place and makes it active again.
        run(new Undo());
        assertEquals(List.of("Sheet1", "Data hidden", "Sheet2"), sheets());
        assertEquals("Sheet2", active().getName());

        // DeleteAll leaves a single sheet named Sheet1, and its A1, which held alpha, is now
        // empty.
        run(new DeleteAll());
        assertEquals(List.of("Sheet1"), sheets());
        assertEquals(Map.of(), shown(active(), "A1"));
    }

    @Test
    void sortAscendingAndDescending() throws Exception {
        IWorksheet sheet = active();
        // Two separate tables, A1:B3 with numbers and letters and D1:E3 with words and numbers,
        // where each row is a pair that must stay together when sorted.
        String[][] cells = {{"A1", "30"}, {"B1", "c"}, {"A2", "10"}, {"B2", "a"}, {"A3", "20"}, {"B3", "b"},
                {"D1", "pear"}, {"E1", "3"}, {"D2", "apple"}, {"E2", "1"}, {"D3", "fig"}, {"E3", "2"}};
        for (String[] cell : cells) {
            sheet.inputContent(at(cell[0]), cell[1]);
        }
        select("A1:B3");
        // Sorting(true) orders the selected range ascending by its first column and moves whole
        // rows: 10 a, 20 b, 30 c.
        run(new Sorting(true));
        assertEquals(Map.of("A1", "10", "B1", "a", "A2", "20", "B2", "b", "A3", "30", "B3", "c"), shown(sheet, "A1:B3"));

        // a range that is not the selection is selected and sorted by its first column
        sheet.getLayout().sorting(at("D1:E3"), false);
        // Descending by the words in column D gives pear, fig, apple, each still beside its number
        // from E.
        assertEquals(Map.of("D1", "pear", "E1", "3", "D2", "fig", "E2", "2", "D3", "apple", "E3", "1"), shown(sheet, "D1:E3"));
        assertEquals("D1:E3", selection());

        // Undo puts D1:E3 back in its entered order.
        run(new Undo());
        assertEquals(Map.of("D1", "pear", "E1", "3", "D2", "apple", "E2", "1", "D3", "fig", "E3", "2"), shown(sheet, "D1:E3"));
    }
}
