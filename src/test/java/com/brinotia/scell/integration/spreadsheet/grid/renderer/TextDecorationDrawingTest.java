/*
 * Checks that a cell's strikethrough and single underline reach the drawn text. It prerenders a
 * sample sheet whose B2 holds "Hello" in the default font with both decorations, and draws it on a
 * vector text tile. It then finds the JavaFX Text node carrying "Hello". The decorations are
 * checked as that node's strikethrough and underline properties, not as pixels.
 */
package com.brinotia.scell.integration.spreadsheet.grid.renderer;

import com.brinotia.scell.app.ScellStartTest;
import com.brinotia.scell.integration.device.vector.FxNodesPool;
import com.brinotia.scell.model.desktopspecific.SampleStyles;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.init.ModelDefaults;
import com.brinotia.scell.prerender.context.RenderContext;
import com.brinotia.scell.prerender.data.model.RenderOptions;
import com.brinotia.scell.prerender.data.render.RenderData;
import com.brinotia.scomponents.enums.Underline;
import com.brinotia.scomponents.helper.ARGB;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.style.font.Font;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.text.Text;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** Struck and underlined text as the grid's tiles draw it. */
class TextDecorationDrawingTest {

    /**
     * Searches depth-first in child order, checking the node before its children, and returns the
     * first Text whose text equals the argument exactly, or null. A null result makes the
     * assertions below throw a NullPointerException.
     */
    private static Text findText(Node node, String text) {
        if (node instanceof Text && text.equals(((Text) node).getText())) {
            return (Text) node;
        }
        if (node instanceof Parent) {
            for (Node child : ((Parent) node).getChildrenUnmodifiable()) {
                Text found = findText(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void struckAndUnderlinedTextIsDrawnSo() throws Exception {
        // resolver is called before rendering. Its return value is not used.
        ScellStartTest.resolver();
        Sheet3 sheet = SampleStyles.sampleSheet();
        sheet.setCellValue(PointAddress.pointFromA1String("B2"), SampleStyles.stringCellFrom("Hello"));
        // Starts from the default font, so strike and underline are the only differences in B2's
        // style.
        Font font = sheet.getDefaultStyle().getFont();
        sheet.getStorages().getStyleStorage().setStyle(Address.fromA1String("B2"), sheet.getDefaultStyle()
                .withFont(Font.FontBuilder.fromFont(font).strike(true).underline(Underline.SINGLE).build()));
        RenderData data = RenderContext.paintArea(sheet, Address.fromA1String("A1:D3"), ModelDefaults.getInstance(),
                new RenderOptions(false, false, true, false), ARGB.VERY_LIGHT_GREY, 1);
        // Drawing the tile and searching it run on the FX thread. The found Text is handed back so
        // its flags can be read on the test thread.
        Text text = ScellStartTest.onFx(() -> {
            VectorTextCanvasBackgroundPaneRenderer tile = new VectorTextCanvasBackgroundPaneRenderer(new FxNodesPool());
            tile.redraw(data, 400, 200);
            return findText(tile, "Hello");
        });
        assertTrue(text.isStrikethrough());
        assertTrue(text.isUnderline());
    }
}
