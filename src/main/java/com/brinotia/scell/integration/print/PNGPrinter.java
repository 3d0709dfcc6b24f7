/*
 * Exports the worksheet's active area as one PNG image. save first reshapes the print settings,
 * held in a PrintSettingsWrapper, so that a page is sized to exactly that area. It then draws the
 * first page into a snapshot node, takes a JavaFX snapshot and writes it with ImageIO. It returns
 * true only when the file is written; a write failure is logged and reported on the action bus.
 */
package com.brinotia.scell.integration.print;

import com.brinotia.scell.fx.printing.PageSnapshotNode;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.action.ActionBus;
import com.brinotia.scell.model.document.printing.PrintSettings;
import com.brinotia.scell.model.document.printing.PrintSettingsWrapper;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.pdf.FileExporter;
import com.brinotia.scell.service.address.AddressParser;
import com.brinotia.scomponents.services.model.Address;
import com.brinotia.scomponents.services.model.printing.PageOrientation;
import com.brinotia.scomponents.services.model.printing.PageSize;

import java.io.File;
import java.io.IOException;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.WritableImage;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PNGPrinter implements FileExporter {

    private static final Logger LOG = LoggerFactory.getLogger(PNGPrinter.class);

    private final PrintSettings metric;
    private final ActionBus actionBus;
    private final Sheet3 worksheet;

    public static final String PNG_FORMAT = "png";

    public PNGPrinter(
            PrintSettings settings,
            final Sheet3 worksheet,
            final ActionBus actionBus
    ) {
        this.actionBus = actionBus;
        this.metric = new PrintSettingsWrapper(settings);
        this.worksheet = worksheet;
    }

    @Override
    public boolean save(final File file) {
        PageSnapshotNode node = new PageSnapshotNode(metric);
        // The print area and page size are set here, before the page list is checked and the first
        // page is drawn.
        preparePaneForWorksheetActiveAreaSnapshot();
        // No pages means nothing to export, so no file is written.
        if (metric.getPages().isEmpty()) {
            return false;
        }
        node.drawPage(metric.getPages().firstKey());

        // With null parameters and a null image, JavaFX uses default snapshot settings and
        // allocates an image of the node's size.
        WritableImage image = node.snapshot(null, null);
        try {
            ImageIO.write(SwingFXUtils.fromFXImage(image, null), PNG_FORMAT, file);
            return true;
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
            // The bus receives a message key, not the exception text.
            this.actionBus.send(SpreadsheetAction.INFO_MESSAGE, "_CannotSaveFileException");
        }
        return false;
    }

    /**
     * An active area that does not parse leaves the settings untouched; otherwise the print area
     * becomes that area and the page is sized to it in millimetres.
     */
    private void preparePaneForWorksheetActiveAreaSnapshot() {
        Address address = AddressParser.parse(worksheet.getActiveAreaReference());
        if (address == null) {
            return;
        }
        metric.setPrintArea(address);

        double width = calculatePageWidth(address);
        double height = calculatePageHeight(address);
        PageSize size;
        PageOrientation orientation;

        // An area wider than it is tall is stored with the shorter side first plus landscape
        // orientation. For example, 300 by 200 mm becomes a custom 200 by 300 page in landscape.
        // Casting truncates both sides to whole millimetres.
        if (width > height) {
            size = PageSize.createCustom((int) height, (int) width);
            orientation = PageOrientation.LANDSCAPE;
        } else {
            size = PageSize.createCustom((int) width, (int) height);
            orientation = PageOrientation.DEFAULT;
        }
        metric.setPageSize(size);
        metric.setPageOrientation(orientation);
        metric.applyLayout();
    }

    /**
     * Sums column widths in points from the left column to one past the right column, then
     * converts the total to millimetres.
     */
    private double calculatePageWidth(Address address) {
        return metric.getUnitConverter().toMmFromPoints(
                worksheet.getColumnsWidth(address.getLeft(), address.getRight() + 1)
        );
    }

    /**
     * Sums row heights in points from the top row to one past the bottom row, then converts the
     * total to millimetres.
     */
    private double calculatePageHeight(Address address) {
        return metric.getUnitConverter().toMmFromPoints(
                worksheet.getRowsHeight(address.getTop(), address.getBottom() + 1)
        );
    }

}
