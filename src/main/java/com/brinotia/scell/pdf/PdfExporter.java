package com.brinotia.scell.pdf;

import com.brinotia.scell.fx.printing.PageSnapshotNode;
import com.brinotia.scell.integration.spreadsheet.PDFWriter;
import com.brinotia.scell.model.document.printing.PrintSettings;
import com.brinotia.scell.model.document.printing.PrintSettingsWrapper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.WritableImage;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * Save as PDF: renders every print page of a sheet (as the print preview lays them out) and writes
 * one PDF page per print page. Must run on the JavaFX thread, like the page snapshots it takes.
 */
public class PdfExporter implements FileExporter {

    private final PrintSettings settings;

    public PdfExporter(PrintSettings settings) {
        this.settings = new PrintSettingsWrapper(settings);
    }

    @Override
    public boolean save(File file) {
        if (settings.getPages().isEmpty()) {
            return false;
        }
        PageSnapshotNode node = new PageSnapshotNode(settings);
        List<BufferedImage> images = new ArrayList<>();
        for (Integer page : settings.getPages().keySet()) {
            node.drawPage(page);
            WritableImage image = node.snapshot(null, null);
            images.add(SwingFXUtils.fromFXImage(image, null));
        }
        BufferedImage first = images.get(0);
        PDFWriter writer = new PDFWriter(file);
        writer.setPageSize(first.getWidth() > first.getHeight()
                ? new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth())
                : PDRectangle.A4);
        writer.createPDFDocument();
        writer.addEachImageToNewPage(images);
        return writer.saveAndClose() && file.isFile() && file.length() > 0;
    }
}
