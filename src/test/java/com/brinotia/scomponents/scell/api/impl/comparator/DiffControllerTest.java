/*
 * Drives the UI control's workbook comparator. Two workbooks, built through the core factory,
 * share A1 and differ in B2 and C4. Each test starts the UI, creates the control and then the
 * comparator on the FX thread through ScellStartTest.onFx. It checks cell highlights, the two
 * sides' selections, the toolbar hint, comparator state events, hidden sheets, undo or keyboard
 * editing. Every test ends with exit, which the second test shows sets the comparator state back
 * to false on both workbooks and restores the control's own workbook.
 */
package com.brinotia.scomponents.scell.api.impl.comparator;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scell.integration.spreadsheet.UiControlSettings;
import com.brinotia.scomponents.api.model.String.CommentConverter;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.scell.api.fx.events.listeners.layout.ComparatorStateChangedEvent;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.fx.control.comparator.IDiffController;
import com.brinotia.scomponents.scell.api.impl.workbook.WorkbookImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.IScellCoreApiFactory;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorkbook;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;
import com.brinotia.scomponents.services.model.Address;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** Two small workbooks that differ in B2 and C4, compared in the UI control's comparator. */
class DiffControllerTest {

    /**
     * JUnit supplies a new temporary directory for each test; the first test saves the right
     * workbook there so it can load it again later.
     */
    @TempDir
    Path dir;

    /**
     * Gives the first sheet "same" in A1 and the given texts in B2 and C4, so two books built with
     * different arguments differ only in those cells.
     */
    private static IWorkbook book(IScellCoreApiFactory factory, String b2, String c4) {
        IWorkbook workbook = factory.createNew();
        IWorksheet sheet = workbook.getFirst();
        IRangeAddressBuilder address = IRangeAddressBuilder.resolve(workbook.getResolver());
        sheet.inputContent(address.fromA1String("A1").buildCell(), "same");
        sheet.inputContent(address.fromA1String("B2").buildCell(), b2);
        sheet.inputContent(address.fromA1String("C4").buildCell(), c4);
        return workbook;
    }

    /**
     * Casts to WorkbookImpl to reach the model and returns the first sheet's highlight colours
     * keyed by address; an empty map means no cell is marked.
     */
    private static Map<Address, ARGB> highlights(IWorkbook workbook) {
        return ((WorkbookImpl) workbook).getWorkbookService().getWorkbook().getSheetAt(0).getHighlights();
    }

    /**
     * Runs on the FX thread, where the selection manager is read in every test.
     */
    private static String selection(IScellUiApi<Node> ui) throws Exception {
        return ScellStartTest.onFx(() -> ui.getSelectionManager().getSelection().toA1String());
    }

    /** Waits a while for both sides to select the cell; the selection is set on the FX thread later. */
    private static void awaitSelection(String a1, IScellUiApi<Node> left, IScellUiApi<Node> right) throws Exception {
        // Polls at most 100 times, 20 ms apart, so about two seconds. It returns silently on
        // timeout and leaves the failure to the assertions after it.
        for (int i = 0; i < 100 && !(a1.equals(selection(left)) && a1.equals(selection(right))); i++) {
            Thread.sleep(20);
        }
    }

    private static IDiffController<Node> compare(IScellUiApi<Node> ui, IWorkbook left, IWorkbook right) throws Exception {
        // The control must exist before createComparator builds on it, so it is created first on
        // the FX thread.
        ScellStartTest.onFx(ui::getControl);
        return ScellStartTest.onFx(() -> ui.createComparator(left, right));
    }

    private static void exit(IDiffController<Node> comparator) throws Exception {
        ScellStartTest.onFx(() -> {
            comparator.exit();
            return null;
        });
    }

    @Test
    void differencesHighlightedOnBothSidesSelectionsMoveTogetherLoadComparesAtOnce() throws Exception {
        IScellUiApi<Node> ui = ScellStartTest.startUi();
        IScellCoreApiFactory factory = ScellStartTest.resolver().resolve(IScellCoreApiFactory.class);
        IWorkbook left = book(factory, "5", "x");
        IWorkbook right = book(factory, "6", "y");
        Path rightFile = dir.resolve("right.xlsx");
        // Written to disk so the last step can load it into the comparator's right side.
        right.getWriter().fileName(rightFile.toString()).save();

        IDiffController<Node> comparator = compare(ui, left, right);
        // the toolbar's counter, set after the comparison made on start, shows it
        List<String> hints = new ArrayList<>();
        // The hint already holds "1 / 2" right after the listener is set, so the setter passes on
        // the current text at once: the first of the two differences.
        comparator.setOnChangeDiffHintText(hints::add);
        assertEquals(List.of("1 / 2"), hints);
        ScellStartTest.onFx(() -> {
            // Clearing and then comparing again gives the highlight state that the next assertions
            // check.
            comparator.clear();
            comparator.compare();
            return null;
        });
        // Both differing cells carry the configured values-difference colour, converted to ARGB,
        // in both workbooks.
        ARGB valuesColor = CommentConverter.toArgb(comparator.getConfig().getValuesDiffColor());
        Map<Address, ARGB> expected = Map.of(Address.fromA1String("B2"), valuesColor, Address.fromA1String("C4"), valuesColor);
        assertEquals(expected, highlights(left));
        assertEquals(expected, highlights(right));

        // with sync selection on, the right side follows the left one, to each difference in turn
        IRangeAddressBuilder address = IRangeAddressBuilder.resolve(left.getResolver());
        ScellStartTest.onFx(() -> ui.getSelectionManager().setSelection(address.fromA1String("A1").buildCell()));
        // A1 is selected directly. Each selectNext then moves to the next difference: B2, C4, then
        // back to B2, the first one.
        for (String next : new String[]{"A1", "B2", "C4", "B2"}) {
            if (!next.equals("A1")) {
                ScellStartTest.onFx(() -> {
                    comparator.selectNext();
                    return null;
                });
            }
            // The right side's selection follows later on the FX thread, so both sides are polled
            // before the assertions.
            awaitSelection(next, ui, comparator.getControl());
            assertEquals(next, selection(ui));
            assertEquals(next, selection(comparator.getControl()));
        }

        ScellStartTest.onFx(() -> {
            comparator.clear();
            return null;
        });
        // After clear, neither workbook keeps any highlight.
        assertTrue(highlights(left).isEmpty());
        assertTrue(highlights(right).isEmpty());

        // auto compare: a workbook opened on one side is compared at once
        comparator.getControl().getContentManager().load(rightFile.toFile()).get(30, TimeUnit.SECONDS);
        // The load future is awaited for up to 30 seconds. The empty FX task then lets work
        // already queued on the FX thread run before the highlights are read.
        ScellStartTest.onFx(() -> null);
        assertEquals(expected, highlights(left));
        // The right side now holds the loaded workbook, so its highlights are read from the
        // comparator control's content manager.
        assertEquals(expected, highlights(comparator.getControl().getContentManager().getWorkbook()));
        exit(comparator);
    }

    @Test
    void bothTheComparedAndTheSavedWorkbookHearOnceThatTheComparisonEnded() throws Exception {
        IScellUiApi<Node> ui = ScellStartTest.startUi();
        IScellCoreApiFactory factory = ScellStartTest.resolver().resolve(IScellCoreApiFactory.class);
        IWorkbook left = book(factory, "5", "x");
        ScellStartTest.onFx(ui::getControl);
        // The workbook the control showed before comparing; the last assertion checks it is back
        // after exit.
        IWorkbook saved = ui.getContentManager().getWorkbook();
        List<Object> savedHeard = new ArrayList<>();
        List<Object> leftHeard = new ArrayList<>();
        // Each listener records every new comparator state. Both workbooks must hear true on start
        // and false on exit, one time each.
        saved.getEventManager().subscribe(ComparatorStateChangedEvent.class, e -> savedHeard.add(e.getNewValue()));
        left.getEventManager().subscribe(ComparatorStateChangedEvent.class, e -> leftHeard.add(e.getNewValue()));

        IDiffController<Node> comparator = compare(ui, left, book(factory, "6", "x"));
        exit(comparator);
        assertEquals(List.of(true, false), savedHeard);
        assertEquals(List.of(true, false), leftHeard);
        assertSame(saved, ui.getContentManager().getWorkbook());
    }

    @Test
    void showingTheHiddenSheetsKeepsTheActiveSheet() throws Exception {
        IScellUiApi<Node> ui = ScellStartTest.startUi();
        IScellCoreApiFactory factory = ScellStartTest.resolver().resolve(IScellCoreApiFactory.class);
        IWorkbook left = book(factory, "5", "x");
        // Adds two sheets; the third, at index 2, is hidden, and the first is made active.
        left.add();
        left.add();
        ((WorkbookImpl) left).getWorkbookService().getWorkbook().getSheetAt(2).setHidden(true);
        int active = left.getFirst().getId();
        ((WorkbookImpl) left).getWorkbookService().getViewModel().activate(active);

        IDiffController<Node> comparator = compare(ui, left, book(factory, "6", "x"));
        // Starting the comparator unhides that sheet, while the active sheet stays the first one.
        assertFalse(((WorkbookImpl) left).getWorkbookService().getWorkbook().getSheetAt(2).isHidden());
        assertEquals(active, (int) ScellStartTest.onFx(() -> ui.getSelectionManager().getActiveWorksheetId()));
        exit(comparator);
    }

    @Test
    void undoAfterAnEditInTheComparatorTakesTheEditBackNotTheComparison() throws Exception {
        IScellUiApi<Node> ui = ScellStartTest.startUi();
        IScellCoreApiFactory factory = ScellStartTest.resolver().resolve(IScellCoreApiFactory.class);
        IWorkbook left = book(factory, "5", "x");
        IDiffController<Node> comparator = compare(ui, left, book(factory, "6", "x"));
        IRangeAddressBuilder address = IRangeAddressBuilder.resolve(left.getResolver());
        String b2 = ScellStartTest.onFx(() -> {
            // as the cell editor writes a cell: an undo point, then the content
            ((WorkbookImpl) left).getWorkbookService().beginChange();
            left.getFirst().inputContent(address.fromA1String("B2").buildCell(), "7");
            // auto compare after the edit
            comparator.compare();
            ui.getContentManager().undoLastAction();
            return left.getFirst().getValueService().get("B2").asString();
        });
        assertEquals("5", b2);
        exit(comparator);
    }

    @Test
    void enterAfterTypingInTheLeftSideMovesBothSidesDown() throws Exception {
        IScellUiApi<Node> ui = ScellStartTest.startUi();
        IScellCoreApiFactory factory = ScellStartTest.resolver().resolve(IScellCoreApiFactory.class);
        IWorkbook left = book(factory, "5", "x");
        IDiffController<Node> comparator = compare(ui, left, book(factory, "6", "x"));
        IRangeAddressBuilder address = IRangeAddressBuilder.resolve(left.getResolver());
        Stage stage = ScellStartTest.show(ui);
        ScellStartTest.onFx(() -> {
            // as the comparator toolbar's Read only button, switched off
            ui.getSettingsService().setReadOnly(false);
            // Read-only is off so typing can edit. A5 is selected, and focus goes to the
            // spreadsheet view, so key events fired at the scene's focus owner reach the grid.
            ui.getSelectionManager().setSelection(address.fromA1String("A5").buildCell());
            ((UiControlSettings) ui.getSettingsService()).getSpreadsheetView().requestFocus();
            return null;
        });
        awaitSelection("A5", ui, comparator.getControl());
        // A typed "1" starts an edit in A5, and Enter commits it and moves the selection down one
        // row.
        for (KeyEvent key : new KeyEvent[]{
                new KeyEvent(KeyEvent.KEY_TYPED, "1", "", KeyCode.UNDEFINED, false, false, false, false),
                new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false)}) {
            ScellStartTest.onFx(() -> {
                // Events are fired on the FX thread at whatever node holds focus at that moment.
                Event.fireEvent(stage.getScene().getFocusOwner(), key);
                return null;
            });
        }
        // The right side must follow the left one to A6.
        awaitSelection("A6", ui, comparator.getControl());
        assertEquals("1", ScellStartTest.onFx(() -> left.getFirst().getValueService().get("A5").asString()));
        assertEquals("A6", selection(ui));
        assertEquals("A6", selection(comparator.getControl()));
        exit(comparator);
        ScellStartTest.onFx(() -> {
            stage.close();
            return null;
        });
    }
}
