/*
 * Runs toolbar commands against the UI shown in an 800x600 window, then checks the common style of
 * cells, shown values, redraw events, clipboard HTML and the fill dialog. start sets the selection
 * on the FX thread and polls until it reads back as the requested range before running the
 * command, since the commands act on the current selection. run waits up to 30 seconds for the
 * command's future. await polls up to 250 times, 20 ms apart (about 5 seconds), and returns
 * quietly if the condition never holds, leaving the failure to the assertion that follows.
 */
package com.brinotia.scomponents.scell.toolbar.command;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scell.fx.impl.UIControlsMessage;
import com.brinotia.scell.model.formats.FormatDefaults;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.fx.events.requests.ShowFillDialogRequest;
import com.brinotia.scomponents.scell.api.impl.workbook.WorkbookImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.events.requests.RedrawRequest;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.HorizontalAlignment;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.fill.PatternFill;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IFontBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.structure.BordersSides;
import com.brinotia.scomponents.scell.toolbar.command.border.SetBorders;
import com.brinotia.scomponents.scell.toolbar.command.clear.ClearContents;
import com.brinotia.scomponents.scell.toolbar.command.clipboard.Copy;
import com.brinotia.scomponents.scell.toolbar.command.clear.ClearFormats;
import com.brinotia.scomponents.scell.toolbar.command.font.ChangeFontStyle;
import com.brinotia.scomponents.scell.toolbar.command.font.ChangeIndent;
import com.brinotia.scomponents.scell.toolbar.command.font.ChangeRotation;
import com.brinotia.scomponents.scell.toolbar.command.font.ChangeWrapText;
import com.brinotia.scomponents.scell.toolbar.command.services.RunRequestEvent;
import com.brinotia.scomponents.scell.toolbar.command.structure.cell.MergeAndCenterCells;
import com.brinotia.scomponents.scell.toolbar.command.structure.cell.MergeCells;
import com.brinotia.scomponents.scell.toolbar.command.structure.cell.UnmergeCells;
import com.brinotia.scomponents.scell.toolbar.command.undo.Undo;
import com.brinotia.scomponents.scell.toolbar.common.BorderSettingsStorage;
import com.brinotia.scomponents.toolbox.command.AbstractCommand;
import com.brinotia.scomponents.toolbox.command.CommandParameter;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.DialogPane;
import javafx.scene.input.Clipboard;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Cell formats set from the toolbar through the style and value services, on a workbook shown in a window. */
class CellFormatCommandsTest {
    private IScellUiApi<Node> ui;
    private IWorksheet sheet;

    @BeforeEach
    void start() throws Exception {
        ui = ScellStartTest.startUi();
        sheet = ui.getContentManager().getActiveWorksheet();
        // The stage is built and shown on the FX thread, and it is not kept.
        ScellStartTest.onFx(() -> {
            Stage stage = new Stage();
            stage.setScene(new Scene((Parent) ui.getControl(), 800, 600));
            stage.show();
            return stage;
        });
    }

    private IRangeAddress at(String a1) {
        return IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String(a1).buildRange();
    }

    private void run(AbstractCommand<CommandCustomParameter> command, String a1, Object result) throws Exception {
        // get with a timeout throws if the command has not finished within 30 seconds.
        start(command, a1, result).get(30, TimeUnit.SECONDS);
    }

    private CompletableFuture<Void> start(AbstractCommand<CommandCustomParameter> command, String a1, Object result) throws Exception {
        ScellStartTest.onFx(() -> ui.getSelectionManager().setSelection(at(a1)));
        await(() -> ScellStartTest.onFx(() -> ui.getSelectionManager().getSelection().toA1String()).equals(at(a1).toA1String()));
        // The ui comes in as a supplier, and result is the command's value, such as a rotation
        // choice or true for bold.
        return command.execute(new CommandParameter<>(new CommandCustomParameter(() -> ui), result));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each sleep, so polling stops as soon as it holds.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
        }
    }

    private IStyle style(String a1) {
        return sheet.getStorages().getCommonStyle(at(a1));
    }

    private String shown(String a1) {
        // The first formatted value of the cells in the range, or null when none has a value, as
        // after ClearContents.
        return sheet.streamExistingFormattedValues(at(a1)).map(e -> e.getValue()).findFirst().orElse(null);
    }

    @Test
    void updateCommonSetsOneStyleOnTheRangeAndIsUndone() throws Exception {
        run(new ChangeWrapText(), "A1:B2", null);
        assertTrue(style("A1").getTextPositioning().isWrapText());
        assertTrue(style("B2").getTextPositioning().isWrapText());

        run(new ChangeRotation(), "B2", ToolboxContent.SET_ROTATION_UP_90);
        assertEquals(90.0, style("B2").getTextPositioning().getRotation());
        // Setting the rotation keeps the wrap flag set before it.
        assertTrue(style("B2").getTextPositioning().isWrapText());

        sheet.inputContent(at("A4"), "title");
        sheet.getFontService().updateCommon(at("A4"), (IFontBuilder font) -> font.setBold(true));
        run(new MergeAndCenterCells(), "A4:C4", null);
        // MergeAndCenterCells also centers the text horizontally.
        assertEquals(HorizontalAlignment.CENTER, style("A4").getTextPositioning().getHorizontalAlignment());
        // the merged cell keeps the style of its top left cell
        assertTrue(style("A4").getFont().isBold());

        run(new Undo(), "A1", null);
        // Undo reverts only the last action, the merge, so the rotation set earlier stays.
        assertNotEquals(HorizontalAlignment.CENTER, style("A4").getTextPositioning().getHorizontalAlignment());
        assertEquals(90.0, style("B2").getTextPositioning().getRotation());
    }

    @Test
    void updateEachChangesTheIndentOfEveryCellFromItsOwn() throws Exception {
        run(new ChangeIndent(ChangeIndent.Type.INCREASE), "B1", null);
        run(new ChangeIndent(ChangeIndent.Type.INCREASE), "A1:B1", null);
        run(new ChangeIndent(ChangeIndent.Type.INCREASE), "A1:B1", null);
        run(new ChangeIndent(ChangeIndent.Type.DECREASE), "A1:B1", null);
        assertEquals(1, style("A1").getTextPositioning().getIndent());
        // B1 goes 1, 2, 3, then 2, and A1 goes 1, 2, then 1: each cell changes from its own
        // indent.
        assertEquals(2, style("B1").getTextPositioning().getIndent());
        // Indenting sets the horizontal alignment to LEFT.
        assertEquals(HorizontalAlignment.LEFT, style("A1").getTextPositioning().getHorizontalAlignment());
    }

    @Test
    void clearFormatsAndContents() throws Exception {
        sheet.inputContent(at("A1"), "4");
        sheet.inputContent(at("A2"), "=A1*2");
        run(new ChangeFontStyle(ChangeFontStyle.Type.BOLD), "A1:A2", true);

        run(new ClearFormats(), "A1:A2", null);
        assertNotEquals(Boolean.TRUE, style("A1").getFont().isBold());
        // Clearing formats removes bold but keeps the value.
        assertEquals("4", shown("A1"));

        run(new ClearContents(), "A1", null);
        assertNull(shown("A1"));
        // Emptying A1 recalculates A2 as 2 times blank, which is 0.
        assertEquals("0", shown("A2"));

        run(new Undo(), "A1", null);
        // Undo restores A1, and A2 goes back to 4*2.
        assertEquals("8", shown("A2"));
    }

    @Test
    void fillDialogOpensOnBothRequestsAndSetsASolidFill() throws Exception {
        // the toolbar's Fill color item: the command ends when the dialog closes
        start(new RunRequestEvent(Texts.CHANGE_BACKGROUND_COLOR_COMMAND_FULL_NAME,
                Texts.CHANGE_BACKGROUND_COLOR_COMMAND_SHORT_NAME, ShowFillDialogRequest.class), "A1:B1", null);
        chooseInFillDialog(Color.RED);
        // ARGB 0xFFFF0000 is opaque red. The polling waits for the dialog's OK to be applied.
        await(() -> fillOf("B1") == 0xFFFF0000);
        assertEquals(0xFFFF0000, fillOf("A1"));
        // a copy gives the cells the fill color as their background, as the grid shows it
        run(new Copy(), "A1:B1", null);
        // The system clipboard is read on the FX thread.
        String html = ScellStartTest.onFx(() -> Clipboard.getSystemClipboard().getHtml());
        assertTrue(html.contains("background:#FF0000"), html);

        // the grid menu's Fill item
        ScellStartTest.onFx(() -> ui.getSelectionManager().setSelection(at("C3")));
        await(() -> ScellStartTest.onFx(() -> ui.getSelectionManager().getSelection().toA1String()).equals("C3"));
        ((WorkbookImpl) ui.getContentManager().getWorkbook()).getWorkbookService().getActionBus()
                .send(UIControlsMessage.SHOW_FILL_DIALOG);
        chooseInFillDialog(Color.BLUE);
        await(() -> fillOf("C3") == 0xFF0000FF);
        assertEquals(0xFF0000FF, fillOf("C3"));
        // The dialog sets a solid pattern, not only a color.
        assertEquals(PatternFill.SOLID, style("C3").getFill().getSolidFill().getPatternFill());
    }

    private int fillOf(String a1) {
        // The packed ARGB int of the background color of the cell's solid fill.
        return style(a1).getFill().getSolidFill().getBackgroundColor().getARGB();
    }

    // picks the color in the fill dialog once it is shown and presses OK
    private void chooseInFillDialog(Color color) throws Exception {
        // Searches every open window for a dialog pane whose content is a color picker, and gives
        // null when none is shown yet.
        Callable<DialogPane> pane = () -> ScellStartTest.onFx(() -> Window.getWindows().stream()
                .map(window -> window.getScene().getRoot())
                .filter(root -> root instanceof DialogPane && ((DialogPane) root).getContent() instanceof ColorPicker)
                .map(root -> (DialogPane) root).findFirst().orElse(null));
        await(() -> pane.call() != null);
        DialogPane dialog = pane.call();
        assertNotNull(dialog, "the fill dialog is shown");
        // runLater returns at once, so the callers poll the cell's fill until the choice shows up.
        Platform.runLater(() -> {
            ((ColorPicker) dialog.getContent()).setValue(color);
            ((Button) dialog.lookupButton(ButtonType.OK)).fire();
        });
    }

    @Test
    void formatCodesThatCannotBeReadAreRefused() throws Exception {
        // An unclosed quote is refused, while a code with four sections, one of them empty,
        // parses.
        assertThrows(IllegalArgumentException.class, () -> FormatDefaults.instance().parse("0.00\"abc"));
        FormatDefaults.instance().parse("0;-0;;@");

        sheet.setContent(at("A1"), 12.5);
        sheet.setFormat(at("A1"), "0.00");
        // The unreadable code is refused, and the cell keeps 0.00, so 12.5 shows as 12.50.
        sheet.setFormat(at("A1"), "0.00\"abc");
        assertEquals("0.00", sheet.getFormat(at("A1")));
        assertEquals("12.50", shown("A1"));
    }

    @Test
    void mergeCellsAndUnmergeCellsRedrawTheGrid() throws Exception {
        AtomicInteger redraws = new AtomicInteger();
        // Counts every RedrawRequest published by the workbook's event manager.
        ui.getContentManager().getWorkbook().getEventManager().subscribe(RedrawRequest.class, redraws::incrementAndGet);
        run(new MergeCells(), "B2:C3", null);
        int merged = redraws.get();
        assertTrue(merged > 0);
        run(new UnmergeCells(), "B2:C3", null);
        // Unmerging must publish at least one more redraw on top of those counted for the merge.
        assertTrue(redraws.get() > merged);
    }

    @Test
    void borderItemsNameTheirSides() throws Exception {
        BorderSettingsStorage settings = new BorderSettingsStorage(sheet.getResolver());
        // The set of short names is as large as the set of sides only when no two sides share a
        // short name.
        assertEquals(BordersSides.values().length, Arrays.stream(BordersSides.values())
                .map(side -> new SetBorders(side, settings, sheet.getResolver()).getCommandInfo().getShortName())
                .collect(Collectors.toSet()).size());
    }
}
