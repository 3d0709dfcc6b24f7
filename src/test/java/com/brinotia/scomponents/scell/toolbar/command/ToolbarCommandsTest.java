/*
 * Runs toolbar commands against the active worksheet of a freshly started UI control and checks
 * the results. The commands cover fonts, merging, borders, alignment, number format, rows, undo
 * and redo, comments, hyperlinks, conditional formats and the clipboard. The run helper selects
 * the range on the FX thread, waits for the grid to report it, and executes the command off the FX
 * thread with the value a toolbar control would produce. It then returns whether the command went
 * ahead. Where a command would open a dialog, the test makes directly on the sheet the call the
 * dialog's outcome leads to, then checks that Undo and Redo treat it as one step.
 */
package com.brinotia.scomponents.scell.toolbar.command;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scell.integration.spreadsheet.UiControlSettings;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.spreadsheet.model.IWorksheet;
import com.brinotia.scomponents.scell.api.spreadsheet.model.address.IRangeAddress;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.HyperlinkType;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.HorizontalAlignment;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.IStyle;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.VerticalAlignment;
import com.brinotia.scomponents.scell.api.spreadsheet.model.style.border.BorderLineType;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.ICommentBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;
import com.brinotia.scomponents.scell.api.spreadsheet.service.structure.BordersSides;
import com.brinotia.scomponents.scell.toolbar.command.border.SetBorders;
import com.brinotia.scomponents.scell.toolbar.command.clipboard.Copy;
import com.brinotia.scomponents.scell.toolbar.command.clipboard.Cut;
import com.brinotia.scomponents.scell.toolbar.command.clipboard.Paste;
import com.brinotia.scomponents.scell.toolbar.command.comment.DeleteComment;
import com.brinotia.scomponents.scell.toolbar.command.font.ChangeAlignment;
import com.brinotia.scomponents.scell.toolbar.command.font.ChangeFontSize;
import com.brinotia.scomponents.scell.toolbar.command.font.ChangeFontStyle;
import com.brinotia.scomponents.scell.toolbar.command.hyperlink.RemoveHyperlink;
import com.brinotia.scomponents.scell.toolbar.command.structure.cell.MergeCells;
import com.brinotia.scomponents.scell.toolbar.command.structure.cell.UnmergeCells;
import com.brinotia.scomponents.scell.toolbar.command.structure.line.DeleteRow;
import com.brinotia.scomponents.scell.toolbar.command.structure.line.InsertRow;
import com.brinotia.scomponents.scell.toolbar.command.undo.Redo;
import com.brinotia.scomponents.scell.toolbar.command.undo.Undo;
import com.brinotia.scomponents.scell.toolbar.common.BorderSettingsStorage;
import com.brinotia.scomponents.services.condformat.AddressedRule;
import com.brinotia.scomponents.services.condformat.GreaterRule;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ConstEvalExpr;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.toolbox.command.AbstractCommand;
import com.brinotia.scomponents.toolbox.command.CommandParameter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.input.Clipboard;
import javafx.scene.input.DataFormat;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The toolbar's commands, run as the toolbar runs them, on a new workbook in the UI control. */
class ToolbarCommandsTest {
    private IScellUiApi<Node> ui;
    private IWorksheet sheet;

    @BeforeEach
    void start() throws Exception {
        ui = ScellStartTest.startUi();
        sheet = ui.getContentManager().getActiveWorksheet();
    }

    /**
     * Builds a range from A1 notation with the sheet's resolver.
     */
    private IRangeAddress at(String a1) {
        return IRangeAddressBuilder.resolve(sheet.getResolver()).fromA1String(a1).buildRange();
    }

    /** Selects the range and runs the command with the value the toolbar control produced; true if not cancelled. */
    private boolean run(AbstractCommand<CommandCustomParameter> command, String a1, Object result) throws Exception {
        // setSelection must return true, so a refused selection fails the test at once.
        assertTrue(ScellStartTest.onFx(() -> ui.getSelectionManager().setSelection(at(a1))));
        // the selection reaches the grid through its messenger: wait until it is shown, as a user would
        for (int i = 0; i < 100 && !ScellStartTest.onFx(() -> ui.getSelectionManager().getSelection().toA1String()).equals(at(a1).toA1String()); i++) {
            Thread.sleep(20);
        }
        CommandParameter<CommandCustomParameter> parameter = new CommandParameter<>(new CommandCustomParameter(() -> ui), result);
        // Waits at most 30 seconds for the command; a TimeoutException fails the test.
        command.execute(parameter).get(30, TimeUnit.SECONDS);
        // The cancelled flag is read only after the future completes, because a command that
        // rejects its value sets it while running.
        return !parameter.isExecutionCancelled();
    }

    private IStyle style(String a1) {
        return sheet.getStorages().getCommonStyle(at(a1));
    }

    private Map<String, String> shown(String a1) {
        // Maps each cell that has a value to its formatted text, so empty cells are absent and an
        // empty range gives an empty map.
        return sheet.streamExistingFormattedValues(at(a1)).collect(Collectors.toMap(e -> e.getKey().toA1String(), e -> e.getValue()));
    }

    @Test
    void fontStyleAndSize() throws Exception {
        // true is the pressed state of the style toggle: bold goes on all of A1:B2, and italic
        // only on B2.
        run(new ChangeFontStyle(ChangeFontStyle.Type.BOLD), "A1:B2", true);
        run(new ChangeFontStyle(ChangeFontStyle.Type.ITALIC), "B2", true);
        assertTrue(style("A1:B2").getFont().isBold());
        assertTrue(style("B2").getFont().isItalic());
        // Comparing against Boolean.TRUE lets any value other than true, including null, pass.
        assertNotEquals(Boolean.TRUE, style("A1").getFont().isItalic());

        // The size arrives as text, as typed in the size box; 14 is accepted, so run returns true.
        assertTrue(run(new ChangeFontSize(), "A1", "14"));
        assertEquals(14.0, style("A1").getFont().getFontSize());
        // Both 500 and a non-number are refused: run returns false and A1 keeps 14.
        assertFalse(run(new ChangeFontSize(), "A1", "500"));
        assertFalse(run(new ChangeFontSize(), "A1", "big"));
        assertEquals(14.0, style("A1").getFont().getFontSize());
    }

    @Test
    void mergeAndUnmerge() throws Exception {
        run(new MergeCells(), "B2:C3", null);
        // Any cell of a merged area finds the whole area, so C3 yields B2:C3.
        assertEquals("B2:C3", sheet.getStorages().getMergedCellsStorage().findIntersecting(at("C3"))
                .map(IRangeAddress::toA1String).findFirst().orElse(null));
        run(new UnmergeCells(), "B2:C3", null);
        // After unmerging, no merged area intersects C3.
        assertEquals(0, sheet.getStorages().getMergedCellsStorage().findIntersecting(at("C3")).count());
    }

    @Test
    void borders() throws Exception {
        BorderSettingsStorage settings = new BorderSettingsStorage(sheet.getResolver());
        // ALL with new border settings puts a thin solid line on every side of every cell in
        // A1:B2.
        run(new SetBorders(BordersSides.ALL, settings, sheet.getResolver()), "A1:B2", null);
        assertTrue(sheet.getBorderService().get(at("B2")).isAllSet());
        assertEquals(BorderLineType.SOLID_THIN, sheet.getBorderService().get(at("A1")).getLeft().getLineType());
        // NONE clears the lines, checked on B2's left side.
        run(new SetBorders(BordersSides.NONE, settings, sheet.getResolver()), "A1:B2", null);
        assertEquals(BorderLineType.NONE, sheet.getBorderService().get(at("B2")).getLeft().getLineType());
        // one Undo a change
        run(new Undo(), "A1", null);
        // The Undo reverses only the NONE command, so B2 has all sides set again.
        assertTrue(sheet.getBorderService().get(at("B2")).isAllSet());
    }

    @Test
    void alignment() throws Exception {
        // The ToolboxContent constants stand for the item picked in each alignment menu.
        run(new ChangeAlignment(ChangeAlignment.Type.HORIZONTAL_ALIGN), "A1:B1", ToolboxContent.SET_CENTER_HORIZONTAL_ALIGN);
        run(new ChangeAlignment(ChangeAlignment.Type.VERTICAL_ALIGN), "A1:B1", ToolboxContent.SET_TOP_VERTICAL_ALIGN);
        assertEquals(HorizontalAlignment.CENTER, style("A1:B1").getTextPositioning().getHorizontalAlignment());
        assertEquals(VerticalAlignment.TOP, style("B1").getTextPositioning().getVerticalAlignment());
    }

    @Test
    void numberFormat() throws Exception {
        // SetFormatCode asks for the code in a dialog, then makes this call
        sheet.setContent(at("A1"), 12.5);
        // With the 0.00 code, 12.5 shows with two decimals as 12.50.
        sheet.setFormat(at("A1"), "0.00");
        assertEquals("0.00", sheet.getFormat(at("A1")));
        assertEquals("12.50", shown("A1").get("A1"));
        // one Undo takes the format back
        run(new Undo(), "A1", null);
        // After the Undo, A1 reports General, the code it had before setFormat.
        assertEquals("General", sheet.getFormat(at("A1")));
    }

    @Test
    void insertAndDeleteRow() throws Exception {
        sheet.inputContent(at("A1"), "1");
        // A2 refers to A1, so row moves must carry the reference along with the cells.
        sheet.inputContent(at("A2"), "=A1+1");
        // Inserting a row at A1 pushes both cells down one row, and the formula, now in A3, shows
        // 1+1 = 2.
        run(new InsertRow(), "A1", null);
        assertEquals(Map.of("A2", "1", "A3", "2"), shown("A1:A3"));
        sheet.inputContent(at("A2"), "5");
        // 5 entered in the moved A2 gives 6 in A3, which shows that the formula now refers to A2.
        assertEquals("6", shown("A3").get("A3"));
        // Deleting row 1, which is empty after the insert, moves both cells back up: A1 shows 5
        // and A2 shows 6.
        run(new DeleteRow(), "A1", null);
        assertEquals(Map.of("A1", "5", "A2", "6"), shown("A1:A3"));
    }

    @Test
    void undoAndRedo() throws Exception {
        run(new ChangeFontStyle(ChangeFontStyle.Type.BOLD), "A1", true);
        run(new Undo(), "A1", null);
        // Undo of the bold leaves A1 not bold, and Redo sets it again.
        assertNotEquals(Boolean.TRUE, style("A1").getFont().isBold());
        run(new Redo(), "A1", null);
        assertTrue(style("A1").getFont().isBold());
    }

    @Test
    void undoAndRedoOfComments() throws Exception {
        // what CreateComment does with the text its dialog gives
        sheet.getCommentService().set(at("A1"), sheet.getResolver().resolve(ICommentBuilder.class).setContent("note").build());
        // Undo removes a comment that was set directly through the comment service, so that call
        // counts as one undoable step.
        run(new Undo(), "A1", null);
        assertNull(sheet.getCommentService().get(at("A1")));
        run(new Redo(), "A1", null);
        assertEquals("note", sheet.getCommentService().get(at("A1")).getContent());
        // DeleteComment removes the note, and the Undo after it restores the note with its text.
        run(new DeleteComment(), "A1", null);
        assertNull(sheet.getCommentService().get(at("A1")));
        run(new Undo(), "A1", null);
        assertEquals("note", sheet.getCommentService().get(at("A1")).getContent());
    }

    @Test
    void undoAndRedoOfHyperlinks() throws Exception {
        // what CreateHyperlink does with the target its dialog gives
        sheet.getHyperlinkService().set(at("B2"), "https://example.com", HyperlinkType.WEB);
        // A web hyperlink set through the hyperlink service is one step for Undo and Redo, just as
        // the toolbar's remove command is.
        run(new Undo(), "B2", null);
        assertNull(sheet.getHyperlinkService().get(at("B2")));
        run(new Redo(), "B2", null);
        assertEquals("https://example.com", sheet.getHyperlinkService().get(at("B2")).getTarget());
        run(new RemoveHyperlink(), "B2", null);
        assertNull(sheet.getHyperlinkService().get(at("B2")));
        run(new Undo(), "B2", null);
        assertEquals("https://example.com", sheet.getHyperlinkService().get(at("B2")).getTarget());
    }

    @Test
    void undoAndRedoOfConditionalFormats() throws Exception {
        // The mediator is taken from the spreadsheet view of the UI settings, read on the FX
        // thread.
        BookMediator mediator = ScellStartTest.onFx(() -> ((UiControlSettings) ui.getSettingsService()).getSpreadsheetView().getMediator());
        // A single rule addressed to C1:C5, built from GreaterRule with the constant 1.
        AddressedRule rule = new AddressedRule(List.of(Address.fromA1String("C1:C5")), new GreaterRule(ConstEvalExpr.num(1), null), false);
        // what the rules dialog's OK does with a rule added
        ScellStartTest.onFx(() -> {
            // beginChange opens an undo step before the editor adds the rule, so the one Undo
            // below removes the whole addition.
            mediator.beginChange();
            mediator.getActiveSheet().getSheetEditor().getConditionalFormatEditor().addAll(List.of(rule));
            return null;
        });
        run(new Undo(), "C1", null);
        assertEquals(List.of(), mediator.getActiveSheet().getStorages().getConditionalFormatting().rules());
        run(new Redo(), "C1", null);
        // Redo brings back a rule equal to the one added.
        assertEquals(List.of(rule), mediator.getActiveSheet().getStorages().getConditionalFormatting().rules());
    }

    @Test
    void copyCutAndPaste() throws Exception {
        sheet.inputContent(at("A1"), "1");
        sheet.inputContent(at("B1"), "hello");
        sheet.inputContent(at("A2"), "2");
        // B2 sums A1 and A2 to show 3; the pasted copy of this formula must recompute at its new
        // place.
        sheet.inputContent(at("B2"), "=A1+A2");
        run(new ChangeFontStyle(ChangeFontStyle.Type.BOLD), "B1", true);
        // Copy writes the selection to the system clipboard as an HTML table whose cells hold
        // their text, such as hello.
        run(new Copy(), "A1:B2", null);
        String html = ScellStartTest.onFx(() -> Clipboard.getSystemClipboard().getHtml());
        assertTrue(html.contains("<table") && html.contains(">hello</td>"), html);

        // Pasting at D1 fills D1:E2 with the values and with the formula shifted to its new place,
        // and E1 keeps the bold copied from B1.
        run(new Paste(), "D1", null);
        assertEquals(Map.of("D1", "1", "E1", "hello", "D2", "2", "E2", "3"), shown("D1:E2"));
        assertTrue(style("E1").getFont().isBold());
        sheet.inputContent(at("D1"), "10");
        // 10 in D1 gives 12 in E2, so the pasted formula refers to D1 and D2: 10+2.
        assertEquals("12", shown("E2").get("E2"));

        run(new Cut(), "D1:E2", null);
        // Cut then Paste at D5 moves D1:E2 to D5:E6 and empties the source, and E6 shows 10+2 = 12
        // from its moved references.
        run(new Paste(), "D5", null);
        assertEquals(Map.of(), shown("D1:E2"));
        assertEquals(Map.of("D5", "10", "E5", "hello", "D6", "2", "E6", "12"), shown("D5:E6"));
        // one Undo takes the cut and paste back
        run(new Undo(), "D5", null);
        assertEquals(Map.of(), shown("D5:E6"));
        // The source block gets back the moved values, with E2 still at 12 from D1's 10.
        assertEquals(Map.of("D1", "10", "E1", "hello", "D2", "2", "E2", "12"), shown("D1:E2"));
        run(new Redo(), "D5", null);
        assertEquals(Map.of(), shown("D1:E2"));
        sheet.inputContent(at("D6"), "5");
        // After Redo moves the block to D5:E6 again, 5 in D6 gives 10+5 = 15 in E6.
        assertEquals("15", shown("E6").get("E6"));

        // a cut cell keeps naming the cells outside it, and the cells naming it follow it
        sheet.inputContent(at("G1"), "=E6*2");
        // G1 refers to E6 and shows 15*2 = 30; after E6 is cut to G6, G1 refers to G6 while G6
        // still sums D5 and D6.
        run(new Cut(), "E6", null);
        run(new Paste(), "G6", null);
        assertEquals(Map.of("G1", "30", "G6", "15"), shown("G1:G6"));
        sheet.inputContent(at("D5"), "20");
        // 20 in D5 makes G6 show 20+5 = 25 and G1 show 25*2 = 50.
        assertEquals(Map.of("G1", "50", "G6", "25"), shown("G1:G6"));
    }

    @Test
    void pasteOfAnHtmlTableFromAnotherProgram() throws Exception {
        sheet.inputContent(at("A1"), "1");
        // The copy of A1 is overwritten next by HTML placed on the clipboard as another program
        // would place it, so the paste must read that foreign table.
        run(new Copy(), "A1", null);
        String html = "<html><body><table><tr><td>42</td><td>apples</td></tr>"
                + "<tr><td>3.5</td><td>pears</td></tr></table></body></html>";
        // Only the HTML format is put on the clipboard, on the FX thread.
        ScellStartTest.onFx(() -> Clipboard.getSystemClipboard().setContent(Map.of(DataFormat.HTML, html)));

        run(new Paste(), "C3", null);
        // Pasted at C3, the 2 by 2 table fills C3:D4; numbers become numeric values, as asDouble
        // shows, and words stay text.
        assertEquals(42.0, sheet.getValueService().get("C3").asDouble());
        assertEquals(3.5, sheet.getValueService().get("C4").asDouble());
        assertEquals(Map.of("C3", "42", "D3", "apples", "C4", "3.5", "D4", "pears"), shown("C3:D4"));
    }
}
