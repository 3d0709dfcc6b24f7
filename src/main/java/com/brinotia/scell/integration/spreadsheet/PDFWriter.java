/*
 * Builds a PDF from a list of images, putting each image on its own page of a configurable size
 * with a margin on every side. createPDFDocument must run first, because every later call works on
 * the document it creates. addEachImageToNewPage first calls calculateCommonScaleOfImages, so all
 * images share one scale that fits the largest of them. saveAndClose then writes the file and
 * closes the document.
 */
package com.brinotia.scell.integration.spreadsheet;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PDFWriter {

    private static final Logger LOG = LoggerFactory.getLogger(PDFWriter.class);
    private final File fileToWrite;
    /**
     * Set only by createPDFDocument; the page, image and save calls all use this instance.
     */
    private PDDocument document = null;
    /**
     * Margin in PDF points on each side; both the scale calculation and the image placement
     * subtract it.
     */
    private float margin = 50.0f;
    private PDRectangle pageSize = PDRectangle.A4;

    public PDFWriter(File fileForWrite) {
        fileToWrite = fileForWrite;
    }

    public float getMargin() {
        return margin;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public PDRectangle getPageSize() {
        return pageSize;
    }

    public void setPageSize(PDRectangle pageSize) {
        this.pageSize = pageSize;
    }

    public void createPDFDocument() {
        document = new PDDocument();
    }

    public void addEachImageToNewPage(List<BufferedImage> images) {

        // One scale for the whole list, so every page shows its image at the same zoom.
        float common_scale_for_all_pages = calculateCommonScaleOfImages(images);

        for (BufferedImage image : images) {

            PDPage page = new PDPage(pageSize);
            document.addPage(page);

            PDRectangle mediaBox = page.getMediaBox();
            // These coordinates are the page's top-left corner inset by the margin. drawImage
            // takes the lower-left corner, so the scaled height is subtracted from placeY below.
            float placeX = mediaBox.getLowerLeftX() + margin;
            float placeY = mediaBox.getUpperRightY() - margin;

            // The stream is closed after each page. If an image fails, the error is logged, that
            // page stays blank and the loop goes on.
            try (PDPageContentStream contentStream = new PDPageContentStream(document, page)) {
                PDImageXObject pdImageXObject = LosslessFactory.createFromImage(document, image);
                contentStream.drawImage(pdImageXObject, placeX, placeY - pdImageXObject.getHeight() * common_scale_for_all_pages,
                        pdImageXObject.getWidth() * common_scale_for_all_pages, pdImageXObject.getHeight() * common_scale_for_all_pages);
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
            }

        }
    }

    /**
     * Returns the largest factor no greater than 1 at which every image fits inside the page minus
     * its margins. It starts at 1 and only shrinks, so small images are never enlarged. For
     * example, A4 with a margin of 50 leaves about 495 by 742 points. A 1000 by 500 pixel image
     * gives a width ratio near 0.495 and a height ratio near 1.48, so the scale becomes about
     * 0.495.
     */
    public float calculateCommonScaleOfImages(List<BufferedImage> images) {

        // A temporary page is made only to read the media box for the current page size.
        PDRectangle mediaBox = new PDPage(pageSize).getMediaBox();
        float pageMaxWidth = mediaBox.getWidth() - 2 * margin;
        float pageMaxHeight = mediaBox.getHeight() - 2 * margin;

        float common_scale_for_all_pages = 1.0f;
        for (BufferedImage image : images) {
            PDImageXObject pdImageXObject = null;
            try {
                pdImageXObject = LosslessFactory.createFromImage(document, image);
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
            }
            // Width and height are checked separately, and the smallest ratio across all images
            // wins.
            if (pageMaxWidth / pdImageXObject.getWidth() < 1.0f && pageMaxWidth / pdImageXObject.getWidth() < common_scale_for_all_pages) {
                common_scale_for_all_pages = pageMaxWidth / pdImageXObject.getWidth();
            }
            if (pageMaxHeight / pdImageXObject.getHeight() < 1.0f && pageMaxHeight / pdImageXObject.getHeight() < common_scale_for_all_pages) {
                common_scale_for_all_pages = pageMaxHeight / pdImageXObject.getHeight();
            }

        }

        return common_scale_for_all_pages;
    }

    /**
     * Saves to the file given to the constructor and returns false if writing fails. The finally
     * block closes the document in both cases, so no pages can be added afterwards.
     */
    public boolean saveAndClose() {

        try {
            document.save(fileToWrite);
            return true;
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
            return false;
        } finally {
            try {
                document.close();
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
            }
        }
    }

}
