/*
 * Runs the toolbar's foreground-accent command on a shown grid and reads back three painted
 * colours: the selection border, the selected column header's text and the selected tab's text.
 * All three start at the default accent, turn red after the set command and return to the default
 * after the reset command. Each command is awaited before the colours are read, so the reads see
 * its finished effect.
 */
package com.brinotia.scell.common.fx;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scell.integration.spreadsheet.SelectionLayer;
import com.brinotia.scell.integration.spreadsheet.header.HeaderView;
import com.brinotia.scomponents.api.model.style.ColorConstants;
import com.brinotia.scomponents.scell.api.fx.IScellUiApi;
import com.brinotia.scomponents.scell.toolbar.command.CommandCustomParameter;
import com.brinotia.scomponents.scell.toolbar.command.services.SetForegroundAccent;
import com.brinotia.scomponents.toolbox.command.CommandParameter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The toolbar's accent colour commands, on the control shown in a window as DesktopApp shows it. */
class ColorAccentApplierTest {
    /**
     * The colour all three accents must show before any command and after a reset.
     */
    private static final Color DEFAULT_ACCENT = Color.web("#217346");

    /**
     * Assigned before run is called; the command's parameter supplier reads the field only when
     * the command asks for the UI.
     */
    private IScellUiApi<Node> ui;

    /**
     * Wraps the UI in a supplier and the colour as the command's value, then blocks on the result
     * for up to 30 seconds, so a command that never completes fails the test with a timeout
     * instead of hanging it.
     */
    private void run(SetForegroundAccent.Type type, Object color) throws Exception {
        new SetForegroundAccent(type).execute(new CommandParameter<>(new CommandCustomParameter(() -> ui), color))
                .get(30, TimeUnit.SECONDS);
    }

    /** The colours of the selection's border, of the selected column header's text and of the selected tab's text. */
    private List<Paint> accents() throws Exception {
        return ScellStartTest.onFx(() -> {
            Node control = ui.getControl();
            // the headers the grid has just laid out take their style
            control.applyCss();
            // The first column header whose HeaderView reports itself selected; orElseThrow fails
            // the test if no header is selected.
            Label header = (Label) control.lookupAll(".scomponent-column-header").stream()
                    .filter(node -> ((HeaderView) node).isSelected())
                    .findFirst().orElseThrow().lookup(".label");
            return List.of(((SelectionLayer) control.lookup(".selection")).getSelectionOuterBorderColor(),
                    header.getTextFill(),
                    ((Label) control.lookup(".scomponent-selected-class .label")).getTextFill());
        });
    }

    @Test
    void accentColourSetAndReset() throws Exception {
        ui = ScellStartTest.startUi();
        Stage stage = ScellStartTest.show(ui);
        assertEquals(List.of(DEFAULT_ACCENT, DEFAULT_ACCENT, DEFAULT_ACCENT), accents());

        run(SetForegroundAccent.Type.SET_FOREGROUND_ACCENT, new ColorConstants().red());
        for (Paint accent : accents()) {
            // Red has hue 0, so each colour must lie within one degree of it; the cast fails for a
            // paint that is not a plain Color.
            assertEquals(0, ((Color) accent).getHue(), 1, accent + " is not red");
        }

        // Reset takes no colour, hence the null value.
        run(SetForegroundAccent.Type.RESET_FOREGROUND_ACCENT, null);
        assertEquals(List.of(DEFAULT_ACCENT, DEFAULT_ACCENT, DEFAULT_ACCENT), accents());
        ScellStartTest.onFx(() -> {
            stage.close();
            return null;
        });
    }
}
