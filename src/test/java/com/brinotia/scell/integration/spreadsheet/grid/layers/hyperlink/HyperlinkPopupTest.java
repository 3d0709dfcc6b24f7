/*
 * Tests the popup of a cell hyperlink. Before each test a two-sheet workbook gets an internal link
 * in A2 pointing at Other!C5. The setup then builds the link's HyperlinkViewModel and
 * HyperlinkView by hand and shows the view in a stage under the spreadsheet control, with the
 * popup pinned open. The tests find the popup's buttons by text or tooltip among the PopupWindows
 * and fire them on the FX thread. They then check that the link is followed, that deleting it
 * drops the link and its underline, and that the edit dialog retargets it. Each test gets a fresh
 * setup, and the stage is closed after each one.
 */
package com.brinotia.scell.integration.spreadsheet.grid.layers.hyperlink;

import com.brinotia.common.hyperlink.HyperlinkProvider;
import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scell.integration.spreadsheet.GridMetricsSupplier;
import com.brinotia.scell.integration.spreadsheet.ISpreadsheetModelProvider;
import com.brinotia.scell.integration.spreadsheet.UiControlSettings;
import com.brinotia.scell.integration.spreadsheet.grid.layers.ResourceBundleWrapper;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.service.handlers.BookMediator;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.api.impl.workbook.WorkbookImpl;
import com.brinotia.scomponents.scell.api.spreadsheet.model.data.HyperlinkType;
import com.brinotia.scomponents.scell.api.spreadsheet.service.builder.IRangeAddressBuilder;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.hyperlink.InternalHyperlink;
import com.brinotia.scomponents.services.model.style.DirectStyle;

import java.util.Map;
import java.util.Objects;

import javafx.application.Platform;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.PopupWindow;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** A linked cell's popup, shown as the grid's utility layer shows it, with a link set from the toolbar's Hyperlink command. */
class HyperlinkPopupTest {
    /**
     * Set in the setup and used by every test to read sheets, styles, links and the selection.
     */
    private BookMediator mediator;
    /**
     * Created on the FX thread in the setup and closed after each test.
     */
    private Stage stage;

    @BeforeEach
    void showLinkedCell() throws Exception {
        // Implicit exit is switched off right after this, so closing the stage after a test does
        // not shut the JavaFX toolkit down for the following tests.
        IScellUiApi<Node> ui = ScellStartTest.startUi();
        // the toolkit goes on when the test's window closes
        Platform.setImplicitExit(false);
        // The cast to WorkbookImpl reaches the BookMediator behind the public workbook API.
        mediator = ((WorkbookImpl) ui.getContentManager().getWorkbook()).getWorkbookService();
        // The setup builds and shows nodes, so it runs on the FX thread. The lambda returns null
        // only because onFx expects a result.
        ScellStartTest.onFx(() -> {
            ISpreadsheetModelProvider provider = ((UiControlSettings) ui.getSettingsService()).getSpreadsheetView().getProvider();
            // The workbook is reset to two sheets, and the second is named Other so that the
            // target "Other!C5" resolves.
            mediator.reset(2);
            mediator.getWorkbook().getSheetAt(1).rename("Other", false);
            // The link goes on A2 of the active sheet, with "Other!C5" as its target text and the
            // INTERNAL type.
            ui.getContentManager().getActiveWorksheet().getHyperlinkService().set(IRangeAddressBuilder
                    .resolve(ui.getContentManager().getWorkbook().getResolver()).fromA1String("A2").buildCell(),
                    "Other!C5", HyperlinkType.INTERNAL);
            // the view model of the link, as UtilityLayerViewModel.redraw makes it
            Sheet3 sheet = mediator.getActiveSheet();
            // The sheet holds only this one link, so the first entry is A2's. orElseThrow makes
            // the setup fail if the link was not stored.
            Map.Entry<Address, HyperlinkProvider> entry = sheet.getHyperlinks().getEntries().findFirst().orElseThrow();
            HyperlinkViewModel viewModel = new HyperlinkViewModel(entry.getValue(), entry.getKey(), sheet.getSheetId(),
                    mediator.getWorkbook().getDependencyStorage(),
                    new GridMetricsSupplier(() -> provider.getGridModel().getStartPointsService()),
                    new HyperlinkActionExecutor(mediator, provider.getHyperlinkAdapter()));
            // the popup's tooltips in the texts of the grid's bundle, as GridView gives it
            HyperlinkView view = new HyperlinkView(viewModel,
                    new ResourceBundleWrapper(mediator.getLocalization().getResourceBundle()));
            stage = new Stage();
            // The spreadsheet control sits above a Group holding the popup view's node, in an 800
            // by 600 scene.
            stage.setScene(new Scene(new VBox(ui.getControl(), new Group(view.getNode())), 800, 600));
            stage.show();
            // Opens the popup and pins it, so its controls can be found in a PopupWindow by the
            // tests.
            viewModel.showAndPin();
            return null;
        });
    }

    @AfterEach
    void close() throws Exception {
        // Closing runs on the FX thread. Because implicit exit is off, the toolkit stays up for
        // the next test's setup.
        ScellStartTest.onFx(() -> {
            stage.close();
            return null;
        });
    }

    /** The popup's control that shows the text, or has the tooltip, given. */
    private static ButtonBase popupControl(String textOrTooltip) {
        // Only PopupWindow instances are searched. A control matches if its text equals the
        // argument or if it has a tooltip whose text does. Because && binds tighter than ||, the
        // null check guards only the tooltip half. orElseThrow fails the test if nothing matches,
        // and the method must be called on the FX thread.
        return Window.getWindows().stream()
                .filter(PopupWindow.class::isInstance)
                .flatMap(window -> window.getScene().getRoot().lookupAll("*").stream())
                .filter(ButtonBase.class::isInstance)
                .map(ButtonBase.class::cast)
                .filter(control -> textOrTooltip.equals(control.getText())
                        || control.getTooltip() != null && textOrTooltip.equals(control.getTooltip().getText()))
                .findFirst().orElseThrow();
    }

    private DirectStyle styleOfA2() {
        // Always reads sheet 0, the sheet holding the link, whichever sheet is active when it is
        // called.
        return mediator.getWorkbook().getSheetAt(0).getCellStyle(PointAddress.pointFromA1String("A2"));
    }

    @Test
    void popupFollowsInternalLink() throws Exception {
        // the empty cell shows the link's text
        assertEquals("Other!C5", mediator.getWorkbook().getSheetAt(0).getCell(PointAddress.pointFromA1String("A2")).getValue().getValue());
        // Setting the link also gave A2 a single underline and a navy blue font.
        assertEquals(Underline.SINGLE, styleOfA2().getFont().getUnderline());
        assertEquals(ARGB.NAVY_BLUE, styleOfA2().getFont().getColor());

        ScellStartTest.onFx(() -> {
            // The button labelled with the link text follows the link.
            popupControl("Other!C5").fire();
            return null;
        });
        // Following the link makes Other the active sheet and puts its active cell on C5.
        assertEquals("Other", mediator.getActiveSheet().getName());
        assertEquals(PointAddress.pointFromA1String("C5"),
                mediator.getWorkbookViewModel().getActiveSheetView().getSelection().getActiveCell());
    }

    @Test
    void popupDeletesLinkAndItsStyle() throws Exception {
        ScellStartTest.onFx(() -> {
            // The delete control is found by its tooltip text.
            popupControl("Delete hyperlink").fire();
            return null;
        });
        // After the delete, find returns null for A2 and the font's underline is back to NONE.
        assertNull(mediator.getActiveSheet().getHyperlinks().find(Address.fromA1String("A2")));
        assertEquals(Underline.NONE, styleOfA2().getFont().getUnderline());
    }

    @Test
    void popupEditsTheLinkOfItsEmptyCellInTheEditDialog() throws Exception {
        ScellStartTest.onFx(() -> {
            // A2's value is cleared first, so the edit dialog opens for an empty cell.
            mediator.getActiveSheet().setCellValue(PointAddress.pointFromA1String("A2"), null);
            popupControl("Edit hyperlink").fire();
            return null;
        });
        TextField target = null;
        // Polls up to 50 times at 100 ms for any window holding the node with the edit dialog's
        // value-editor id, and casts it to TextField.
        for (int wait = 0; wait < 50 && target == null; wait++) {
            Thread.sleep(100);
            target = ScellStartTest.onFx(() -> Window.getWindows().stream()
                    .map(window -> (TextField) window.getScene().getRoot().lookup("#HYPERLINK_DIALOG_HYPERLINK_VALUE_EDITOR"))
                    .filter(Objects::nonNull).findFirst().orElse(null));
        }
        assertNotNull(target, "no edit dialog");
        // An effectively final copy of target, so the lambda below can use it.
        TextField address = target;
        ScellStartTest.onFx(() -> {
            // The new target is typed in and the dialog's button with the text "Ok" is fired, in
            // the same FX-thread step.
            address.setText("Other!D7");
            address.getScene().getRoot().lookupAll(".button").stream().map(ButtonBase.class::cast)
                    .filter(button -> "Ok".equals(button.getText())).findFirst().orElseThrow().fire();
            return null;
        });
        // The cast expects a sheet-internal link. Only the target's cell address is compared, not
        // its sheet.
        InternalHyperlink link = (InternalHyperlink) ScellStartTest.onFx(() ->
                mediator.getActiveSheet().getHyperlinks().find(Address.fromA1String("A2")));
        assertEquals(Address.fromA1String("D7"), link.getTarget().getAddress());
    }
}
