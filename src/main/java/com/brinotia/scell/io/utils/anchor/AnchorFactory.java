/*
 * Wraps the three kinds of spreadsheet drawing anchors read from a drawing part and turns each
 * into a model drawing object. create picks the anchor kind and keeps its five possible child
 * objects. toDrawingObject first reads the content: it tries a picture, then a chart in a graphic
 * frame, then a shape, group or connector, falling back to an UnsupportedDrawing placeholder. It
 * then places that content with cell markers or absolute points, converting lengths from EMU to
 * points and rotations to degrees.
 */
package com.brinotia.scell.io.utils.anchor;

import com.brinotia.scell.io.UnsupportedDrawing;
import com.brinotia.scell.io.chart.ChartReader;
import com.brinotia.scell.io.chart.ChartSpaceConverter;
import com.brinotia.scell.io.utils.WorkbookParseContext;
import com.brinotia.scell.model.document.workbook.Sheet3;
import com.brinotia.scomponents.services.model.drawing.AbsoluteAnchor;
import com.brinotia.scomponents.services.model.drawing.CellPosition;
import com.brinotia.scomponents.services.model.drawing.DrawingId;
import com.brinotia.scomponents.services.model.drawing.DrawingObject;
import com.brinotia.scomponents.services.model.drawing.Geometry;
import com.brinotia.scomponents.services.model.drawing.ImageData;
import com.brinotia.scomponents.services.model.drawing.OneCellAnchor;
import com.brinotia.scomponents.services.model.drawing.PictureAnchor;
import com.brinotia.scomponents.services.model.drawing.TwoCellAnchor;
import com.brinotia.scomponents.services.model.drawing.chart.Chart2;
import com.brinotia.scomponents.services.model.drawing.chart.model.ChartModel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

import org.docx4j.dml.CTNonVisualDrawingProps;
import org.docx4j.dml.CTPoint2D;
import org.docx4j.dml.CTPositiveSize2D;
import org.docx4j.dml.CTShapeProperties;
import org.docx4j.dml.CTTransform2D;
import org.docx4j.dml.chart.CTChartSpace;
import org.docx4j.dml.chart.CTRelId;
import org.docx4j.dml.spreadsheetdrawing.CTAbsoluteAnchor;
import org.docx4j.dml.spreadsheetdrawing.CTConnector;
import org.docx4j.dml.spreadsheetdrawing.CTGraphicalObjectFrame;
import org.docx4j.dml.spreadsheetdrawing.CTGroupShape;
import org.docx4j.dml.spreadsheetdrawing.CTMarker;
import org.docx4j.dml.spreadsheetdrawing.CTOneCellAnchor;
import org.docx4j.dml.spreadsheetdrawing.CTPicture;
import org.docx4j.dml.spreadsheetdrawing.CTShape;
import org.docx4j.dml.spreadsheetdrawing.CTTwoCellAnchor;
import org.docx4j.dml.spreadsheetdrawing.STEditAs;
import org.docx4j.openpackaging.parts.DrawingML.Chart;
import org.docx4j.openpackaging.parts.DrawingML.Drawing;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.WordprocessingML.BinaryPart;
import org.jvnet.jaxb2_commons.ppp.Child;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps the anchors of a docx4j drawing part.
 */
public final class AnchorFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(AnchorFactory.class);
    // 1 pt = 12700 EMU
    private static final double EMU_PER_POINT = 12700.0;
    // rotations are stored in 60000ths of a degree
    private static final double ROTATION_UNIT = 60000.0;

    private AnchorFactory() {
    }

    /** The wrapper of a two-cell, one-cell or absolute anchor; null for any other element. */
    public static IDocx4jAnchor create(Child anchor) {
        // Each anchor kind holds the same five child slots, passed as read; readContent later
        // decides which one counts.
        if (anchor instanceof CTTwoCellAnchor) {
            CTTwoCellAnchor a = (CTTwoCellAnchor) anchor;
            return new Docx4jAnchor(a, a.getSp(), a.getGrpSp(), a.getGraphicFrame(), a.getPic(), a.getCxnSp());
        }
        if (anchor instanceof CTOneCellAnchor) {
            CTOneCellAnchor a = (CTOneCellAnchor) anchor;
            return new Docx4jAnchor(a, a.getSp(), a.getGrpSp(), a.getGraphicFrame(), a.getPic(), a.getCxnSp());
        }
        if (anchor instanceof CTAbsoluteAnchor) {
            CTAbsoluteAnchor a = (CTAbsoluteAnchor) anchor;
            return new Docx4jAnchor(a, a.getSp(), a.getGrpSp(), a.getGraphicFrame(), a.getPic(), a.getCxnSp());
        }
        // Any other element gives null, so callers must check for it.
        return null;
    }

    /**
     * For example, 25400 EMU gives 2.0 points.
     */
    private static double toPoints(long emu) {
        return emu / EMU_PER_POINT;
    }

    private static CellPosition toPosition(CTMarker marker) {
        // Markers are zero-based, so row 0, column 0 becomes cell position 1, 1; offsets go from
        // EMU to points, for example colOff 127000 gives 10 points.
        return new CellPosition(marker.getRow() + 1, marker.getCol() + 1,
                toPoints(marker.getColOff()), toPoints(marker.getRowOff()));
    }

    /**
     * Immutable view of one anchor: element holds the anchor itself and the other fields hold its
     * child objects, any of which may be null.
     */
    private static final class Docx4jAnchor implements IDocx4jAnchor {
        private final Child element;
        private final CTShape shape;
        private final CTGroupShape groupShape;
        private final CTGraphicalObjectFrame graphicFrame;
        private final CTPicture picture;
        private final CTConnector connector;

        private Docx4jAnchor(Child element, CTShape shape, CTGroupShape groupShape,
                             CTGraphicalObjectFrame graphicFrame, CTPicture picture, CTConnector connector) {
            this.element = element;
            this.shape = shape;
            this.groupShape = groupShape;
            this.graphicFrame = graphicFrame;
            this.picture = picture;
            this.connector = connector;
        }

        @Override
        public Child getAnchorElement() {
            return element;
        }

        @Override
        public CTShape getShape() {
            return shape;
        }

        @Override
        public CTGroupShape getGroupShape() {
            return groupShape;
        }

        @Override
        public CTGraphicalObjectFrame getGraphicFrame() {
            return graphicFrame;
        }

        @Override
        public CTPicture getPicture() {
            return picture;
        }

        @Override
        public Object getOtherShape() {
            return connector;
        }

        @Override
        public DrawingObject toDrawingObject(WorkbookParseContext context, Sheet3 sheet, Drawing drawingPart) {
            // The content is read before the anchor type is checked, so every anchor kind gets the
            // same content rules.
            com.brinotia.scomponents.services.model.drawing.Drawing content = readContent(context, drawingPart);
            if (element instanceof CTTwoCellAnchor) {
                CTTwoCellAnchor a = (CTTwoCellAnchor) element;
                // A missing or two-cell editAs gives TWO_CELL; only an explicit oneCell or
                // absolute value changes it.
                TwoCellAnchor.EditAs editAs = a.getEditAs() == STEditAs.ONE_CELL ? TwoCellAnchor.EditAs.ONE_CELL
                        : a.getEditAs() == STEditAs.ABSOLUTE ? TwoCellAnchor.EditAs.ABSOLUTE
                        : TwoCellAnchor.EditAs.TWO_CELL;
                // from and to both go through toPosition, so both corners are one-based.
                return new TwoCellAnchor(content, toPosition(a.getFrom()), toPosition(a.getTo()), editAs);
            }
            if (element instanceof CTOneCellAnchor) {
                CTOneCellAnchor a = (CTOneCellAnchor) element;
                CTPositiveSize2D ext = a.getExt();
                // A missing extent gives a zero size rather than an error.
                return new OneCellAnchor(content, toPosition(a.getFrom()),
                        ext != null ? toPoints(ext.getCx()) : 0, ext != null ? toPoints(ext.getCy()) : 0);
            }
            // create only builds the three anchor kinds, so any element that reaches here is an
            // absolute anchor.
            CTAbsoluteAnchor a = (CTAbsoluteAnchor) element;
            CTPoint2D pos = a.getPos();
            CTPositiveSize2D ext = a.getExt();
            return new AbsoluteAnchor(content,
                    pos != null ? toPoints(pos.getX()) : 0, pos != null ? toPoints(pos.getY()) : 0,
                    ext != null ? toPoints(ext.getCx()) : 0, ext != null ? toPoints(ext.getCy()) : 0);
        }

        private com.brinotia.scomponents.services.model.drawing.Drawing readContent(WorkbookParseContext context,
                                                                                     Drawing drawingPart) {
            // Checks go in a fixed order: picture, graphic frame, shape, group, connector. The
            // first non-null child decides, and the rest are ignored.
            if (picture != null) {
                PictureAnchor pictureAnchor = readPicture(drawingPart);
                if (pictureAnchor != null) {
                    return pictureAnchor;
                }
                // A picture whose image cannot be read still becomes a placeholder that keeps its
                // id, name and geometry.
                return placeholder(picture, "Picture", picture.getNvPicPr() != null ? picture.getNvPicPr().getCNvPr() : null,
                        picture.getSpPr());
            }
            if (graphicFrame != null) {
                CTNonVisualDrawingProps props = graphicFrame.getNvGraphicFramePr() != null
                        ? graphicFrame.getNvGraphicFramePr().getCNvPr() : null;
                Chart2 chart = readChart(context, drawingPart, props);
                if (chart != null) {
                    return chart;
                }
                // A frame that holds no readable chart keeps the frame's own transform; with no
                // shape properties its preset is a rectangle.
                return new UnsupportedDrawing(graphicFrame, "Graphic frame", id(props), name(props),
                        geometry(graphicFrame.getXfrm(), null));
            }
            if (shape != null) {
                return placeholder(shape, "Shape", shape.getNvSpPr() != null ? shape.getNvSpPr().getCNvPr() : null,
                        shape.getSpPr());
            }
            if (groupShape != null) {
                CTNonVisualDrawingProps props = groupShape.getNvGrpSpPr() != null ? groupShape.getNvGrpSpPr().getCNvPr() : null;
                // Groups get the default geometry, and their own transform is not read.
                return new UnsupportedDrawing(groupShape, "Group", id(props), name(props), Geometry.DEFAULT);
            }
            if (connector != null) {
                return placeholder(connector, "Connector",
                        connector.getNvCxnSpPr() != null ? connector.getNvCxnSpPr().getCNvPr() : null, connector.getSpPr());
            }
            // Reached only when the anchor has none of the five children; the placeholder gets a
            // null id and name.
            return new UnsupportedDrawing(element, "Drawing", null, null, Geometry.DEFAULT);
        }

        private PictureAnchor readPicture(Drawing drawingPart) {
            // Any missing link from blip to image part returns null, which makes readContent fall
            // back to a placeholder.
            if (picture.getBlipFill() == null || picture.getBlipFill().getBlip() == null
                    || drawingPart == null || drawingPart.getRelationshipsPart() == null) {
                return null;
            }
            // The blip's embed attribute is a relationship id of the drawing part, resolved here
            // to the image part.
            Part part = drawingPart.getRelationshipsPart().getPart(picture.getBlipFill().getBlip().getEmbed());
            if (!(part instanceof BinaryPart)) {
                return null;
            }
            byte[] bytes = ((BinaryPart) part).getBytes();
            // An image part with null or empty bytes counts as unreadable.
            if (bytes == null || bytes.length == 0) {
                return null;
            }
            CTNonVisualDrawingProps props = picture.getNvPicPr() != null ? picture.getNvPicPr().getCNvPr() : null;
            return new PictureAnchor(ImageData.of(bytes), id(props), name(props),
                    geometry(picture.getSpPr() != null ? picture.getSpPr().getXfrm() : null, picture.getSpPr()));
        }

        /**
         * props is passed in so the chart keeps the frame's id and name.
         */
        private Chart2 readChart(WorkbookParseContext context, Drawing drawingPart, CTNonVisualDrawingProps props) {
            if (graphicFrame.getGraphic() == null || graphicFrame.getGraphic().getGraphicData() == null
                    || drawingPart == null || drawingPart.getRelationshipsPart() == null) {
                return null;
            }
            for (Object item : graphicFrame.getGraphic().getGraphicData().getAny()) {
                // Graphic data children may come wrapped in a JAXBElement; both forms are
                // unwrapped to reach the chart reference.
                Object value = item instanceof JAXBElement ? ((JAXBElement<?>) item).getValue() : item;
                if (!(value instanceof CTRelId)) {
                    continue;
                }
                // Only the first chart reference is used: whatever it resolves to, the method
                // returns from inside this loop.
                Part part = drawingPart.getRelationshipsPart().getPart(((CTRelId) value).getId());
                // A reference to a part that is not a chart gives null and, in readContent, a
                // graphic frame placeholder.
                if (!(part instanceof Chart)) {
                    return null;
                }
                try {
                    CTChartSpace chartSpace = ((Chart) part).getJaxbElement();
                    // One reader per chart part, shared by every plot in its plot area.
                    ChartReader reader = new ChartReader(context);
                    List<ChartModel<?, ?>> charts = new ArrayList<>();
                    for (Object chart : chartSpace.getChart().getPlotArea().getAreaChartOrArea3DChartOrLineChart()) {
                        if (chart instanceof Child) {
                            // Plots for which the reader returns null are left out, so a chart
                            // keeps only the plots it can model.
                            ChartModel<?, ?> model = reader.readChart((Child) chart);
                            if (model != null) {
                                charts.add(model);
                            }
                        }
                    }
                    return new Chart2(ChartSpaceConverter.createChartModel(chartSpace, charts), id(props), name(props),
                            geometry(graphicFrame.getXfrm(), null));
                } catch (RuntimeException e) {
                    // Any runtime failure, including a chart space without a chart or plot area
                    // element, is logged and turns into a placeholder instead of propagating.
                    LOGGER.error("Cannot read the chart {}", part.getPartName(), e);
                    return null;
                }
            }
            // Graphic data with no chart reference at all also gives null.
            return null;
        }

        private static UnsupportedDrawing placeholder(Object source, String kind, CTNonVisualDrawingProps props,
                                                      CTShapeProperties spPr) {
            return new UnsupportedDrawing(source, kind, id(props), name(props),
                    geometry(spPr != null ? spPr.getXfrm() : null, spPr));
        }

        private static DrawingId id(CTNonVisualDrawingProps props) {
            // Missing non-visual properties give the id 0 and, through name, a null name.
            return new DrawingId(props != null ? props.getId() : 0);
        }

        private static String name(CTNonVisualDrawingProps props) {
            return props != null ? props.getName() : null;
        }

        private static Geometry geometry(CTTransform2D xfrm, CTShapeProperties spPr) {
            // The preset shape name comes from prstGeom when present, otherwise Geometry.RECT.
            String preset = spPr != null && spPr.getPrstGeom() != null && spPr.getPrstGeom().getPrst() != null
                    ? spPr.getPrstGeom().getPrst().value() : Geometry.RECT;
            if (xfrm == null) {
                // No transform means no rotation and no flips.
                return new Geometry(preset, 0, false, false);
            }
            // Rotation is converted to degrees, for example 5400000 gives 90.0.
            return new Geometry(preset, xfrm.getRot() / ROTATION_UNIT, xfrm.isFlipH(), xfrm.isFlipV());
        }
    }
}
