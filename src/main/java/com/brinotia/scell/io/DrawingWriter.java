/*
 * Writes pictures into the DrawingML drawing parts of a docx4j SpreadsheetML package. Each sheet
 * gets one drawing part, created lazily on first use and linked from its worksheet. Each distinct
 * image becomes one binary image part for the whole package, and each sheet's drawing gets one
 * cached relationship per image, so repeated uses share a relId. addAnchor turns a model anchor
 * with picture content into a one-cell, two-cell or absolute anchor element, while addFittedImage
 * places an image inside a single cell, scaled to fit and offset by the cell's alignment. Caches
 * and the drawing counter live in the instance, so part naming and reuse hold only within one
 * writer.
 */
package com.brinotia.scell.io;

import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scell.model.document.workbook.WorkbookLimits;
import com.brinotia.scell.model.service.AnchorSpecs;
import com.brinotia.scomponents.helper.MathUtils;
import com.brinotia.scomponents.helper.Pair2;
import com.brinotia.scomponents.services.model.PlacedImage;
import com.brinotia.scomponents.services.model.PointAddress;
import com.brinotia.scomponents.services.model.drawing.AbsoluteAnchor;
import com.brinotia.scomponents.services.model.drawing.Anchor;
import com.brinotia.scomponents.services.model.drawing.ImageData;
import com.brinotia.scomponents.services.model.drawing.OneCellAnchor;
import com.brinotia.scomponents.services.model.drawing.PictureAnchor;
import com.brinotia.scomponents.services.model.drawing.PictureTransform;
import com.brinotia.scomponents.services.model.drawing.TwoCellAnchor;
import com.brinotia.scomponents.services.model.drawing.chart.Chart;
import com.brinotia.scomponents.services.model.style.DirectStyle;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.docx4j.dml.CTBlip;
import org.docx4j.dml.CTBlipFillProperties;
import org.docx4j.dml.CTNonVisualDrawingProps;
import org.docx4j.dml.CTNonVisualPictureProperties;
import org.docx4j.dml.CTPoint2D;
import org.docx4j.dml.CTPositiveSize2D;
import org.docx4j.dml.CTPresetGeometry2D;
import org.docx4j.dml.CTShapeProperties;
import org.docx4j.dml.CTStretchInfoProperties;
import org.docx4j.dml.CTTransform2D;
import org.docx4j.dml.STBlipCompression;
import org.docx4j.dml.STShapeType;
import org.docx4j.dml.spreadsheetdrawing.CTAbsoluteAnchor;
import org.docx4j.dml.spreadsheetdrawing.CTMarker;
import org.docx4j.dml.spreadsheetdrawing.CTOneCellAnchor;
import org.docx4j.dml.spreadsheetdrawing.CTPicture;
import org.docx4j.dml.spreadsheetdrawing.CTPictureNonVisual;
import org.docx4j.dml.spreadsheetdrawing.CTTwoCellAnchor;
import org.docx4j.dml.spreadsheetdrawing.ObjectFactory;
import org.docx4j.dml.spreadsheetdrawing.STEditAs;
import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.openpackaging.packages.SpreadsheetMLPackage;
import org.docx4j.openpackaging.parts.DrawingML.Drawing;
import org.docx4j.openpackaging.parts.PartName;
import org.docx4j.openpackaging.parts.SpreadsheetML.WorksheetPart;
import org.docx4j.openpackaging.parts.WordprocessingML.BinaryPartAbstractImage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DrawingWriter {

    /**
     * Failures while creating parts or relationships are logged here and turned into null results
     * instead of being thrown.
     */
    private static final Logger logger = LoggerFactory.getLogger(DrawingWriter.class);

    /**
     * Package in which new image parts are created; drawing parts are attached through the
     * worksheet parts passed in.
     */
    private final SpreadsheetMLPackage spreadsheetPackage;

    /**
     * Builds the spreadsheet-drawing elements (anchors, pictures, clientData); dmlFactory builds
     * the shared DrawingML ones and smlFactory the worksheet's drawing reference.
     */
    private final ObjectFactory spreadsheetDrawingFactory;
    private final org.docx4j.dml.ObjectFactory dmlFactory;
    private final org.xlsx4j.sml.ObjectFactory smlFactory;

    /**
     * One image part per distinct ImageData across the package, keyed by ImageData's equals and
     * hashCode, so a picture used on several sheets is stored once and only gains new
     * relationships.
     */
    private final Map<ImageData, BinaryPartAbstractImage> imageParts;

    // Records which relId has been assigned for which image on which sheet.
    private final Map<Integer, Map<ImageData, String>> relIdsBySheet;

    private final Map<Integer, Map<Chart, String>> chartRelIdsBySheet;
    /**
     * One drawing part per sheet id; an entry is added only after the drawing was created and
     * linked successfully.
     */
    private final Map<Integer, Drawing> drawingsBySheet;

    /**
     * Count of drawing parts created so far; the next one is named from count + 1, e.g.
     * drawing3.xml after two.
     */
    private int drawingCount;

    /**
     * All caches start empty; smlFactory is taken from the shared xlsx4j JAXB context rather than
     * constructed here.
     */
    public DrawingWriter(SpreadsheetMLPackage smlp) {
        this.imageParts = new HashMap<>(8);
        this.relIdsBySheet = new HashMap<>(8);
        this.chartRelIdsBySheet = new HashMap<>(8);
        this.drawingsBySheet = new HashMap<>(8);

        this.spreadsheetPackage = smlp;

        this.spreadsheetDrawingFactory = new ObjectFactory();
        this.dmlFactory = new org.docx4j.dml.ObjectFactory();
        this.smlFactory = org.xlsx4j.jaxb.Context.getsmlObjectFactory();
    }

    // Points to EMU (1 pt = 12700 EMU).
    private static long toEmu(double size) {
        // Example: 10 pt gives 127000 EMU and 0.75 pt gives 9525 EMU.
        return Math.round(size * 12700);
    }

    /**
     * Adds one picture anchor to the sheet's drawing. Content other than PictureAnchor is ignored
     * before any part is touched. The image relationship is ensured first, so the drawing and
     * image parts exist before an anchor element is built; if either could not be made, nothing is
     * added. An anchor of a type other than the three handled ones adds no element, although the
     * drawing and relationship have been created by then.
     */
    void addAnchor(WorksheetPart to_part, Anchor shape, Sheet3 to_sheet3) throws InvalidFormatException {
        if (!(shape.getContent() instanceof PictureAnchor))
            return;

        var pictureAnchor = (PictureAnchor) shape.getContent();

        var image = pictureAnchor.getImage();
        var result = ensureImageRel(to_part, to_sheet3.getSheetId(), image);
        var drawing = result.getFirst();
        var relId = result.getSecond();
        if (drawing == null || relId == null)
            return;

        var name = pictureAnchor.getName();
        var transform = shape.getContent().getTransform();

        if (shape instanceof OneCellAnchor) {
            var oneCellAnchor = (OneCellAnchor) shape;
            // When the content asks for layout, the start marker is recomputed from the sheet's
            // column layout, unit scale and the anchor's size, and the anchor model is rebuilt
            // through its builder rather than changed in place.
            if (AnchorLayout.needsLayout(shape.getContent())) {
                var topLeft = AnchorLayout.resolve(
                    new AnchorSpecs.ExtentSpec(
                        to_sheet3.getColumnLayout().getIndex(), to_sheet3.getUnit().getScale()),
                    new AnchorSpecs.OffsetSpec(to_sheet3.getColumnLayout().getOffset()),
                    oneCellAnchor.getFrom(), oneCellAnchor.getWidth(), oneCellAnchor.getHeight());
                oneCellAnchor = OneCellAnchor.toBuilder(oneCellAnchor).setFrom(topLeft).build();
            }
            var ctOneCellAnchor = createOneCellAnchor(relId, oneCellAnchor, image);
            // Must follow createOneCellAnchor, because applyPictureProperties reads the nvPicPr
            // and cNvPr that setPictureContent created.
            applyPictureProperties(ctOneCellAnchor.getPic(), name, transform);
            drawing.getJaxbElement().getEGAnchor().add(ctOneCellAnchor);
        }
        else if (shape instanceof TwoCellAnchor) {
            var twoCellAnchor = (TwoCellAnchor) shape;
            if (AnchorLayout.needsLayout(shape.getContent())) {
                // Both markers are resolved together against the sheet and applied as the first
                // and second of the returned pair.
                var layout = AnchorLayout.resolve(to_sheet3, twoCellAnchor.getFrom(), twoCellAnchor.getTo());
                twoCellAnchor = TwoCellAnchor.toBuilder(twoCellAnchor).setFrom(layout.getFirst()).setTo(layout.getSecond()).build();
            }
            var ctTwoCellAnchor = createTwoCellAnchor(relId, twoCellAnchor, image);
            applyPictureProperties(ctTwoCellAnchor.getPic(), name, transform);
            drawing.getJaxbElement().getEGAnchor().add(ctTwoCellAnchor);
        }
        else if (shape instanceof AbsoluteAnchor) {
            // Absolute anchors carry their own position and size, so no layout step applies.
            var in = (AbsoluteAnchor) shape;
            var ctAbsoluteAnchor = createAbsoluteAnchor(relId, in, image);
            applyPictureProperties(ctAbsoluteAnchor.getPic(),  name, transform);
            drawing.getJaxbElement().getEGAnchor().add(ctAbsoluteAnchor);
        }
    }

    /**
     * Anchors the image in the single cell at point, sized by applyFittedExtent and offset by the
     * cell's alignment. A failed drawing or image relationship makes this a silent no-op; the
     * error is only logged.
     */
    public void addFittedImage(WorksheetPart part, Sheet3 sheet, PointAddress point, PlacedImage image) {
        var imageData = image.getImage();
        var result = ensureImageRel(part, sheet.getSheetId(), imageData);
        var drawing = result.getFirst();
        var relId = result.getSecond();
        if (drawing == null || relId == null)
            return;
        var anchorPrototype = createFittedAnchor(sheet, point, image, relId);
        drawing.getJaxbElement().getEGAnchor().add(anchorPrototype);
    }

    /**
     * Returns the sheet's drawing and the relId under which it references image, creating either
     * on first use; both are null if the drawing cannot be created. A null relId from addImagePart
     * is not stored, because computeIfAbsent skips null values, so a later call for the same image
     * tries again.
     */
    private Pair2<Drawing, String> ensureImageRel(WorksheetPart part, int sheetId, com.brinotia.scomponents.services.model.drawing.ImageData image) {
        var drawing = getOrCreateDrawing(part, sheetId);
        if (drawing == null)
            return new Pair2<>(null, null);

        var imagesById = relIdsBySheet.computeIfAbsent(sheetId, id -> new HashMap<>(8));
        var relId = imagesById.computeIfAbsent(image, id -> addImagePart(drawing, id));

        return new Pair2<>(drawing, relId);
    }

    /**
     * Links image to drawing and returns the new relId, or null on failure. An image part already
     * created for another sheet is reused by adding a relationship under the drawing's next free
     * id; otherwise a new image part is created from the file path, which also adds the
     * relationship from drawing.
     */
    private String addImagePart(Drawing drawing, ImageData image) {
        var part = imageParts.get(image);
        if (part != null) {
            var relId = drawing.getRelationshipsPart().getNextId();
            try {
                part.getRels().add(drawing.addTargetPart(part, relId));

                return relId;
            }
            catch (InvalidFormatException e) {
                logger.error("Fail on adding relationship for image, relId={}", relId, e);

                return null;
            }
        }

        String relId;
        try {
            var imagePart = BinaryPartAbstractImage.createImagePart(
                spreadsheetPackage, drawing, image.getPath());
            // Cached only once creation succeeded, so an image that failed is retried by the next
            // sheet that uses it.
            imageParts.put(image, imagePart);

            // The relationship added by createImagePart is read back as the part's last recorded
            // relationship.
            relId = imagePart.getRelLast().getId();
        }
        catch (Exception e) {
            logger.error("Fail to process drawing", e);

            relId = null;
        }

        return relId;
    }

    /**
     * Builds a one-cell anchor from a start marker and a fixed extent. Model columns and rows are
     * 1-based while CTMarker's are 0-based, so column 3, row 5 becomes col 2, row 4; offsets and
     * sizes are points converted to EMU. Requires that ensureImageRel already registered the image
     * in imageParts.
     */
    private CTOneCellAnchor createOneCellAnchor(String relId, OneCellAnchor anchor, com.brinotia.scomponents.services.model.drawing.ImageData image) {
        CTOneCellAnchor oca = spreadsheetDrawingFactory.createCTOneCellAnchor();

        CTMarker m = new CTMarker();
        m.setCol(anchor.getFrom().getColumn() - 1);
        m.setRow(anchor.getFrom().getRow() - 1);
        m.setColOff(toEmu(anchor.getFrom().getColOffset()));
        m.setRowOff(toEmu(anchor.getFrom().getRowOffset()));
        oca.setFrom(m);

        CTPositiveSize2D size = dmlFactory.createCTPositiveSize2D();
        size.setCx(toEmu(anchor.getWidth()));
        size.setCy(toEmu(anchor.getHeight()));
        oca.setExt(size);

        setClientData(oca);
        setPictureContent(imageParts.get(image).getPartName().getName(), relId, oca);

        return oca;
    }

    /**
     * Anchor for addFittedImage: the marker carries the alignment offset and applyFittedExtent
     * sets the scaled size.
     */
    private CTOneCellAnchor createFittedAnchor(Sheet3 sheet, PointAddress point, PlacedImage image, String relId) {
        CTOneCellAnchor oca = spreadsheetDrawingFactory.createCTOneCellAnchor();

        var topLeft = createMarker(sheet, point, image);
        oca.setFrom(topLeft);

        applyFittedExtent(sheet, point, image, oca);

        setClientData(oca);
        setPictureContent(imageParts.get(image.getImage()).getPartName().getName(), relId, oca);

        return oca;
    }

    /**
     * Builds a two-cell anchor from two markers converted as in createOneCellAnchor. editAs is
     * mapped by enum constant name, so the model's edit modes must share STEditAs's names or
     * valueOf throws IllegalArgumentException.
     */
    private CTTwoCellAnchor createTwoCellAnchor(String relId, TwoCellAnchor anchor, com.brinotia.scomponents.services.model.drawing.ImageData image) {
        CTTwoCellAnchor tca = spreadsheetDrawingFactory.createCTTwoCellAnchor();

        CTMarker from = new CTMarker();
        from.setCol(anchor.getFrom().getColumn() - 1);
        from.setRow(anchor.getFrom().getRow() - 1);
        from.setColOff(toEmu(anchor.getFrom().getColOffset()));
        from.setRowOff(toEmu(anchor.getFrom().getRowOffset()));

        CTMarker to = new CTMarker();
        to.setCol(anchor.getTo().getColumn() - 1);
        to.setRow(anchor.getTo().getRow() - 1);
        to.setColOff(toEmu(anchor.getTo().getColOffset()));
        to.setRowOff(toEmu(anchor.getTo().getRowOffset()));

        STEditAs edit = STEditAs.valueOf(anchor.getEditAs().name());

        tca.setFrom(from);
        tca.setTo(to);
        tca.setEditAs(edit);

        setClientData(tca);
        setPictureContent(imageParts.get(image).getPartName().getName(), relId, tca);

        return tca;
    }

    /**
     * Builds an absolute anchor: position and size in points, converted to EMU, with no cell
     * markers.
     */
    private CTAbsoluteAnchor createAbsoluteAnchor(String relId, AbsoluteAnchor anchor, com.brinotia.scomponents.services.model.drawing.ImageData image) {
        CTAbsoluteAnchor tca = spreadsheetDrawingFactory.createCTAbsoluteAnchor();

        CTPoint2D pos = new CTPoint2D();
        pos.setX(toEmu(anchor.getX()));
        pos.setY(toEmu(anchor.getY()));
        tca.setPos(pos);

        CTPositiveSize2D size = dmlFactory.createCTPositiveSize2D();
        size.setCx(toEmu(anchor.getWidth()));
        size.setCy(toEmu(anchor.getHeight()));
        tca.setExt(size);

        setClientData(tca);
        setPictureContent(imageParts.get(image).getPartName().getName(), relId, tca);

        return tca;
    }

    // Scales the image to fit into the cell while keeping its aspect ratio.
    private void applyFittedExtent(Sheet3 sheet, PointAddress point, PlacedImage image, CTOneCellAnchor target) {
        var size = dmlFactory.createCTPositiveSize2D();
        target.setExt(size);

        var cellWidth = sheet.getColumnWidth(
            point.getColumnIndex(), point.getColumnIndex());
        var cellHeight = sheet.getRowHeight(
            point.getRowIndex(), point.getRowIndex());

        var imageWidth = WorkbookLimits.toPixels(image.getImage().getWidth(), sheet.getUnit());
        var imageHeight = WorkbookLimits.toPixels(image.getImage().getHeight(), sheet.getUnit());

        var widthRatio = cellWidth / imageWidth;
        var heightRatio = cellHeight / imageHeight;
        // Both sides use the smaller ratio, so the whole image fits. Example: cell 100 by 20 and
        // image 50 by 50 give ratios 2 and 0.4, so ratio 0.4 and an extent of 20 by 20 before
        // toEmu; a ratio above 1 enlarges the image.
        var ratio = Math.min(widthRatio, heightRatio);

        target.getExt().setCx(toEmu(imageWidth * ratio));
        target.getExt().setCy(toEmu(imageHeight * ratio));
    }

    /**
     * Every anchor gets an empty clientData element; there is one overload per docx4j anchor
     * class.
     */
    private void setClientData(CTOneCellAnchor anchor) {
        anchor.setClientData(spreadsheetDrawingFactory.createCTAnchorClientData());
    }

    private void setClientData(CTTwoCellAnchor anchor) {
        anchor.setClientData(spreadsheetDrawingFactory.createCTAnchorClientData());
    }

    private void setClientData(CTAbsoluteAnchor anchor) {
        anchor.setClientData(spreadsheetDrawingFactory.createCTAnchorClientData());
    }

    /**
     * Fills the anchor with its picture element: a blip fill embedding relId with print
     * compression and a stretch over the whole frame, rectangle preset geometry, and non-visual
     * properties with relative resize off. The three overloads share this body, so a change to one
     * must be copied to the other two to keep anchors consistent.
     */
    private void setPictureContent(String fileName, String relId, CTOneCellAnchor anchor) {
        CTPicture pict = spreadsheetDrawingFactory.createCTPicture();
        anchor.setPic(pict);

        CTBlipFillProperties bprops = dmlFactory.createCTBlipFillProperties();
        pict.setBlipFill(bprops);

        CTBlip blip = dmlFactory.createCTBlip();
        bprops.setBlip(blip);
        blip.setEmbed(relId);
        blip.setCstate(STBlipCompression.PRINT);
        blip.setExtLst(dmlFactory.createCTOfficeArtExtensionList());

        CTStretchInfoProperties sprops = dmlFactory.createCTStretchInfoProperties();
        bprops.setStretch(sprops);
        sprops.setFillRect(dmlFactory.createCTRelativeRect());

        CTShapeProperties spPr = dmlFactory.createCTShapeProperties();
        pict.setSpPr(spPr);

        CTPresetGeometry2D prstGeom = dmlFactory.createCTPresetGeometry2D();
        spPr.setPrstGeom(prstGeom);
        prstGeom.setAvLst(dmlFactory.createCTGeomGuideList());
        prstGeom.setPrst(STShapeType.RECT);

        CTPictureNonVisual nvpr = spreadsheetDrawingFactory.createCTPictureNonVisual();
        pict.setNvPicPr(nvpr);

        CTNonVisualDrawingProps cNvPr = dmlFactory.createCTNonVisualDrawingProps();
        nvpr.setCNvPr(cNvPr);
        // Every picture gets id 0 here; its name is set afterwards by applyPictureProperties.
        cNvPr.setId(0);

        CTNonVisualPictureProperties nvPicPr = dmlFactory.createCTNonVisualPictureProperties();
        nvPicPr.setPreferRelativeResize(false);
        nvpr.setCNvPicPr(nvPicPr);
    }

    /**
     * Same picture element as the one-cell overload, built for a two-cell anchor.
     */
    private void setPictureContent(String fileName, String relId, CTTwoCellAnchor anchor) {
        CTPicture pict = spreadsheetDrawingFactory.createCTPicture();
        anchor.setPic(pict);

        CTBlipFillProperties bprops = dmlFactory.createCTBlipFillProperties();
        pict.setBlipFill(bprops);

        CTBlip blip = dmlFactory.createCTBlip();
        bprops.setBlip(blip);
        blip.setEmbed(relId);
        blip.setCstate(STBlipCompression.PRINT);
        blip.setExtLst(dmlFactory.createCTOfficeArtExtensionList());

        CTStretchInfoProperties sprops = dmlFactory.createCTStretchInfoProperties();
        bprops.setStretch(sprops);
        sprops.setFillRect(dmlFactory.createCTRelativeRect());

        CTShapeProperties spPr = dmlFactory.createCTShapeProperties();
        pict.setSpPr(spPr);

        CTPresetGeometry2D prstGeom = dmlFactory.createCTPresetGeometry2D();
        spPr.setPrstGeom(prstGeom);
        prstGeom.setAvLst(dmlFactory.createCTGeomGuideList());
        prstGeom.setPrst(STShapeType.RECT);

        CTPictureNonVisual nvpr = spreadsheetDrawingFactory.createCTPictureNonVisual();
        pict.setNvPicPr(nvpr);

        CTNonVisualDrawingProps cNvPr = dmlFactory.createCTNonVisualDrawingProps();
        nvpr.setCNvPr(cNvPr);
        cNvPr.setId(0);

        CTNonVisualPictureProperties nvPicPr = dmlFactory.createCTNonVisualPictureProperties();
        nvPicPr.setPreferRelativeResize(false);
        nvpr.setCNvPicPr(nvPicPr);
    }

    /**
     * Same picture element as the one-cell overload, built for an absolute anchor.
     */
    private void setPictureContent(String fileName, String relId, CTAbsoluteAnchor anchor) {
        CTPicture pict = spreadsheetDrawingFactory.createCTPicture();
        anchor.setPic(pict);

        CTBlipFillProperties bprops = dmlFactory.createCTBlipFillProperties();
        pict.setBlipFill(bprops);

        CTBlip blip = dmlFactory.createCTBlip();
        bprops.setBlip(blip);
        blip.setEmbed(relId);
        blip.setCstate(STBlipCompression.PRINT);
        blip.setExtLst(dmlFactory.createCTOfficeArtExtensionList());

        CTStretchInfoProperties sprops = dmlFactory.createCTStretchInfoProperties();
        bprops.setStretch(sprops);
        sprops.setFillRect(dmlFactory.createCTRelativeRect());

        CTShapeProperties spPr = dmlFactory.createCTShapeProperties();
        pict.setSpPr(spPr);

        CTPresetGeometry2D prstGeom = dmlFactory.createCTPresetGeometry2D();
        spPr.setPrstGeom(prstGeom);
        prstGeom.setAvLst(dmlFactory.createCTGeomGuideList());
        prstGeom.setPrst(STShapeType.RECT);

        CTPictureNonVisual nvpr = spreadsheetDrawingFactory.createCTPictureNonVisual();
        pict.setNvPicPr(nvpr);

        CTNonVisualDrawingProps cNvPr = dmlFactory.createCTNonVisualDrawingProps();
        nvpr.setCNvPr(cNvPr);
        cNvPr.setId(0);

        CTNonVisualPictureProperties nvPicPr = dmlFactory.createCTNonVisualPictureProperties();
        nvPicPr.setPreferRelativeResize(false);
        nvpr.setCNvPicPr(nvPicPr);
    }

    /**
     * Returns the sheet's drawing part, creating it on first request: a new part named from
     * drawingCount, an empty drawing root, a relationship from the worksheet, and the worksheet's
     * drawing element pointing at that relationship. The cache is keyed by sheetId only, so a
     * later call with the same id returns the cached drawing whatever part is passed. On failure
     * nothing is cached or counted, null is returned and the next call retries.
     */
    public Drawing getOrCreateDrawing(WorksheetPart part, int sheetId) {
        var drawing = drawingsBySheet.get(sheetId);
        if (drawing != null)
            return drawing;

        try {
            drawing = new Drawing(
                new PartName(String.format("/xl/drawings/drawing%d.xml", this.drawingCount + 1)));
            var ctDrawing = spreadsheetDrawingFactory.createCTDrawing();
            drawing.setJaxbElement(ctDrawing);

            var drawingRel = part.addTargetPart(drawing);

            var ctSMLDrawing = smlFactory.createCTDrawing();
            // This replaces any drawing reference the worksheet already held.
            part.getJaxbElement().setDrawing(ctSMLDrawing);
            ctSMLDrawing.setId(drawingRel.getId());

            drawingsBySheet.put(sheetId, drawing);
            // Incremented only after success, so names stay consecutive: drawing1.xml,
            // drawing2.xml and so on.
            this.drawingCount++;

            return drawing;
        }
        catch (InvalidFormatException e) {
            logger.error("Fail creating Drawing for sheetId={}", sheetId, e);

            return null;
        }
    }

    /**
     * Builds the top-left marker of a fitted image. The side that limits the fit gets no offset
     * and the other side is shifted by the cell's alignment: widthRatio <= heightRatio means the
     * image fills the width, so only a row offset applies; otherwise it fills the height and only
     * a column offset applies.
     */
    private static CTMarker createMarker(Sheet3 sheet, PointAddress point, PlacedImage image) {
        CTMarker marker = new CTMarker();

        var cellWidth = sheet.getColumnWidth(
            point.getColumnIndex(), point.getColumnIndex());
        var cellHeight = sheet.getRowHeight(
            point.getRowIndex(), point.getRowIndex());

        var widthRatio = cellWidth / image.getImage().getWidth();
        var heightRatio = cellHeight / image.getImage().getHeight();

        var style = sheet.getStyle(point);
        var shouldFitToWidth = widthRatio <= heightRatio;
        if (shouldFitToWidth) {
            // The offset helpers measure against the native image size, so the cell is scaled to that size and the result back.
            var scale = cellWidth / WorkbookLimits.toPixels(image.getImage().getWidth(), sheet.getUnit());
            // Example: cell 100 wide and image 200 wide give scale 0.5; a cell height of 60
            // becomes 120 at image scale, an image height of 100 after toPixels leaves a gap of
            // 254000 EMU, so BOTTOM yields 127000 and CENTER 63500.
            var rowOffset = Math.round(computeVerticalOffset(sheet, image, style, cellHeight / scale) * scale);

            marker.setRowOff(rowOffset);
            marker.setColOff(0);
        }
        else {
            var scale = cellHeight / WorkbookLimits.toPixels(image.getImage().getHeight(), sheet.getUnit());
            var columnOffset = Math.round(computeHorizontalOffset(sheet, image, style, cellWidth / scale) * scale);

            marker.setRowOff(0);
            marker.setColOff(columnOffset);
        }

        // Model indices are 1-based, markers 0-based.
        marker.setRow(point.getRowIndex() - 1);
        marker.setCol(point.getColumnIndex() - 1);

        return marker;
    }

    /**
     * Horizontal gap in EMU between the cell width and the image's converted width, negative when
     * the image is wider; a cell width of about zero yields 0. Each side is rounded to EMU
     * separately, e.g. 120 and 100 give 1524000 - 1270000 = 254000.
     */
    private static long computeWidthOffset(Sheet3 sheet, PlacedImage image, double cellWidth) {
        if (MathUtils.almostEquals(cellWidth, 0.0))
            return 0;

        var widthInPixels = image.getImage().getWidth();

        return toEmu(cellWidth) - sizeToEmu(sheet, widthInPixels);
    }

    private static long sizeToEmu(Sheet3 sheet, int currentWidth) {
        return toEmu(WorkbookLimits.toPixels(currentWidth, sheet.getUnit()));
    }

    /**
     * Vertical gap in EMU between the cell height and the image's converted height, used by
     * computeVerticalOffset; the difference is taken before rounding. A cell height of about zero
     * yields 0, and a taller image gives a negative gap.
     */
    private static long computeColumnOffset(Sheet3 sheet, PlacedImage image, double cellHeight) {
        if (MathUtils.almostEquals(cellHeight, 0.0))
            return 0;

        var heightInPixels = WorkbookLimits.toPixels(image.getImage().getHeight(), sheet.getUnit());

        return toEmu(cellHeight - heightInPixels);
    }

    /**
     * Offset for vertical alignment: BOTTOM takes the whole gap, CENTER half of it with long
     * division truncating odd values, and any other alignment 0. The Supplier defers the gap so it
     * is computed only for BOTTOM or CENTER.
     */
    private static long computeVerticalOffset(Sheet3 sheet, PlacedImage image, DirectStyle style, double cellHeight) {
       Supplier<Long> computation = () -> computeColumnOffset(sheet, image, cellHeight);

        return switch(style.getAlignments().getVertical()) {
            case BOTTOM -> computation.get();
            case CENTER -> computation.get() / 2;
            default -> 0;
        };
    }

    /**
     * Same rule horizontally: RIGHT takes the whole gap, CENTER half of it, any other alignment 0.
     */
    private static long computeHorizontalOffset(Sheet3 sheet, PlacedImage image, DirectStyle style, double cellWidth) {
        Supplier<Long> computation = () -> computeWidthOffset(sheet, image, cellWidth);

        return switch(style.getAlignments().getHorizontal()) {
            case RIGHT -> computation.get();
            case CENTER -> computation.get() / 2;
            default -> 0;
        };
    }

    /**
     * Applies the model's name and transform to a picture built by setPictureContent, whose
     * nvPicPr and cNvPr it needs. A null or empty name leaves the name unset. spPr and xfrm are
     * created only if absent, so the spPr from setPictureContent is kept.
     */
    private static void applyPictureProperties(CTPicture pic, String name, PictureTransform transform) {
        if (name != null && !name.isEmpty())
            pic.getNvPicPr().getCNvPr().setName(name);

        if (pic.getSpPr() == null)
            pic.setSpPr(new CTShapeProperties());

        if (pic.getSpPr().getXfrm() == null)
            pic.getSpPr().setXfrm(new CTTransform2D());

        // DrawingML angles are in 60000ths of a degree, so a rotation of 90 degrees becomes
        // 5400000.
        pic.getSpPr().getXfrm().setRot(transform.getRotation() * 60000);
        pic.getSpPr().getXfrm().setFlipH(transform.isFlipH());
        pic.getSpPr().getXfrm().setFlipV(transform.isFlipV());
    }
}
