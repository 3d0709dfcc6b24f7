/*
 * Checks how the conditional formatting dialog writes its results, in two ways. The first test
 * calls the static apply with a hand-built EditResult and reads the sheet's rule storage and the
 * workbook's version and modified flag. The second test shows the real dialog and drives it from
 * the test thread. It polls the showing windows for a button with a given text and fires it on the
 * FX thread, then checks that a Top10Rule passed through Edit and two OKs keeps its isBottom flag.
 * The two JavaFX-thread steps are ScellStartTest.onFx for reads and Platform.runLater for button
 * presses.
 */
package com.brinotia.scell.integration.spreadsheet.conditional;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scell.integration.spreadsheet.SpreadsheetView;
import com.brinotia.scell.integration.spreadsheet.UiControlSettings;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.viewmodel.CfRulesListViewModel.EditResult;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.viewmodel.CfRulesListViewModel.EditedItem;
import com.brinotia.scell.integration.spreadsheet.conditional.ruleslist.viewmodel.CfRulesListViewModel.ExistingItem;
import com.brinotia.scell.model.desktopspecific.SampleStyles;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.services.condformat.AddressedRule;
import com.brinotia.scomponents.services.condformat.Formatting;
import com.brinotia.scomponents.services.condformat.GreaterRule;
import com.brinotia.scomponents.services.condformat.Top10Rule;
import com.brinotia.scomponents.services.formulas.expr.eval.value.ConstEvalExpr;
import com.brinotia.scomponents.services.model.Address;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConditionalFormattingDialogTest {

    /**
     * Builds an AddressedRule over the single A1 range, with a GreaterRule against the constant
     * over. The three rules of the first test differ in range and threshold, so each can be told
     * apart in the stored list.
     */
    private static AddressedRule rule(String range, int over) {
        return new AddressedRule(List.of(Address.fromA1String(range)), new GreaterRule(ConstEvalExpr.num(over), null), false);
    }

    @Test
    void okWritesTheEditedRemovedAndNewRulesAtTheirPlaces() {
        Sheet3 sheet = SampleStyles.sampleSheet();
        List<AddressedRule> read = List.of(rule("A1:A6", 1), rule("B1:B6", 2), rule("C1:C6", 3));
        // The rules are added before the version is read, so the version check below measures
        // apply alone.
        sheet.getSheetEditor().getConditionalFormatEditor().addAll(read);
        long version = sheet.getWorkbook().getVersion();

        // An EditResult whose three lists are all empty makes apply return false, and the workbook
        // version must stay as it was.
        assertFalse(ConditionalFormattingDialog.apply(sheet, new EditResult(List.of(), List.of(), List.of())));
        assertEquals(version, sheet.getWorkbook().getVersion());

        // The edited rule keeps the range of position 1 (B1:B6) and raises its threshold from 2 to
        // 20, while created adds a fourth range, D1:D6.
        AddressedRule edited = rule("B1:B6", 20);
        AddressedRule created = rule("D1:D6", 10);
        assertTrue(ConditionalFormattingDialog.apply(sheet, new EditResult(
                List.of(new EditedItem(1, read.get(1), edited)),
                List.of(created),
                List.of(new ExistingItem(0, read.get(0)), new ExistingItem(2, read.get(2))))));

        // Afterwards the storage holds exactly the edited rule followed by the created one. The
        // rules at positions 0 and 2, named in the third list, are no longer there.
        assertEquals(List.of(edited, created), sheet.getStorages().getConditionalFormatting().rules());
        assertTrue(sheet.getWorkbook().isModified());
    }

    /**
     * Searches the node and everything under it with lookupAll("*") and returns the first Button
     * whose text equals the given text exactly. If there is none, the Optional is empty.
     */
    private static Optional<Button> button(Node node, String text) {
        return node.lookupAll("*").stream()
                .filter(Button.class::isInstance)
                .map(Button.class::cast)
                .filter(button -> text.equals(button.getText()))
                .findFirst();
    }

    /** Presses the button of that text in the newest window showing one; a dialog it opens may wait in it. */
    private static void press(String text, int windowsWithIt) throws Exception {
        // Polls up to 100 times at 50 ms (about five seconds) until the wanted number of windows
        // show the button.
        Button found = null;
        for (int i = 0; i < 100 && found == null; i++) {
            Thread.sleep(50);
            // Window.getWindows and the scene graph belong to the FX thread, so the scan runs
            // there through onFx and hands back a plain list.
            List<Button> buttons = ScellStartTest.onFx(() -> Window.getWindows().stream()
                    .filter(w -> w.isShowing() && w.getScene() != null)
                    .map(w -> button(w.getScene().getRoot(), text))
                    .flatMap(Optional::stream)
                    .collect(Collectors.toList()));
            // The press happens only when exactly windowsWithIt windows show the button, and then
            // the last one found is taken. For example, press("OK", 2) waits until both the rules
            // dialog and the rule editor show OK and picks the editor's.
            if (buttons.size() == windowsWithIt) {
                found = buttons.get(buttons.size() - 1);
            }
        }
        // If the count never matched within the polling time, found is still null and this
        // assertion fails with the button's text in the message.
        assertNotNull(found, "a window shows " + text);
        Button pressed = found;
        // Firing through runLater returns at once, so a dialog the button opens and waits in does
        // not hold up the test thread.
        Platform.runLater(pressed::fire);
    }

    @Test
    void aBottomRuleEditedWithoutChangesStaysABottomRule() throws Exception {
        IScellUiApi<Node> ui = ScellStartTest.startUi();
        ScellStartTest.show(ui);
        SpreadsheetView view = ScellStartTest.onFx(() -> ((UiControlSettings) ui.getSettingsService()).getSpreadsheetView());
        Sheet3 sheet = view.getMediator().getActiveSheet();
        // The sheet starts with one Top10Rule on A1:A6, and the last assertion expects its
        // isBottom to be true.
        sheet.getSheetEditor().getConditionalFormatEditor().addAll(List.of(new AddressedRule(List.of(Address.fromA1String("A1:A6")),
                new Top10Rule(new Formatting.DxfStyle(null, null, null), 3, false, true), false)));

        // show is posted to the FX thread rather than run through onFx, because the dialog may
        // wait for input inside the call.
        Platform.runLater(() -> ConditionalFormattingDialog.show(view.getProvider()));
        // Edit is pressed in the only dialog and opens the rule editor, OK then closes the editor
        // (two windows show OK), and the last OK closes the rules dialog.
        press("Edit", 1);
        press("OK", 2);
        press("OK", 1);
        boolean open = true;
        // Polls for up to about five seconds until no showing window has an OK button.
        for (int i = 0; i < 100 && open; i++) {
            Thread.sleep(50);
            open = ScellStartTest.onFx(() -> Window.getWindows().stream()
                    .anyMatch(w -> w.isShowing() && w.getScene() != null && button(w.getScene().getRoot(), "OK").isPresent()));
        }
        assertFalse(open, "the dialogs close");
        // The rule list is copied on the FX thread, so the assertions read a fixed snapshot.
        List<AddressedRule> rules = ScellStartTest.onFx(() -> List.copyOf(sheet.getStorages().getConditionalFormatting().rules()));
        assertEquals(1, rules.size());
        // The cast expects the rule to still be a Top10Rule after the unchanged edit.
        assertTrue(((Top10Rule) rules.get(0).getRule()).isBottom(), "the rule still formats the bottom values");
    }
}
