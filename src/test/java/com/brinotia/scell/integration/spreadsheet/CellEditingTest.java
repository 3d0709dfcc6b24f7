/*
 * Integration tests of in-cell editing, keyboard navigation, clipboard marking and selection
 * drawing on a grid shown in a real window. Each test gets a fresh UI, sheet and window from the
 * setup method and closes that window afterwards. Keys are simulated by firing JavaFX KeyEvents at
 * the scene's focus owner and clicks by asking the selection area model to select at a cell's
 * pixel centre. Results are read from the worksheet's values, the selection manager, the formula
 * bar's editor and the grid's drawing layers, mostly by polling through waitFor, which allows
 * about three seconds, instead of asserting once.
 */
package com.brinotia.scell.integration.spreadsheet;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scell.model.service.Object.ViewportGeometry;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.impl.workbook.WorkbookImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;
import com.brinotia.scomponents.services.model.Address;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javafx.event.Event;
import javafx.geometry.Point2D;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.shape.Shape;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Typing into cells, clicking on them and moving with keys, with the keys and clicks sent where the grid of a shown window gets them. */
class CellEditingTest {
    /**
     * The UI under test and its active sheet, rebuilt before each test.
     */
    private IScellUiApi<Node> ui;
    private IWorksheet sheet;
    /**
     * Entry point to the grid's own models used below: selection area, clipboard area, grid
     * metrics and the mediator's editor service.
     */
    private ISpreadsheetModelProvider provider;
    private Stage stage;

    @BeforeEach
    void show() throws Exception {
        ui = ScellStartTest.startUi();
        sheet = ui.getContentManager().getActiveWorksheet();
        // Needs the settings service cast to UiControlSettings to reach the spreadsheet view that
        // owns the provider.
        provider = ScellStartTest.onFx(() -> ((UiControlSettings) ui.getSettingsService()).getSpreadsheetView().getProvider());
        stage = ScellStartTest.show(ui);
    }

    @AfterEach
    void close() throws Exception {
        // Closes only this test's window; the next test opens a new one in its setup.
        ScellStartTest.onFx(() -> {
            stage.close();
            return null;
        });
    }

    /**
     * Sets the selection through the selection manager, fails if that call returns false, then
     * waits until the manager reports exactly the given A1 text, so later keys act on the new
     * selection.
     */
    private void select(String a1) throws Exception {
        assertTrue(ScellStartTest.onFx(() -> ui.getSelectionManager().setSelection(
                IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String(a1).buildRange())));
        assertTrue(waitFor(() -> ui.getSelectionManager().getSelection().toA1String().equals(a1)));
    }

    /** Types the text, each key sent to the node that has the focus, as the keyboard sends it. */
    private void type(String text) throws Exception {
        // Each character goes through its own key call, so a focus change caused by one key is
        // seen when the next is sent.
        for (char c : text.toCharArray()) {
            key(typed(c));
        }
    }

    private void enter() throws Exception {
        key(enterPressed());
    }

    /**
     * Fires the events in order within one onFx call; the focus owner is looked up again before
     * each event, so if a key moves focus, for instance to an editor, the following keys go to the
     * new owner.
     */
    private void key(KeyEvent... events) throws Exception {
        ScellStartTest.onFx(() -> {
            for (KeyEvent event : events) {
                Event.fireEvent(stage.getScene().getFocusOwner(), event);
            }
            return null;
        });
    }

    /**
     * KEY_TYPED events carry their character and use KeyCode.UNDEFINED, as JavaFX defines typed
     * events.
     */
    private static KeyEvent typed(char c) {
        return new KeyEvent(KeyEvent.KEY_TYPED, String.valueOf(c), "", KeyCode.UNDEFINED, false, false, false, false);
    }

    private static KeyEvent enterPressed() {
        return new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false);
    }

    /**
     * The flag sets only the control modifier; shift, alt and meta stay off.
     */
    private static KeyEvent pressed(KeyCode code, boolean ctrl) {
        return new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, false, ctrl, false, false);
    }

    /** A click on the middle of the cell, at the point of the grid where GridView selects it. */
    private void click(String a1) throws Exception {
        ScellStartTest.onFx(() -> {
            Address cell = Address.fromA1String(a1);
            ViewportGeometry metrics = provider.getGridModel().getGridMetrics();
            // x is halfway between the column's left and right edge and y halfway between the
            // row's top and bottom; for D4 that is the centre of column 4, row 4, in the grid
            // metrics' coordinates.
            provider.getSelectionAreaModel().selectCell((metrics.getColumnLeft(cell.getLeft()) + metrics.getColumnRight(cell.getLeft())) / 2,
                    (metrics.getRowTop(cell.getTop()) + metrics.getRowBottom(cell.getTop())) / 2, true);
            return null;
        });
    }

    private String text(String a1) throws Exception {
        // The cell's stored value as text, read through onFx.
        return ScellStartTest.onFx(() -> sheet.getValueService().get(a1).asString());
    }

    /** The text that the formula bar draws: that of its editor. */
    private String formulaBar() {
        // Null when the input bar has no editor for the current view; the tests call this only
        // inside waitFor, which runs it through onFx.
        return provider.getMediator().getCellEditorService().getInputBarEditor(provider.getActualUserView())
                .map(editor -> editor.getText().string()).orElse(null);
    }

    private static boolean waitFor(Supplier<Boolean> condition) throws Exception {
        // Up to 150 checks with 20 ms pauses, about three seconds; the first check runs at once,
        // and false on timeout makes the caller's assertTrue fail.
        for (int i = 0; i < 150; i++) {
            if (ScellStartTest.onFx(condition)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    void enterCommitsWhatWasTypedWhileACopiedRangeIsMarked() throws Exception {
        sheet.inputContent(IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String("A1").buildCell(), "abc");
        select("A1");
        ui.getContentManager().copy().get(30, TimeUnit.SECONDS);
        // Typing starts only once the clipboard model holds the copied range, so the Enter below
        // meets a marked range.
        assertTrue(waitFor(() -> provider.getClipboardAreaModel().getClipboardSelection() != null));
        select("C1");
        type("ghi");
        enter();
        // Committing with Enter moves the selection one row down, from C1 to C2.
        assertTrue(waitFor(() -> ui.getSelectionManager().getSelection().toA1String().equals("C2")));
        assertEquals("ghi", text("C1"));
        // Enter on a cell that is not being edited pastes the marked range
        enter();
        assertTrue(waitFor(() -> "abc".equals(sheet.getValueService().get("C2").asString())));
    }

    /** True if the clipboard layer draws the dashed outline of a copied range. */
    private boolean outlined() {
        // The layer's first child is a Group of shapes, each cast to Shape; any dashed stroke
        // among them counts as the copy outline.
        Group group = (Group) ((ClipboardLayer) provider.getSpreadsheetView().lookup(".clipboard")).getChildrenUnmodifiable().get(0);
        return group.getChildren().stream().anyMatch(n -> !((Shape) n).getStrokeDashArray().isEmpty());
    }

    @Test
    void aCopiedRangeIsOutlinedUntilItsCutIsPasted() throws Exception {
        sheet.inputContent(IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String("A1").buildCell(), "abc");
        select("A1:B2");
        ui.getContentManager().copy().get(30, TimeUnit.SECONDS);
        assertTrue(waitFor(this::outlined));
        // A cut of the still-selected range, pasted at D1, must both remove the outline and bring
        // A1's value to D1.
        ui.getContentManager().cut().get(30, TimeUnit.SECONDS);
        select("D1");
        ui.getContentManager().paste().get(30, TimeUnit.SECONDS);
        assertTrue(waitFor(() -> !outlined() && "abc".equals(sheet.getValueService().get("D1").asString())));
    }

    @Test
    void aCutRangeStaysWhenItsPasteIsRefusedAndMovesOntoItsOwnCells() throws Exception {
        sheet.inputContent(IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String("A1").buildCell(), "abc");
        sheet.inputContent(IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String("B1").buildCell(), "def");
        select("A1:B1");
        ui.getContentManager().cut().get(30, TimeUnit.SECONDS);
        // two columns do not fit from the last column
        select("XFD1");
        ui.getContentManager().paste().get(30, TimeUnit.SECONDS);
        // The refused paste leaves the cut cells as they were.
        assertEquals("abc", text("A1"));
        assertEquals("def", text("B1"));

        select("A1:B1");
        ui.getContentManager().cut().get(30, TimeUnit.SECONDS);
        select("B1");
        // Pasting A1:B1 at B1 shifts it one column right onto B1:C1, overlapping its source: def
        // lands in C1, abc in B1, and A1 ends empty.
        ui.getContentManager().paste().get(30, TimeUnit.SECONDS);
        assertTrue(waitFor(() -> "def".equals(sheet.getValueService().get("C1").asString())));
        assertEquals("abc", text("B1"));
        assertEquals("", text("A1"));
    }

    @Test
    void escUnmarksTheCopiedRangeSoEnterMovesDown() throws Exception {
        sheet.inputContent(IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String("A1").buildCell(), "abc");
        select("A1");
        ui.getContentManager().copy().get(30, TimeUnit.SECONDS);
        assertTrue(waitFor(() -> provider.getClipboardAreaModel().getClipboardSelection() != null));
        select("C1");
        // Escape with no edit open clears the copy mark: the clipboard model's selection turns
        // null.
        key(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ESCAPE, false, false, false, false));
        assertTrue(waitFor(() -> provider.getClipboardAreaModel().getClipboardSelection() == null));
        enter();
        assertTrue(waitFor(() -> ui.getSelectionManager().getSelection().toA1String().equals("C2")));
        // With no mark left, Enter only moved down and pasted nothing into C1.
        assertNotEquals("abc", text("C1"));
    }

    @Test
    void keysTypedBeforeEnterIsHandledGoToTheNextCell() throws Exception {
        select("A1");
        // all keys at once, as a fast typist sends them before the grid has moved the selection on Enter
        key(typed('1'), enterPressed(), typed('='), typed('A'), typed('1'), typed('+'), typed('1'), enterPressed(),
                typed('x'));
        // Two Enters take the selection from A1 to A3; the values show 1 committed to A1 and =A1+1
        // to A2, which gives 2.
        assertTrue(waitFor(() -> ui.getSelectionManager().getSelection().toA1String().equals("A3")));
        assertEquals("1", text("A1"));
        assertEquals(2.0, ScellStartTest.onFx(() -> sheet.getValueService().get("A2").asDouble()));
        enter();
        assertTrue(waitFor(() -> "x".equals(sheet.getValueService().get("A3").asString())));
    }

    @Test
    void aClickOnAnotherCellCommitsTheEditedCell() throws Exception {
        select("B2");
        // x opens an edit of B2 that the click on D4 must commit.
        type("x");
        click("D4");
        assertTrue(waitFor(() -> "x".equals(sheet.getValueService().get("B2").asString())));
        // After the click, typing edits D4, the new active cell.
        type("y");
        enter();
        assertTrue(waitFor(() -> "y".equals(sheet.getValueService().get("D4").asString())));
        assertEquals("x", text("B2"));
    }

    @Test
    void aSelectedMergedCellIsNotShadedAnywhere() throws Exception {
        // The merge is made on the workbook's internal active sheet, reached by casting to
        // WorkbookImpl.
        ScellStartTest.onFx(() -> {
            ((WorkbookImpl) ui.getContentManager().getWorkbook()).getWorkbookService().getActiveSheet()
                    .mergeRange(Address.fromA1String("B2:C3"));
            return null;
        });
        click("C3");
        // A click on any cell of the merge selects the whole merged range.
        assertTrue(waitFor(() -> ui.getSelectionManager().getSelection().toA1String().equals("B2:C3")));
        // the middle of C3 and the right edge of the range, where the selection layer draws them
        ViewportGeometry metrics = ScellStartTest.onFx(() -> provider.getGridModel().getGridMetrics());
        // Pixel origin of the visible area, subtracted below to turn grid coordinates into the
        // layer's local ones.
        double left = metrics.getColumnLeft(metrics.getLeftVisibleColumn(0d));
        double top = metrics.getRowTop(metrics.getTopVisibleRow(0d));
        // Column 3, row 3 is C3; its centre lies inside the active merged cell and so must not be
        // shaded, while right is the right edge of C3 and so of B2:C3.
        double x = (metrics.getColumnLeft(3) + metrics.getColumnRight(3)) / 2 - left;
        double y = (metrics.getRowTop(3) + metrics.getRowBottom(3)) / 2 - top;
        double right = metrics.getColumnRight(3) - left;
        // the shading of a selection leaves out its active cell, which is here the whole merged range
        assertTrue(waitFor(() -> {
            Group group = (Group) ((SelectionLayer) provider.getSpreadsheetView().lookup(".selection")).getChildrenUnmodifiable().get(0);
            Shape shading = group.getChildren().isEmpty() ? null : (Shape) group.getChildren().get(0);
            // Passes only if a shading shape exists, reaches the range's right edge within one
            // pixel, and leaves C3's centre out.
            return shading != null && shading.getLayoutBounds().getMaxX() >= right - 1 && !shading.contains(x, y);
        }));
    }

    @Test
    void escShowsTheCellsContentAgainInTheFormulaBar() throws Exception {
        sheet.inputContent(IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String("A1").buildCell(), "abc");
        select("A1");
        type("xyz");
        // Typing over A1 opens an edit, and the formula bar follows the typed text before anything
        // is committed.
        assertTrue(waitFor(() -> "xyz".equals(formulaBar())));
        key(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ESCAPE, false, false, false, false));
        assertTrue(waitFor(() -> "abc".equals(formulaBar())));
        assertEquals("abc", text("A1"));
    }

    @Test
    void theFormulaBarShowsTheActiveCellClearedWithDelete() throws Exception {
        sheet.inputContent(IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String("A1").buildCell(), "abc");
        select("A1");
        assertTrue(waitFor(() -> "abc".equals(formulaBar())));
        key(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.DELETE, false, false, false, false));
        // An empty string rather than null: the formula bar still has an editor, now showing the
        // cleared cell.
        assertTrue(waitFor(() -> "".equals(formulaBar())));
    }

    /**
     * Overload with both modifiers, passed to the shift and control slots of KeyEvent.
     */
    private static KeyEvent pressed(KeyCode code, boolean shift, boolean control) {
        return new KeyEvent(KeyEvent.KEY_PRESSED, "", "", code, shift, control, false, false);
    }

    @Test
    void shiftEnterShiftTabAndCtrlEnterCommitWhatWasTyped() throws Exception {
        select("B3");
        type("a");
        key(pressed(KeyCode.ENTER, true, false));
        // Shift+Enter commits B3 and moves up one row.
        assertTrue(waitFor(() -> ui.getSelectionManager().getSelection().toA1String().equals("B2")));
        type("b");
        key(pressed(KeyCode.TAB, true, false));
        // Shift+Tab commits B2 and moves one column left without carrying b into A2.
        assertTrue(waitFor(() -> ui.getSelectionManager().getSelection().toA1String().equals("A2")));
        assertEquals("a", text("B3"));
        assertEquals("b", text("B2"));
        assertNotEquals("b", text("A2"));
        // The focus owner while no edit is open, kept to check that focus returns to it after
        // Ctrl+Enter.
        Node grid = ScellStartTest.onFx(() -> stage.getScene().getFocusOwner());
        // after Ctrl+Enter fills the range, the keys go to the grid again: a typed key edits the active cell
        select("C1:C2");
        type("5");
        key(pressed(KeyCode.ENTER, false, true));
        // C2, the cell not being edited, receives the 5 as well.
        assertTrue(waitFor(() -> "5".equals(sheet.getValueService().get("C2").asString())));
        assertTrue(waitFor(() -> stage.getScene().getFocusOwner() == grid));
        type("7");
        enter();
        // Typing 7 now edits C1, the range's active cell, and Enter commits it there.
        assertTrue(waitFor(() -> "7".equals(sheet.getValueService().get("C1").asString())));
    }

    @Test
    void aTypedPercentOrDateGivesTheCellItsFormat() throws Exception {
        select("A1");
        type("15%");
        enter();
        type("2024-03-15");
        enter();
        // The typed date is stored as the number 45366.0, not as text; waiting on it also lets
        // both entries settle before the formats are read.
        assertTrue(waitFor(() -> sheet.getValueService().get("A2").asDouble() == 45366.0));
        // The percent entry is given format 0.00% and the date entry yyyy-MM-dd.
        assertEquals("0.00%", ScellStartTest.onFx(() -> sheet.getFormat(
                IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String("A1").buildRange())));
        assertEquals("yyyy-MM-dd", ScellStartTest.onFx(() -> sheet.getFormat(
                IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String("A2").buildRange())));
    }

    @Test
    void aTypedNumberWithOneGroupOfThreeDigitsKeepsItsValue() throws Exception {
        select("A1");
        type("1,234");
        enter();
        type("1.234");
        enter();
        // 1,234 takes the comma as a thousands separator and gives 1234, while 1.234 takes the dot
        // as a decimal point and gives 1.234.
        assertTrue(waitFor(() -> sheet.getValueService().get("A2").asDouble() == 1.234));
        assertEquals(1234.0, sheet.getValueService().get("A1").asDouble());
    }

    @Test
    void homeGoesToTheFirstColumnOfTheRow() throws Exception {
        select("C4");
        key(pressed(KeyCode.HOME, false));
        assertTrue(waitFor(() -> ui.getSelectionManager().getSelection().toA1String().equals("A4")));
    }

    @Test
    void ctrlRightToTheLastColumnShowsIt() throws Exception {
        select("A1");
        // Ctrl+Right on an empty row goes to the last column, XFD, which is column 16384 (24 × 676
        // + 6 × 26 + 4).
        key(pressed(KeyCode.RIGHT, true));
        assertTrue(waitFor(() -> ui.getSelectionManager().getSelection().toA1String().equals("XFD1")));
        // The view must have scrolled so that column 16384 is visible, yet still show columns
        // before it.
        assertTrue(waitFor(() -> provider.getGridModel().getStartPointsService().lastVisibleCol() >= 16384));
        assertTrue(provider.getGridModel().getStartPointsService().firstVisibleCol() < 16384);
    }

    @Test
    void ctrlEndScrollsBackUpToTheLastValue() throws Exception {
        sheet.inputContent(IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String("B5").buildCell(), "5");
        select("A1");
        // Two Page Downs scroll the view past row 5.
        key(pressed(KeyCode.PAGE_DOWN, false));
        key(pressed(KeyCode.PAGE_DOWN, false));
        assertTrue(waitFor(() -> provider.getGridModel().getStartPointsService().firstVisibleRow() > 5));
        // Ctrl+End selects the last cell holding a value, B5, and must scroll back up to show it.
        key(pressed(KeyCode.END, true));
        assertTrue(waitFor(() -> ui.getSelectionManager().getSelection().toA1String().equals("B5")));
        assertTrue(waitFor(() -> provider.getGridModel().getStartPointsService().firstVisibleRow() <= 5));
    }

    @Test
    void afterF8TheArrowsExtendTheSelection() throws Exception {
        select("B2");
        // After F8 the arrows extend from the anchor B2, so Right then Down gives B2:C3.
        key(pressed(KeyCode.F8, false), pressed(KeyCode.RIGHT, false), pressed(KeyCode.DOWN, false));
        assertTrue(waitFor(() -> ui.getSelectionManager().getSelection().toA1String().equals("B2:C3")));
    }

    @Test
    void aClickBelowTheTextOfTheCellEditorPutsTheCaretAtItsEnd() throws Exception {
        select("A1");
        type("abc");
        ScellStartTest.onFx(() -> {
            // The in-cell editor's canvas, told apart from the formula bar's by an id starting
            // with CELL_EDITOR.
            Node editor = stage.getScene().getRoot().lookupAll(".scomponent-text-editor-canvas").stream()
                    .filter(n -> n.getId() != null && n.getId().startsWith("CELL_EDITOR")).findFirst().orElseThrow();
            // Two pixels in from the right and one up from the bottom, below the single line of
            // text, converted to scene coordinates.
            Point2D point = editor.localToScene(editor.getLayoutBounds().getWidth() - 2, editor.getLayoutBounds().getHeight() - 1);
            // A single primary-button press with no modifiers; screen coordinates are zero and
            // there is no pick result.
            Event.fireEvent(editor, new MouseEvent(MouseEvent.MOUSE_PRESSED, point.getX(), point.getY(), 0, 0,
                    MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, false, null));
            return null;
        });
        key(typed('d'));
        enter();
        // abcd results only if the press put the caret after abc.
        assertTrue(waitFor(() -> "abcd".equals(sheet.getValueService().get("A1").asString())));
    }
}
